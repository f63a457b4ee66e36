/*
 * Immutable holder of one web view load error and the device and app details sent with it. Every
 * field is set once in the constructor and read through getters, with no checks, so a null passed
 * in comes back as null.
 */
package mok.android.common;

/**
 * A web view load error, as the shell posts it to the error log.
 */
public class ErrorReport {

	private final String code;
	private final String description;
	private final String method;
	private final String header;
	private final String platformType;
	private final String deviceModelName;
	private final String osVersion;
	private final String appVersion;
	private final String url;
	private final String deviceId;

	/**
	 * All ten parameters are Strings, so arguments in the wrong order still compile; callers must
	 * keep this exact order.
	 */
	public ErrorReport(String code, String description, String method, String header, String platformType,
			String deviceModelName, String osVersion, String appVersion, String url, String deviceId) {
		this.code = code;
		this.description = description;
		this.method = method;
		this.header = header;
		this.platformType = platformType;
		this.deviceModelName = deviceModelName;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		this.url = url;
		this.deviceId = deviceId;
	}

	public String getCode() { return code; }
	public String getDescription() { return description; }
	public String getMethod() { return method; }
	public String getHeader() { return header; }
	public String getPlatformType() { return platformType; }
	public String getDeviceModelName() { return deviceModelName; }
	public String getOsVersion() { return osVersion; }
	public String getAppVersion() { return appVersion; }
	public String getUrl() { return url; }
	public String getDeviceId() { return deviceId; }
}
