/*
 * Downloads a URL with an HTTP GET and parses the body as a JSON object, returning null instead of
 * throwing on any failure. openConnection stores the connection in a field that fetch then reads,
 * so it must run first within each fetch. The static lastResponse keeps the raw text of the most
 * recent body and is shared by all instances.
 */
package app.ads;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import utils.IoUtils;

/**
 * JSON client
 */
public class JsonHttpClient {

	private HttpURLConnection connection;

	static String lastResponse = "";

	private void openConnection(String urlString) throws IOException {
		URL url = new URL(urlString);
		connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(10000 /* milliseconds */);
		connection.setConnectTimeout(15000 /* milliseconds */);
		connection.setRequestMethod("GET");
		connection.connect();
	}

	public JSONObject fetch(String url) {
		JSONObject json = null;
		StringBuffer sb = new StringBuffer("");
		BufferedReader reader = null;
		InputStream inputStream = null;
		try {
			openConnection(url);
			// Any status other than 200, including other 2xx codes, yields null; the finally block
			// still runs.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("JSONPASER", "error = HttpURLConnection");
				return null;
			}
			inputStream = connection.getInputStream();

			reader = new BufferedReader(new InputStreamReader(inputStream,
					"UTF-8"), 8);
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			// Stored before parsing, so a body that is not valid JSON still remains in
			// lastResponse.
			lastResponse = sb.toString();

			json = new JSONObject(lastResponse);
		} catch (Exception e) {
			Log.e("JSONPASER", "error = " + e.getMessage());
			return null;
		} finally {
			IoUtils.closeStream(inputStream);
			IoUtils.closeReader(reader);
		}

		return json;
	}
}
