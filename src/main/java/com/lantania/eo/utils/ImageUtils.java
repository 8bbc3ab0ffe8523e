/*
 * Bitmap helpers: scaling and rotation each build a new bitmap through a Matrix, and a save writes
 * a JPEG to the public Pictures directory and announces the file to the media scanner.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	public static Bitmap scaleBitmap(float sx, float sy, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		// The final true turns on filtering for smoother scaled pixels; a scale of 0.5 turns
		// 200x100 into 100x50.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static Bitmap scaleBitmap(float scale, Bitmap bitmap) {
		return scaleBitmap(scale, scale, bitmap);
	}

	public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap sizes the result to the rotated bounds, so a 200x100 bitmap turned 90
		// degrees becomes 100x200.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/** 存到相册目录(Pictures), 并通知媒体库扫描 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The millisecond timestamp gives each save its own file name.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed write, nothing is announced to the scanner.
			return;
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
