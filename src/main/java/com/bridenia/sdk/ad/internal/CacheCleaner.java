/*
 * Creating an instance starts a background thread that resends queued tracking requests. Each pass
 * takes the whole queue from CreativeFileCache, sends every URL and puts the failures back. Up to
 * three passes run, thirty seconds apart, stopping at the first pass with no failures.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.util.Log;

import com.bridenia.sdk.ad.factories.HttpClientFactory;
import com.bridenia.sdk.ad.support.CreativeFileCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 补发监测：新开线程取出 "trackingQueue" 里的监测请求逐个发送，失败的放回队列，
 * 隔一段时间再试，几次后仍失败的留到下一个 CacheCleaner
 */
public final class CacheCleaner {
	private static final String QUEUE_NAME = "trackingQueue";
	private static final int TRIES = 3;
	private static final long RETRY_INTERVAL = 30 * 1000;

	private CreativeFileCache fileCache;

	public CacheCleaner(Context context) {
		fileCache = new CreativeFileCache(context);
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < TRIES; i++) {
						// There is no sleep before the first pass, so at most two waits, 60
						// seconds in all.
						if (i > 0) {
							Thread.sleep(RETRY_INTERVAL);
						}
						if (sendQueued()) {
							return;
						}
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	/**
	 * @return 队列中的请求是否都已送达
	 */
	private boolean sendQueued() {
		// Taking deletes the queue file, so requests enqueued meanwhile land in a fresh queue, and
		// failures re-enqueued later are appended to it.
		RequestQueue queue = fileCache.takeTrackingRequests(QUEUE_NAME);
		List<String> failed = new ArrayList<String>();
		HttpClient client = HttpClientFactory.create(30000);
		try {
			TrackingRequest request;
			while ((request = queue.dequeue()) != null) {
				if (!send(client, request.resolvedUrl)) {
					failed.add(request.resolvedUrl);
				}
			}
		} finally {
			ClientConnectionManager connectionManager = client.getConnectionManager();
			if (connectionManager != null) {
				// Shutting the manager down frees the client's connections after each pass.
				connectionManager.shutdown();
			}
		}
		if (!failed.isEmpty()) {
			fileCache.enqueueTrackingRequests(QUEUE_NAME, failed);
		}
		return failed.isEmpty();
	}

	private boolean send(HttpClient client, String url) {
		try {
			// 转化回传压平成URL时未做编码
			HttpResponse response = client.execute(new HttpGet(url.replace(" ", "%20")));
			if (response.getEntity() != null) {
				// The body is read in full so that the connection can be released.
				EntityUtils.toString(response.getEntity());
			}
			// Integer division keeps only the status class: 204 gives 2 and counts as sent, while
			// 302 gives 3 and counts as failed.
			return response.getStatusLine().getStatusCode() / 100 == 2;
		} catch (IllegalArgumentException e) {
			// 无法请求的URL，丢弃
			Log.d("PYSDK_V1.6", "drop tracking url " + url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
