/*
 * Builds a form-encoded request body from the added name/value pairs, sends it to one URL with the
 * chosen method and keeps the status code and body of the answer. Callers add parameters with
 * AddParam, call Execute once, then read getResponseCode and getResponse. Parameters accumulate
 * across calls, since nothing clears the list.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends the added parameters, form-encoded, to a URL and keeps the answer.
 */
public class RestClient {

	public enum RequestMethod {
		POST
	}

	private final String url;
	private final ArrayList<String[]> params = new ArrayList<String[]>();
	private int responseCode = 0; // 0 until an answer comes
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void Execute(RequestMethod method) throws Exception {
		StringBuilder body = new StringBuilder();
		for (String[] p : params) {
			// Pairs are joined with '&' and each name and value is URL-encoded as UTF-8, so
			// ("a","b c") then ("x","&") gives "a=b+c&x=%26". With no parameters the body is empty
			// but is still written.
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			responseCode = conn.getResponseCode();
			// Codes below 400 are read from the normal stream and others from the error stream.
			// That stream can be null, and then response keeps its earlier value, null on a first
			// call. Every line read gets a '\n', so a one-line answer ends in a newline.
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
				reader.close();
				response = sb.toString();
			}
		} finally {
			// Runs even when writing or reading throws; the exception still reaches the caller of
			// Execute.
			conn.disconnect();
		}
	}
}
