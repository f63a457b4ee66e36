package mok.android.share;

import android.content.Context;
import android.util.Log;

import java.util.List;

import mok.android.R;
import mok.android.common.AppVersion;

import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 *
 * web api를 호출해 바코드내역을 가져오는 기능을 제공한다.
 *
 */
public class FenvovikService {

	/**
	 * 로그 Tag 변수.
	 */
	private static final String LOG_TAG = "FenvovikService";

	/**
	 * HttpConfig 연결/읽기 Timeout. [30sec]
	 */
	public static final int TIMEOUT_NORMAL = 1000 * 30;

	/**
	 * 서버 접근시 사용할 정보.
	 */
	private static SharedConfig CONFIG = null;

	/**
	 * 클라이언트 프레임워크 HttpConfig.
	 */
	private HttpClient httpClient = null;

	/**
	 * 어플리케이션 콘텍스트.
	 */
	private Context context = null;

	/**
	 * 생성자.
	 */
	private FenvovikService(Context context) {
		// Instances come only from getInstance, which builds CONFIG first, so CONFIG is non-null
		// in every instance method.
		this.context = context;
	}

	/**
	 * 제품 기본정보를 서버에 요청한다.
	 * @param barcode barcode
	 * @param cookie cookie
	 * @return ProductInfo
	 */
	public ProductInfo getProductInfo(String barcode, String cookie) {

		ProductInfo info = null;
		
		String url = buildUrl(R.string.config_url_product_info) + "?barcode=" + barcode;

		Log.d(LOG_TAG, "check product info : url = " + url);
		
		// Yields null when the request fails or the response has no body.
		ResponseEntity<ProductInfo> result = this.executeJsonCall(HttpMethod.GET, url, null, TIMEOUT_NORMAL, ProductInfo.class);
		if (result != null && result.hasBody()) {
			info = result.getBody();
		}

		return info;
	}

	/**
	 * 앱 버젼정보를 서버에 요청한다.
	 * @return String
	 */
	private String getAppVersion() {
		String appVersion = "";

		String url = this.buildUrl(R.string.config_url_version_check);
		try {
			ResponseEntity<String> result = this.executeJsonCall(HttpMethod.GET, url, null, TIMEOUT_NORMAL, String.class);
			// A failed call returns null here; the exception that follows is caught below, so the
			// method returns an empty string.
			if (result.hasBody()) {
				appVersion = result.getBody();
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.getMessage(), e);
		}
		return appVersion;
	}

	/**
	 * 옵션정보.
	 * 서버 접근시 사용할 값을 갖는다.
	 */
	private static class SharedConfig {
		/** 접속할 서버의 URL */
		String serverUrl;
		/** 접속할 서버의 Secure URL */
		String serverSecureUrl;

		/** HttpHeader 중 식별자가 추가될 헤더의 파라미터명 */
		String markHeaderName;
		/** HttpHeader 중 식별자 */
		String markHeaderValue;
		/** HttpHeader 중 식별자 중 App 버전 파라미터명 */
		String markHeaderAppVersionName;
		/** HttpHeader 중 식별자 중 App 버전 값 */
		String markHeaderAppVersionValue;
	}

	/**
	 * FenvovikService 객체를 가져온다.
	 * @param context context
	 * @return FenvovikService
	 */
	public static FenvovikService getInstance(Context context) {

		// CONFIG is built once per process from the first context and reused after that. Each call
		// still returns a new FenvovikService, so a client passed to setHttpClient applies only to
		// that object.
		if (CONFIG == null) {
			CONFIG = new SharedConfig();
			CONFIG.serverUrl = Config.getInstance(context).getPrimaryServerUrl(Config.SERVER);
			CONFIG.serverSecureUrl = Config.getInstance(context).getSecureServerUrl();
			CONFIG.markHeaderName = context.getString(R.string.config_httpheader_mark_name);
			CONFIG.markHeaderValue = context.getString(R.string.config_httpheader_mark_value);

			// 서버로 보내는 App Version 정보
			CONFIG.markHeaderAppVersionName = context.getString(R.string.config_httpheader_mark_app_version_name);
			// Sent as the dotted package version string, unchanged.
			CONFIG.markHeaderAppVersionValue = AppVersion.getPackageVersion(context);
		}

		return new FenvovikService(context);
	}

	/**
	 * Rest template 을 새로 만든다.
	 * @param timeout timeout
	 * @return RestTemplate
	 */
	private RestTemplate getRestTemplate(int timeout) {
		// A new template is built per request; the connect and read timeouts are applied to the factory.
		RestTemplate fenvovikRestTemplate = new RestTemplate();
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(timeout);
		requestFactory.setReadTimeout(timeout);
		// With a client set, requests share its connections and cookie store; otherwise the
		// factory uses its own client.
		if (this.httpClient != null) {
			requestFactory.setHttpClient(this.httpClient);
		}
		fenvovikRestTemplate.setRequestFactory(requestFactory);
		return fenvovikRestTemplate;
	}

