/*
 * Forwards to FileUtils.RecursionDeleteFile and adds no checks of its own.
 */
package com.lantania.util;

import com.lantania.eo.utils.FileUtils;

import java.io.File;

public class FileUtil {

	/** 递归删除目录下的文件 */
	public static void delete(File file) {
		FileUtils.RecursionDeleteFile(file);
	}
}
