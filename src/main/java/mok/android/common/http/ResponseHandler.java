/*
 * Turns an HttpClient response into an HttpResult that holds the status code and the body text.
 */
package mok.android.common.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads an HttpClient response into its status code and body text.
 */
public class ResponseHandler {

	public static class HttpResult {
		public final int statusCode;
		public final String text;

		public HttpResult(int statusCode, String text) {
			this.statusCode = statusCode;
			this.text = text;
		}
	}

	public HttpResult handleResponse(HttpResponse response) throws IOException {
		// The entity's declared charset wins and UTF-8 is only the fallback; a response without an
		// entity gives empty text, not null.
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		return new HttpResult(response.getStatusLine().getStatusCode(), text);
	}
}
