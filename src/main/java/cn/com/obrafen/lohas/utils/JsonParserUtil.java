package cn.com.obrafen.lohas.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server answer as a JSON object.
 */
public class JsonParserUtil {

	/**
	 * The text as a JSON object, or null when it is empty or not a JSON object.
	 */
	public static JSONObject getJSONObject(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
