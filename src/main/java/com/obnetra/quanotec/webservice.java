/*
 * Posts a body to PlayerConstants.webservice plus a method name and returns the whole reply as a
 * UTF-8 string.
 */
package com.obnetra.quanotec;

import com.quanotec.PlayerConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the app's web service: posts the request to
 * PlayerConstants.webservice + method and returns the reply's body.
 */
public class webservice {

	public static String invokeHelloWorldWS(String jsonData, String webMethName, String type) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(PlayerConstants.webservice + webMethName).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// type fills the media subtype, so "json" gives application/json; charset=utf-8.
			connection.setRequestProperty("Content-Type", "application/" + type + "; charset=utf-8");
			OutputStream output = connection.getOutputStream();
			output.write(jsonData.getBytes("UTF-8"));
			output.close();

			// On an HTTP error status, getInputStream throws IOException, so the caller gets an
			// exception instead of the error body.
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			input.close();
			return body.toString("UTF-8");
		} finally {
			// This runs whether the exchange succeeded or threw.
			connection.disconnect();
		}
	}
}
