/*
 * Starts the app from the launcher entry of its manifest and checks that the splash screen hands
 * over to MainScreen after its delay, printing MainScreen's view tree along the way. A second test
 * shows that leaving the splash with back starts no screen at all, even after the same delay.
 */
package com.renbenia.fazaileamaal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as Android does, from the manifest's launcher, and prints what MainScreen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSplashHandsOverToMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the merged manifest, so the test follows whichever
		// activity is declared as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity cover = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals(FazailCover.class, cover.getClass());

		// Three seconds of main-looper time are enough for the splash's delayed hand-over to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(cover.isFinishing());
		Intent next = shadowOf(cover).getNextStartedActivity();
		assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
		System.out.println("MainScreen toast: " + ShadowToast.getTextOfLatestToast());
		print(main.getWindow().getDecorView().findViewById(android.R.id.content), "");
		assertEquals("Synchronize Content Only in main screen", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<FazailCover> cover = Robolectric.buildActivity(FazailCover.class).setup();
		cover.get().onBackPressed();
		assertTrue(cover.get().isFinishing());
		// The splash is destroyed before the delay has elapsed; the assertNull below proves that
		// the delayed start does not fire after back.
		cover.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(cover.get()).getNextStartedActivity());
	}

	private static void print(View view, String indent) {
		// Views without an id have a non-positive id, which has no resource entry name, so those
		// print an empty name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			// Each level of nesting adds two spaces, so the printed lines show the layout tree.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
