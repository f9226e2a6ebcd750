/*
 * Serialises any object to a JSON string with a new Gson instance.
 */
package com.ps.library.utils;

import com.google.gson.Gson;

public class JsonHelper {
	
	public static String convertToJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

}
