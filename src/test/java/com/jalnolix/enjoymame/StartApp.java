/*
 * Resolves the launcher activity from the package's launch intent, so tests follow the manifest
 * rather than a hard-coded class. It then joins the init thread and drains the main looper, so the
 * list and dialogs are settled before anything inspects them. The start test prints each listed
 * title and each open alert dialog.
 */
package com.jalnolix.enjoymame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does and prints what the screen shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Starts the launcher activity, waits for its init thread and runs the main looper. */
	static ActivityController<GameListActivity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		// Joins every live InitThread so that games is set and message 1 posted before idling. A
		// thread that has already ended is not in the map.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof InitThread) {
				t.join();
			}
		}
		// Idling runs message 1, which binds the list and closes the progress dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// This unchecked cast holds only while the launcher activity is a GameListActivity.
		return (ActivityController<GameListActivity>) controller;
	}

	@Test
	public void start() throws Exception {
		GameListActivity activity = launch().get();
		ListAdapter games = activity.gameListView.getAdapter();
		System.out.println("Games:");
		for (int i = 0; i < games.getCount(); i++) {
			System.out.println("  " + ((Map) games.getItem(i)).get("gametitle"));
		}
		// Dismissed dialogs stay in the shown list, hence the isShowing check.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) d).getTitle() + "\n  "
						+ shadowOf((AlertDialog) d).getMessage());
			}
		}
	}
}
