/*
 * Static helpers that build an HTTP GET or a form POST against the root URL from AppContent. Each
 * request runs on a fresh AndroidHttpClient, and the whole body is parsed as one JSON object.
 * Callers read the envelope's success and data fields. Network errors and bodies that are not JSON
 * come back as exceptions, which the tasks catch.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.net.http.AndroidHttpClient;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One call to the shop server for the tasks: sends the request and returns the answer's envelope,
 * {"success":..,"data":..}.
 */
public class ServerCall {

	/**
	 * pathAndQuery is appended unchanged, so any query values in it must already be URL-safe.
	 */
	public static JSONObject get(String pathAndQuery) throws Exception {
		return execute(new HttpGet(AppContent.getInstance().getRootURL() + pathAndQuery));
	}

	/**
	 * namesAndValues holds form fields as name, value, name, value...
	 */
	public static JSONObject post(String path, String... namesAndValues) throws Exception {
		HttpPost post = new HttpPost(AppContent.getInstance().getRootURL() + path);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The condition i + 1 < length stops before a name that has no value, so an odd count
		// drops the last string; for example, five strings give two fields.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		// Form fields are encoded as UTF-8, so non-ASCII text in fields such as contact or address
		// is sent encoded.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post);
	}

	private static JSONObject execute(HttpUriRequest request) throws Exception {
		// Each call gets a new client, which the finally block closes whether the request succeeds
		// or throws.
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpResponse response = client.execute(request);
			// The body is decoded as UTF-8 whatever the response headers say, and the status code
			// is not checked: any body that parses as JSON is returned.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
		} finally {
			client.close();
		}
	}
}
