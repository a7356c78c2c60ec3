/*
 * Reads single fields from JSON text with org.json and maps JSON to and from objects with Gson.
 * createGson registers number adapters for the Integer, Double and Long types. fromJson2,
 * toJsonString and parseListWithGson use such a Gson, while parseList uses a default one. Most
 * helpers catch their exceptions and return a fixed fallback (1, "", a preset message, true, 0,
 * null or an empty list), so a parse failure reaches the caller as an ordinary value.
 */
package com.talvovia.tourists.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Built on first use by fromJson2 or toJsonString and reused after that.
	 */
	private static Gson gson;

	/**
	 * Returns 1 when the text is not a JSON object or has no numeric "code", which a caller cannot
	 * tell apart from a real code of 1.
	 */
	public static int parseCode(String jsonStr) {
		int code = 1;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			code = jsonObj.getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getCodeField(String jsonStr) {
		String code = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			code = jsonObj.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getMessageField(String jsonStr) {
		// The preset connection-failure text is returned whenever the response is not a JSON
		// object or lacks "msg".
		String msg = "无法连接到服务器,请检查连接后再试!";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			msg = jsonObj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 创建自定义属性的Gson对象
	 * */
	public static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();

		// Each adapter is registered for both the boxed and the primitive type, because Gson looks
		// these types up separately.
		gsonBuilder.registerTypeAdapter(Integer.class,
				new IntegerTypeAdapter());
		gsonBuilder.registerTypeAdapter(int.class, new IntegerTypeAdapter());

		gsonBuilder.registerTypeAdapter(Double.class, new DoubleTypeAdapter());
		gsonBuilder.registerTypeAdapter(double.class, new DoubleTypeAdapter());

		gsonBuilder.registerTypeAdapter(Long.class, new LongTypeAdapter());
		gsonBuilder.registerTypeAdapter(long.class, new LongTypeAdapter());

		Gson g = gsonBuilder.create();

		return g;
	}

	/**
	 * json字符串转为对象
	 */
	public static <T> T fromJson2(String jsonStr, Class<T> clazz) {
		if (gson == null) {
			gson = JsonUtils.createGson();
		}
		T obj = null;
		// Text reaches Gson only when it is non-empty and parses as a JSON object, so a top-level
		// array yields null here.
		if (JsonUtils.isValidJson(jsonStr)) {
			try {
				obj = gson.fromJson(jsonStr, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * json字符串转为对象数组
	 */
	public static <T> List<T> parseList(String pJson, Class<T> clazz) {
		List<T> resultList = new ArrayList<T>();

		try {
			// If the text is not a JSON array, or an element fails to map, the loop stops;
			// elements mapped before the failure stay in the returned list.
			JsonElement jsonElement = new JsonParser().parse(pJson);

			JsonArray jsonArray = jsonElement.getAsJsonArray();
			for (JsonElement element : jsonArray) {
				// Uses a plain Gson without the registered number adapters; this is the only
				// difference from parseListWithGson.
				T obj = new Gson().fromJson(element, clazz);
				resultList.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	/**
	 * json字符串转为对象数组
	 */
	public static <T> List<T> parseListWithGson(String pJson, Class<T> clazz) {
		List<T> resultList = new ArrayList<T>();

		try {
			JsonElement jsonElement = new JsonParser().parse(pJson);

			JsonArray jsonArray = jsonElement.getAsJsonArray();
			for (JsonElement element : jsonArray) {
				// createGson runs for every element, so each element gets a newly built Gson
				// instead of the shared field.
				T obj = createGson().fromJson(element, clazz);
				resultList.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	public static String toJsonString(Object obj) {
		if (gson == null) {
			gson = JsonUtils.createGson();
		}
		String jsonStr = null;
		try {
			if (obj != null) {
				// Strings pass through as they are and org.json values use their own toString.
				// Only other objects go through Gson, so a String is never quoted as a JSON string
				// literal. A null obj gives null.
				if (obj instanceof String) {
					jsonStr = (String) obj;
				} else if (obj instanceof JSONObject || obj instanceof JSONArray) {
					jsonStr = obj.toString();
				} else {
					jsonStr = gson.toJson(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * Missing keys and malformed text give "". On Android, org.json's getString turns a nested
	 * object or array into its JSON text, which the nested reads in TripJsonParser depend on.
	 */
	public static String getStringField(String jsonString, String key) {
		String value = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			value = jsonObj.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Defaults to true, so a missing key or unparseable text reads as true.
	 */
	public static Boolean getBooleanField(String jsonString, String key) {
		boolean value = true;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			value = jsonObj.getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getIntField(String jsonString, String key) {
		int value = 0;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			value = jsonObj.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static long getLongField(String jsonString, String key) {
		long value = 0l;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			value = jsonObj.getLong(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Unlike getStringField, this falls back to null rather than "" when "data" is missing.
	 */
	public static String getDataField(String jsonStr) {
		String value = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			value = jsonObj.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String buildJsonObject(String key, String value) {
		String jsonStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(key, value);
			jsonStr = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * True only for non-empty text that parses as a JSON object; "[1]" gives false.
	 */
	public static boolean isValidJson(String jsonStr) {
		boolean isJson = true;
		if (!TextUtils.isEmpty(jsonStr)) {
			isJson = true;
		} else {
			isJson = false;
		}
		if (isJson) {
			try {
				new JSONObject(jsonStr);
			} catch (JSONException e) {
				isJson = false;
			}
		}
		return isJson;
	}

	public static JSONObject parseJsonObject(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Empty or null text returns null without an attempt to parse.
	 */
	public static JSONArray toJsonArray(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				return jsonArray;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
