/*
 * Splits URLs at '?' and turns the query part into a key/value map, with UTF-8 wrappers around
 * URLDecoder and URLEncoder. Exceptions are printed and swallowed, so callers get null, an empty
 * map or the input back instead of an error.
 */
package com.talvovia.tourists.utils;

import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

	/**
	 * Returns the trimmed URL up to its first '?', or the whole trimmed URL when it has none; for
	 * example " a/b?x=1 " gives "a/b". Blank or null input returns null.
	 */
	public static String getUrlBase(String url) {

		String perfectUrl = null;
		try {
			String strUrl = url.trim();
			String[] validUrl = strUrl.split("[?]");
			if (strUrl.length() > 0) {
				if (validUrl.length > 1) {
					if (validUrl[0] != null) {
						perfectUrl = validUrl[0];
					}
				} else {
					perfectUrl = strUrl;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return perfectUrl;

	}

	/**
	 * Splits the query on '&' and then on '=', keeping the first two parts of each pair. For
	 * "p?a=1&b&c=2=3" the result is {a=1, c=2}: b has no value and is skipped, and a repeated key
	 * keeps its last value. Values are not URL-decoded. A null url ends in the catch with an empty
	 * map.
	 */
	public static Map<String, String> parseUrlParams(String url) {

		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlParam;
		try {
			strUrlParam = extractQueryString(url);
			Log.d("haha", "strUrlParam = " + strUrlParam);
			if (strUrlParam == null) {
				return mapRequest;
			}

			// 每个键值为一组
			String[] arrSplit = strUrlParam.split("[&]");
			for (String strSplit : arrSplit) {

				String[] arrSplitEqual = strSplit.split("[=]");

				// 解析出键值
				if (arrSplitEqual.length > 1) {
					// 正确解析
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("haha", e.toString());
		}

		return mapRequest;
	}

	/**
	 * Parses the same way as parseUrlParams, through extractQuery, whose body is identical to
	 * extractQueryString.
	 */
	public static Map<String, String> parseQueryParams(String url) {

		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlQuery;
		try {
			strUrlQuery = extractQuery(url);
			Log.d("haha", "strUrlParam = " + strUrlQuery);
			if (strUrlQuery == null) {
				return mapRequest;
			}

			// 每个键值为一组
			String[] arrSplit = strUrlQuery.split("[&]");
			for (String strSplit : arrSplit) {

				String[] arrSplitEqual = strSplit.split("[=]");

				// 解析出键值
				if (arrSplitEqual.length > 1) {
					// 正确解析
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("haha", e.toString());
		}

		return mapRequest;
	}


	/**
	 * Returns only the text between the first and second '?', or null when nothing follows a '?'.
	 * For example "a?" splits to one element, because split drops trailing empty strings.
	 */
	private static String extractQueryString(String url) {
		String strUrlQueryString = null;

		String strUrl = url.trim();
		String[] validUrl = strUrl.split("[?]");
		if (strUrl.length() > 1 && validUrl.length > 1 && validUrl[1] != null) {
			strUrlQueryString = validUrl[1];
		}

		return strUrlQueryString;
	}

	private static String extractQuery(String url) {
		String strUrlQueryString = null;

		String strUrl = url.trim();
		String[] validUrl = strUrl.split("[?]");
		if (strUrl.length() > 1 && validUrl.length > 1 && validUrl[1] != null) {
			strUrlQueryString = validUrl[1];
		}

		return strUrlQueryString;
	}

	/**
	 * Returns "" when decoding throws, for example on a malformed percent sequence or a null url.
	 */
	public static String decodeUrl(String url) {
		String decodeUrl = "";
		try {
			decodeUrl = URLDecoder.decode(url, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decodeUrl;
	}
	
	public static String encodeUrl(String url){
		try {
			// If encoding throws, the input is returned unchanged.
			url = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
