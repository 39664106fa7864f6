/*
 * Base class for the Robolectric tests. Before each test it starts a SongsServer, and after each
 * test it stops that server. The static helpers start activities, click views and run the paused
 * main looper, so posted work happens only when a test calls idle or waitFor.
 */
package com.tools.songs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tools.songs.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import songsserver.SongsServer;

/** Each test runs against its own songs server stand-in, reached through the http proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private SongsServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test. stopServer pairs with it, and JUnit runs @After even when
		// the test fails.
		server = SongsServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static MainActivity startMain() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static <T extends Activity> T startNext(Class<T> type) {
		// Takes the next started intent off Robolectric's queue. If nothing was started it is
		// null, and getComponent throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent);
		}
		// The intent is passed on so the new activity sees its extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		// performClick runs the listeners right away, and idle then runs whatever they posted to
		// the main looper.
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until condition holds: for work that a worker thread hands back. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to ten seconds. Each pass runs the looper, checks the condition and sleeps
		// 10 ms, so results a worker posted are delivered before each check. fail throws, which
		// ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}
}
