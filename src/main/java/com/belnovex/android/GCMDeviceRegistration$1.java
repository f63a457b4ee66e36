/*
 * Receives the server's reply to the setDevice request made by registerDevice. It carries the app
 * version, OS version, timezone and country passed to that call, so they can be saved once the
 * device is accepted. On an accepted code it stores the new device index with the credentials and
 * versions, and drops three earlier settings. It then starts a separate install-app request and
 * writes the app entry to the XML cache before calling the caller's listener.
 */
package com.belnovex.android;

class GCMDeviceRegistration$1 implements NetworkUtility.NetworkDeviceListener {

    public final NetworkUtility.ObjectListener listener;
    public final int timezone;
    public final int country;
    public final int appIntVer;
    public final String appVer;
    public final String osVer;
    public final GCMDeviceRegistration registration;

    public GCMDeviceRegistration$1(GCMDeviceRegistration registration, NetworkUtility.ObjectListener listener, int timezone, int country, int appIntVer, String appVer, String osVer) {
        this.registration = registration;
        this.listener = listener;
        this.timezone = timezone;
        this.country = country;
        this.appIntVer = appIntVer;
        this.appVer = appVer;
        this.osVer = osVer;
    }

    @Override
    public void onError(String resultCode, String resultMessage) {
        if (this.listener != null) {
            this.listener.onError(resultCode, resultMessage);
        }
    }

    @Override
    public void onComplete(String resultCode, String resultMessage, String idx) {
        // 200, 201 and 504 all take the save path. Any other code skips it but still reaches the
        // caller through onComplete, not onError, so the caller must inspect resultCode.
        if (resultCode.equals("200") || resultCode.equals("201") || resultCode.equals("504")) {
            GCMDeviceRegistration deviceRegistration = this.registration;
            deviceRegistration.savePref(idx, "IDX");
            deviceRegistration.savePref(GCMConstants.getProjectToken(deviceRegistration.context), "TOKEN");
            deviceRegistration.savePref(GCMConstants.getPushAppId(deviceRegistration.context), "APPKEY");
            deviceRegistration.savePref(this.timezone, "TIMEZONE");
            deviceRegistration.savePref(this.country, "COUNTRY_CD");
            // The same fixed value that registerDevice sends as sdkver.
            deviceRegistration.savePref("3108", "FINGER_SDK_INT");
            deviceRegistration.savePref(this.appIntVer, "VERSION_CODE");
            deviceRegistration.savePref(this.appVer, "VERSION_NAME");
            deviceRegistration.savePref(this.osVer, "SDK");
            // These three keys are removed on every accepted registration, so no earlier value
            // survives into the new index.
            deviceRegistration.removePref("ENABLE");
            deviceRegistration.removePref("AD_ENABLE");
            deviceRegistration.removePref("IDENTITY");
            // Fire-and-forget: its outcome goes to its own listener and never changes the result
            // reported below.
            GCMDeviceRegistration.requestInstallApp(deviceRegistration, this.country);
            deviceRegistration.spUtility.saveAppToXml(deviceRegistration.context, GCMConstants.getPushAppId(deviceRegistration.context), idx, GCMConstants.getProjectToken(deviceRegistration.context));
            if (this.listener != null) {
                // The third argument is null here, so the new index is only available through the
                // saved IDX key.
                this.listener.onComplete(resultCode, resultMessage, null);
                return;
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onComplete(resultCode, resultMessage, null);
        }
    }
}
