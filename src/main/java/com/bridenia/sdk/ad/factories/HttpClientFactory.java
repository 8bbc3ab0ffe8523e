/*
 * Builds Apache HttpClient instances with an 8 KiB socket buffer and, when asked, matching connect
 * and read timeouts.
 */
package com.bridenia.sdk.ad.factories;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {
	/**
	 * 1024 * 8 = 8192 bytes.
	 */
	public static final int SOCKET_SIZE = 1024 * 8;

	private static HttpClientFactory instance = new HttpClientFactory();

	/**
	 * Timeout is in milliseconds and applies to both connecting and reading.
	 */
	public static DefaultHttpClient create(int timeout) {
		return instance.internalCreate(timeout);
	}

	/**
	 * Creates a client without connection or socket timeouts.
	 */
	public static DefaultHttpClient create() {
		return instance.internalCreate(0);
	}

	protected DefaultHttpClient internalCreate(int timeout) {
		final BasicHttpParams params = new BasicHttpParams();

		// Zero or negative leaves the library defaults in place, which is how the no-argument
		// create gets a client without timeouts.
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}

		HttpConnectionParams.setSocketBufferSize(params, SOCKET_SIZE);

		return new DefaultHttpClient(params);

	}
}
