/*
 * Each test picks a ManagerApplication subclass through @Config, and the subclass sets whether the
 * server from Screens.server() accepts tracker requests before the real onCreate runs. With
 * acceptance, the test waits for the first_start flag in the first_start preferences to become
 * false. With refusal, it waits for the trackingQueue file in CreativeFileCache to appear, then
 * turns acceptance on and waits for the file to go and the accepted count to rise. After each
 * test, acceptance is set back on.
 */
package com.bridenia.sdk.ad.open;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.bridenia.sdk.ad.support.CreativeFileCache;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.ReplacementServer;

/** The conversion ManagerApplication reports at its start, to the tracker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdConversionTest {

	/** The app, started once the tracker stand-in is up and accepting. */
	public static class AcceptedApp extends ManagerApplication {
		@Override
		public void onCreate() {
			// Set before super.onCreate, because the report starts from there.
			Screens.server().setTrackerAccepting(true);
			super.onCreate();
		}
	}

	/** The app, started while the tracker stand-in refuses. */
	public static class RefusedApp extends ManagerApplication {
		@Override
		public void onCreate() {
			Screens.server().setTrackerAccepting(false);
			super.onCreate();
		}
	}

	@After
	public void trackerAccepts() {
		Screens.server().setTrackerAccepting(true);
	}

	@Test
	@Config(application = AcceptedApp.class)
	public void theAppReportsItsDownloadAtStart() {
		final SharedPreferences first = RuntimeEnvironment.getApplication().getSharedPreferences("first_start", 0);
		assertTrue(Screens.idleUntil(() -> !first.getBoolean("first_start", true), 20000));
	}

	@Test
	@Config(application = RefusedApp.class)
	public void aRefusedConversionIsQueuedAndSentOnceTheTrackerAnswers() {
		final ReplacementServer server = Screens.server();
		final File queue = new CreativeFileCache(RuntimeEnvironment.getApplication()).getFile("trackingQueue");
		assertTrue(Screens.idleUntil(queue::exists, 20000));
		// Taken before acceptance is turned on, so only a send after that passes the final check.
		final int accepted = server.trackerAccepted();
		server.setTrackerAccepting(true);
		// Allows up to 90 s of idling for the queued report to be sent and the file removed.
		assertTrue(Screens.idleUntil(() -> !queue.exists() && server.trackerAccepted() > accepted, 90000));
	}
}
