/*
 * Reads and writes whole files as UTF-8 text, printing or swallowing IO errors instead of
 * throwing, except readStr; recursive deletion is handed to MineFragment.
 */
package com.lantania.eo.utils;

import com.lantania.eo.fragments.MineFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存文件的读写(UTF-8)
 */
public class FileUtils {

	public static void writeStr(String str, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Opening without append replaces any earlier content of the file.
			out.write(str.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 文件不存在或读取失败时返回 null */
	public static String getFileStr(File file) {
		try {
			return readStr(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	public static String readStr(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Decoding once at the end keeps intact a multi-byte character split across two 4 KB
		// reads; the caller's stream is closed above.
		return out.toString("UTF-8");
	}

	public static void RecursionDeleteFile(File file) {
		MineFragment.RecursionDeleteFile(file);
	}
}
