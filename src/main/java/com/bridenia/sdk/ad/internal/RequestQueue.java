/*
 * Thread-safe FIFO of tracking requests backed by a lock-free queue. Only requests with a
 * non-empty resolved URL are admitted, so every dequeued item has a URL to hit.
 */
package com.bridenia.sdk.ad.internal;

import com.bridenia.sdk.ad.support.StringUtils2;

import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestQueue implements Serializable {
	private static final long serialVersionUID = 2954628505489339277L;

	private ConcurrentLinkedQueue<TrackingRequest> requests = new ConcurrentLinkedQueue<TrackingRequest>();

	/**
	 * Returns the request when accepted, or null when it is null or has an empty resolvedUrl.
	 */
	public final TrackingRequest enqueue(final TrackingRequest request) {
		if (request != null && !StringUtils2.isEmpty(request.resolvedUrl)) {
			synchronized (request) {
				requests.add(request);
			}

			return request;
		}

		return null;
	}

	public final TrackingRequest dequeue() {
		// Returns null when the queue is empty.
		return requests.poll();
	}
}
