/*
 * Prepares every test: startServer starts a new StubServer, points the app's static HOST and
 * UPLOAD_HOST at it, and clears the Session and LocalStore singletons. Clearing those again in
 * stopServer means no login key or stored setting reaches the next test. The app's static
 * ThreadPool.pool is replaced by Counting, which counts tasks from execute until afterExecute.
 * settle() runs the main looper until that count is zero and the looper has been idle on three
 * passes in a row, or 15 seconds have passed. launch, follow and login each call settle, so
 * assertions made after them see the handled responses.
 */
package com.bravira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravira.api.data.Session;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.request.LoginRequest;
import com.bravira.api.utils.LocalStore;
import com.bravira.api.utils.ThreadPool;

import java.lang.reflect.Field;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Base of the tests: a fresh backend stand-in per test, the app pointed at it, and waiting for its requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	/**
	 * Set again for each test in startServer, so its URL differs from test to test.
	 */
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		// Both hosts must point at the server before any request is built, since requests read
		// these statics.
		AsyncHttpRequest.HOST = server.url();
		AsyncHttpRequest.UPLOAD_HOST = server.url();
		forgetSingletons();
		// Installed before any activity starts, so requests sent during the first onCreate are
		// counted too.
		countTasks();
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared after the test as well, so no later code sees this test's session.
		forgetSingletons();
	}

	/** The app's singletons outlive a test's application: each test starts with this test's (empty) settings. */
	private static void forgetSingletons() {
		try {
			for (Class<?> c : new Class<?>[] { Session.class, LocalStore.class }) {
				// The field name has to match the class; if it does not, every test fails here
				// with IllegalStateException.
				Field f = c.getDeclaredField("uniqueInstance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the app's background requests have finished and their results are handled. */
	public static void settle() {
		// Checks the pool again before waiting; nothing changes if Counting is already installed.
		countTasks();
		long deadline = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Three quiet passes in a row are needed because a finished request posts its result to
		// the main looper, and handling that result may start another request.
		while (quiet < 3 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// Any pending task or queued message sets the count back to zero.
			quiet = PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			// The 30 ms sleep gives worker threads time to run between passes; an interrupt ends
			// the wait early without the final idle.
			try { Thread.sleep(30); } catch (InterruptedException e) { return; }
		}
		// Runs anything left on the main looper even after a timeout; settle never fails on its
		// own, so a timeout shows up only as a later failed assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tasks handed to the app's pool and not finished yet, counted from execute so that a hand-off in progress counts. */
	private static final AtomicInteger PENDING = new AtomicInteger();

	private static void countTasks() {
		try {
			Field f = ThreadPool.class.getDeclaredField("pool");
			f.setAccessible(true);
			if (!(f.get(null) instanceof Counting))
				f.set(null, new Counting());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static class Counting extends ThreadPoolExecutor {
		Counting() {
			// Zero core threads, no limit on threads and a SynchronousQueue: each task is handed
			// straight to a thread, never queued, so it is pending only until it runs.
			super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable r) {
			PENDING.incrementAndGet();
			super.execute(r);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			// Runs on the worker thread after the task, whether or not it threw.
			PENDING.decrementAndGet();
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; settle then lets
		// its first requests finish.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that {@code from} started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		// null when the activity started nothing since the last check, which is returned as is.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			return null;
		try {
			// The class comes from the intent's component, and the same intent is passed on so its
			// extras reach the new activity.
			return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in through the app's own login request, as AppStart does. */
	public static void login(String email, String password) {
		LoginRequest r = new LoginRequest();
		r.setEmail(email);
		r.setPassword(password);
		r.executePost(false);
		// Waits for the login response, so the session key is set when the method returns.
		settle();
	}

	public static String toast() {
		// Returns the text of the newest toast shown in this test.
		return ShadowToast.getTextOfLatestToast();
	}
}