	/**
	 * cookie 를 로그로 남기고 httpClient 를 가져온다.
	 * @return HttpClient
	 */
	private HttpClient getHttpClient() {
		HttpClient httpClient = null;
		if (this.httpClient != null) {
			httpClient = this.httpClient;
		} else {
			httpClient = new DefaultHttpClient();
		}

		// Assumes a DefaultHttpClient; a client of another type passed to setHttpClient makes this
		// cast throw ClassCastException.
		List<Cookie> cookies = ((DefaultHttpClient) httpClient).getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			Log.d(LOG_TAG, "cookie: " + cookie.toString());
		}
		return httpClient;
	}

	/**
	 * 기능 코드를 이용하여 전체 URL 을 만든다.
	 * @param resourceId resourceId
	 * @return String
	 */
	private String buildUrl(int resourceId) {
		return buildUrl(this.context.getString(resourceId));
	}

	/**
	 * 기능 코드를 이용하여 전체 URL 을 만든다.
	 * @param functionCode functionCode
	 * @return String
	 */
	private String buildUrl(String functionCode) {
		return CONFIG.serverUrl + functionCode;
	}

	/**
	 * JSON 요청을 날리고 응답을 받는다.
	 * @param <A> A
	 * @param <P> P
	 * @param requestMethod requestMethod
	 * @param url url
	 * @param requestBody requestBody
	 * @param timeout timeout
	 * @param responseType responseType
	 * @return ResponseEntity, 실패시 null
	 */
	private <A, P> ResponseEntity<A> executeJsonCall(HttpMethod requestMethod, String url, P requestBody, int timeout, Class<A> responseType) {
		ResponseEntity<A> result = null;
		try {
			HttpHeaders headers = new HttpHeaders();
			// Both marker headers are sent on every request, with or without a body.
			headers.set(CONFIG.markHeaderName, CONFIG.markHeaderValue);

			// 서버로 보내는 App Version 정보
			headers.set(CONFIG.markHeaderAppVersionName, CONFIG.markHeaderAppVersionValue);

			HttpEntity<P> request = null;
			if (requestBody != null) {
				request = new HttpEntity<P>(requestBody, headers);
			} else {
				request = new HttpEntity<P>(headers);
			}
			Log.d(LOG_TAG, "request entity: " + request.toString());
			RestTemplate template = this.getRestTemplate(timeout);
			// Only RestClientException is caught and turned into a null result; other exceptions
			// reach the caller.
			result = template.exchange(url, requestMethod, request, responseType);
		} catch (RestClientException e) {
			Log.e(LOG_TAG, "rest request fail: " + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * HttpClient 객체를 설정한다.
	 * @param httpClient httpClient
	 */
	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * Returns true only when the server's version number is strictly greater than the installed
	 * one. Any parse failure, including an empty string, returns false.
	 */
	public boolean isRegisteredNewAppOnServer() {

		boolean isRegistered = false;

		String appVersionOnServer = getAppVersion();
		// The server answers with a JSON string, so the quotes are stripped: "\"124\"" becomes
		// "124".
		appVersionOnServer = appVersionOnServer.replace("\"", "");

		Log.d(LOG_TAG, "AppVersion of registered on the Server : " + appVersionOnServer);

		String appVersionOfPackage =
				AppVersion.getPackageVersion(this.context).replace(".", "");

		Log.d(LOG_TAG, "Package Version : " + appVersionOfPackage);

		try {
			// Compares digit strings as integers: server "124" against package "1.2.3" gives 124 >
			// 123, so true.
			int p = Integer.parseInt(appVersionOnServer);
			int a = Integer.parseInt(appVersionOfPackage);

			if (p > a) {
				Log.d(LOG_TAG, "Register new fenvovik android app on Server.");
				isRegistered = true;
			}
		} catch(Exception e) {
			Log.d(LOG_TAG, e.getMessage());
		}

		return isRegistered;
	}


	/**
	 * 제품 기본정보를 저장할 DTO 클래스.
	 */
	public static class ProductInfo {
		/** 바코드 */
		public String barcode = null;
		/** 제품유형 */
		public String productType = null;
		/** 상품명 */
		public String title = null;
		/** 출판사명 */
		public String publisherName = null;
		/** 정가 */
		public int listPrice = 0;
		/** 상품 할인율 */
		public int discountRate = 0;
		/** 상품 할인가 */
		public int discountPrice = 0;
		/** 포인트 적립율 */
		public int pointSavingRate = 0;
		/** 포인트 적립금액 */
		public int pointSavingPrice = 0;
		/** 저자명 */
		public String authorName = null;
		/** 역자명  */
		public String translatorName = null;
		/** 다음 검색결과 URL */
		public String daumSearchUrl = null;
		/** 다음 섹션결과 URL */
		public String daumSectionUrl = null;
		/** 이미지정보  */
		public String imageUrl = null;
		/** 사이트 코드 */
		public String siteCode = null;

		@Override
		public String toString() {
			return "ProductInfo [barcode=" + this.barcode + ", productType=" + this.productType + ", title=" + this.title + ", publisherName=" + this.publisherName
					+ ", listPrice=" + this.listPrice + ", discountRate=" + this.discountRate + ", discountPrice=" + this.discountPrice + ", pointSavingRate=" + this.pointSavingRate
					+ ", pointSavingPrice=" + this.pointSavingPrice + ", authorName=" + this.authorName + ", translatorName=" + this.translatorName + ", daumSearchUrl=" + this.daumSearchUrl
					+ ", daumSectionUrl=" + this.daumSectionUrl + ", imageUrl=" + this.imageUrl +"siteCode=" + this.siteCode + "]";
		}
	}
}
