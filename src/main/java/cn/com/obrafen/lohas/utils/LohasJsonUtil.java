/*
 * Builds the JSON request body for a paged magazine list, with the platform and page size fixed.
 */
package cn.com.obrafen.lohas.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LohasJsonUtil {

	public static String getLohasMagazineListJson(String page, String year,
			String typeid) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("page", page);
			// Platform is always 1 and pagesize always 10. Only page, year and typeid vary by
			// call.
			jsonObject.put("platform", 1);
			jsonObject.put("pagesize", 10);
			jsonObject.put("year", year);
			jsonObject.put("typeid", typeid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();

	}
}
