package app.ads;

import org.json.JSONObject;

/**
 * Loads JSON from the server on the calling thread
 */
public class JsonLoader {

	/**
	 * Fetches and parses the JSON object at the given URL, or returns null on failure
	 *
	 */
	public static JSONObject fetch(String url) {
		// A new client per call, so each fetch gets its own connection field.
		return new JsonHttpClient().fetch(url);
	}

}
