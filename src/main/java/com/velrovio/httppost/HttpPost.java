/*
 * Sends a form-encoded POST over HttpURLConnection and reads the whole reply into a string. The
 * activities call it from worker threads and hand its result, or null, to their handlers.
 */
package com.velrovio.httppost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpPost {

	/**
	 * Posts the params form-encoded and returns the reply body, or null when the server answers
	 * with a status other than 200. A null value is sent as an empty field.
	 */
	public static String sendPostRequest(String path, Map<String, String> params, String encoding) throws Exception {
		// Pairs are joined as key=value with '&' between them, and both sides are URL-encoded in
		// the given charset; for example {action: getCarBrand} becomes action=getCarBrand.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=').append(URLEncoder.encode(value, encoding));
		}
		// The length header is taken from these bytes, not from the string, since multi-byte
		// characters make the two lengths differ.
		byte[] data = body.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			// Connecting may take up to 5 s, and each read up to 10 s, before an exception is
			// thrown.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return new String(reply.toByteArray(), encoding);
		} finally {
			conn.disconnect();
		}
	}
}
