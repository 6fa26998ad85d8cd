/*
 * Launches the game activity under Robolectric, opens a purchase at the price given by the price
 * system property, then drains the work that follows. FlappyWindTest reuses launch() and
 * runToEnd(). Call runToEnd() only after work has been queued, because it flushes the main looper
 * first and then the GL-thread queue once.
 */
package com.calvitor.flywind;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host, and this class does the part of the host and of the native
 * game, which would call openAd. Run it with -Dprice=N; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlappyWindStart {

	@Test
	public void start() throws Exception {
		launch();
		// The activity is fetched through the game's own static accessor rather than the one
		// launch() returns. The cast throws ClassCastException if the launcher activity is some
		// other class.
		FlappyWind game = (FlappyWind) FlappyWind.rtnActivity();
		// Integer.getInteger reads the price system property and falls back to 5 when the property
		// is absent or not a number.
		game.openAd(Integer.getInteger("price", 5));
		runToEnd();
	}

	/** Launches the activity that the launcher intent of the manifest's package names. */
	@SuppressWarnings("unchecked")
	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage returns null when no launcher activity is declared, which ends
		// in a NullPointerException on this line.
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible in turn, so the content view
		// already exists when this returns.
		return Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup().get();
	}

	/** Runs the main looper until no task is left, then waits for the events queued on the GL thread. */
	static void runToEnd() throws InterruptedException {
		// Tasks that running tasks post are run too, so the callbacks that Purchase posts, and
		// whatever they post in turn, all finish here.
		shadowOf(getMainLooper()).runToEndOfTasks();
		// The GL queue runs on one thread, so this marker runs only after every event queued
		// before it. Awaiting it therefore means those events are done. There is no timeout, so a
		// blocked event hangs the test. Anything those events post back to the main looper is left
		// unrun.
		final CountDownLatch glIdle = new CountDownLatch(1);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				glIdle.countDown();
			}
		});
		glIdle.await();
	}
}
