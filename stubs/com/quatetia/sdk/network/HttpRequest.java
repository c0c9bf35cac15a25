package com.quatetia.sdk.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import esf.u72e2u6a5eu518du6b20;

/**
 * Stand-in for the platform SDK's HTTP request: a GET, or a POST of a text body when one is given.
 * start() runs it on a thread of its own and answers the listener there: first that it started,
 * then the parsed JSON reply or the exception.
 */
public class HttpRequest {

	private final String mUrl;
	private final String mBody;
	private u72e2u6a5eu518du6b20 mListener;

	public HttpRequest(String url, String body) {
		mUrl = url;
		mBody = body;
	}

	public void 肌緭(u72e2u6a5eu518du6b20 listener) {
		mListener = listener;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mListener.肌緭(HttpRequest.this);
				try {
					mListener.肌緭(HttpRequest.this, new JSONObject(send()));
				} catch (Exception e) {
					mListener.肌緭(HttpRequest.this, e);
				}
			}
		}).start();
	}

	private String send() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
		try {
			if (mBody != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(mBody.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + mUrl);
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
