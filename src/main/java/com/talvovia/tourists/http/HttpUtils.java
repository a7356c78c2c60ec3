/*
 * Performs a plain GET and returns the response body as one string, or null on any failure.
 * httpGet passes the URL through TouristsApplication.rewriteUrl, opens it with 3000 ms timeouts,
 * reads the body through readStream, and disconnects in finally. With HttpURLConnection, a status
 * of 400 or above makes getInputStream throw, so error responses also return null.
 */
package com.talvovia.tourists.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/**
	 * 从服务器请求，失败时返回 null
	 */
	public static String httpGet(String url){
		HttpURLConnection conn=null;
		try {
			conn=(HttpURLConnection)new URL(com.talvovia.tourists.TouristsApplication.rewriteUrl(url)).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			// The body is fully read before the finally block disconnects.
			return readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			disconnectQuietly(conn);
		}

		return null;
	}

	private static void disconnectQuietly(HttpURLConnection conn) {
		if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Package-private so other classes in this package can reuse it.
	 */
	static String readStream(InputStream is) {


		String line = null;
		BufferedReader reader=null;
		StringBuffer buffer=new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so a body of "a\nb" is returned as "ab".
				buffer.append(line);
			}
			return buffer.toString();
		}  catch(Exception e){
			e.printStackTrace();
		}finally {
			closeQuietly(reader);

		}

		return null;
	}

	private static void closeQuietly(BufferedReader reader) {
		if (reader != null){
			try {
				reader.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
