package com.my.puncture_wala;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Starts the backend stand-in once per JVM (each Robolectric test class has its own class loader,
 * so the flag is a system property) and runs the app's AsyncTasks in turn on the main looper.
 */
public abstract class AppTestCase {

	@Before
	public void startBackend() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("backend.started") == null) {
				BackendServer.start(80, "stubs/backend/data.txt");
				System.setProperty("backend.started", "yes");
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Runs what the main looper holds: posted results, the tasks they start, and theirs. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static dbAdapter database() {
		return new dbAdapter(RuntimeEnvironment.getApplication()).open();
	}
}
