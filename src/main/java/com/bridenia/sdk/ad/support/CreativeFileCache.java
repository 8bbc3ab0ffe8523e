/*
 * Stores creative files in a pysdk folder under the app cache directory: PNG bitmaps, serialized
 * objects and a serialized RequestQueue of tracking URLs. Queue changes read the file, change the
 * queue and write it back under one lock, and any read failure counts as no data.
 */
package com.bridenia.sdk.ad.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bridenia.sdk.ad.internal.RequestQueue;
import com.bridenia.sdk.ad.internal.TrackingRequest;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 创意缓存：开机屏图片、广告响应对象，以及待补发的监测请求队列（序列化的RequestQueue）
 */
public class CreativeFileCache {
	/**
	 * Static, so every instance in the process shares it and queue read-modify-write steps cannot
	 * interleave.
	 */
	private static final Object queueLock = new Object();

	private File cacheDir;

	public CreativeFileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "pysdk");
		cacheDir.mkdirs();
	}

	/**
	 * 缓存目录下的文件，可能不存在
	 */
	public File getFile(String name) {
		return new File(cacheDir, name);
	}

	/**
	 * 存为 广告位ID_bitmap.png
	 */
	public void saveBitmap(String adUnitId, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(adUnitId + "_bitmap.png"));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.d("PYSDK_V1.6", "E in saveBitmap");
		} finally {
			close(out);
		}
	}

	public void saveObject(String name, Serializable object) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getFile(name)));
			out.writeObject(object);
		} catch (IOException e) {
			Log.d("PYSDK_V1.6", "E in saveObject");
		} finally {
			close(out);
		}
	}

	/**
	 * 文件不存在或读取失败时返回null
	 */
	public Object readObject(String name) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(getFile(name)));
			return in.readObject();
		} catch (Exception e) {
			// A missing file, bad data or an unknown class all give null.
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 监测请求入队列
	 */
	public void enqueueTrackingRequests(String queueName, List<String> urls) {
		synchronized (queueLock) {
			RequestQueue queue = readQueue(queueName);
			for (String url : urls) {
				// Each URL gets the current time, so a re-enqueued failure carries its new enqueue
				// time.
				queue.enqueue(new TrackingRequest(url, new Date()));
			}
			saveObject(queueName, queue);
		}
	}

	/**
	 * 取出整个队列并清空
	 */
	public RequestQueue takeTrackingRequests(String queueName) {
		synchronized (queueLock) {
			RequestQueue queue = readQueue(queueName);
			// Deleting the file hands its requests to the caller; any the caller does not enqueue
			// again are gone.
			getFile(queueName).delete();
			return queue;
		}
	}

	private RequestQueue readQueue(String queueName) {
		Object o = readObject(queueName);
		// A null or foreign object yields an empty queue, and the next save writes over the bad
		// file.
		return o instanceof RequestQueue ? (RequestQueue) o : new RequestQueue();
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
