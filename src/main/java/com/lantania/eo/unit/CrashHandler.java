/*
 * Installs itself as the process-wide uncaught-exception handler and remembers the handler it
 * replaced. On a crash it appends a timestamp, the thread name and the stack trace to crash.log,
 * then passes the same exception on to that earlier handler.
 */
package com.lantania.eo.unit;

import com.lantania.eo.utils.PathHolder;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 崩溃时把异常写到 SD 卡(PathHolder.SYSTEM/crash.log), 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init() {
		// Without this check a second init would store this handler as its own predecessor, and it
		// would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Write failures, such as a missing system directory, are only printed, so the chained
		// handler below still runs.
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(PathHolder.SYSTEM
					+ "crash.log", true));
			pw.println(new Date() + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
