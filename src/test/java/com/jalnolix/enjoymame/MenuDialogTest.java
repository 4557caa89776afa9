/*
 * Covers the menu and its dialogs on top of a StartApp launch. It checks the update dialog shown
 * once in China, rating through the store and then the web, and the options items opening help,
 * settings, thanks and the ad wall. It also checks the help screen's keys and button, and a
 * settings change of the ROM folder picked up at the next start. Activities the app starts are
 * read from the application shadow after idling the main looper. The points toast for 0 points
 * shows that the ad wall opened and closed.
 */
package com.jalnolix.enjoymame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.junyi.enjoymame.ffight.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The expected toast after the ad wall closes, since these tests never set points.
	 */
	private final String credits = app.getString(R.string.points_tips, 0);

	/**
	 * Returns the first shown dialog that is still open and carries the update title, or null. The
	 * isShowing check skips dialogs dismissed in earlier launches.
	 */
	private AlertDialog update() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && app.getString(R.string.update_title).equals(shadowOf((AlertDialog) d).getTitle())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Opens the options dialog from the menu. */
	private ShadowAlertDialog options(GameListActivity activity) {
		// Menu item 3 opens the options dialog, which then is the latest alert dialog.
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private Intent started() {
		// Idling first lets posted work start its activity before the queue is read. The result is
		// null if nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void updateDialogShowsOnceInChina() throws Exception {
		AdPartsTest.simInChina();
		StartApp.launch();
		assertEquals("取消", update().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Confirming opens the ad wall, seen through the points toast that follows.
		update().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started();
		assertEquals(credits, ShadowToast.getTextOfLatestToast());
		// A second launch shows no update dialog, so the shown-once state outlives the activity.
		StartApp.launch();
		assertNull(update());
	}

	@Test
	public void outsideChinaNoUpdateDialogAndMenuRatesAndOpensOptions() throws Exception {
		GameListActivity activity = StartApp.launch().get();
		assertNull(update());
		RoboMenu menu = new RoboMenu(app);
		activity.onCreateOptionsMenu(menu);
		// Outside China there is no ad-wall item, and the options dialog has three entries.
		assertNull(menu.findItem(4));
		assertEquals(3, options(activity).getItems().length);
		activity.onOptionsItemSelected(menu.findItem(2));
		// Item 2 rates through the store scheme first.
		assertEquals("market://details?id=com.junyi.enjoymame.ffight", started().getDataString());
		// no store app: the web page
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.junyi.enjoymame.ffight"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		activity.onOptionsItemSelected(menu.findItem(2));
		assertEquals(web.getData(), started().getData());
	}

	@Test
	public void optionsDialogOpensHelpSettingsThanksAndCreditsInChina() throws Exception {
		AdPartsTest.simInChina();
		GameListActivity activity = StartApp.launch().get();
		// Item 3 exists only in China. Item 2 is clicked last so that the thanks dialog stays the
		// latest alert dialog.
		options(activity).clickOnItem(0);
		assertEquals(HelpActivity.class.getName(), started().getComponent().getClassName());
		options(activity).clickOnItem(1);
		assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
		options(activity).clickOnItem(3);
		started();
		assertEquals(credits, ShadowToast.getTextOfLatestToast());
		options(activity).clickOnItem(2);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("感谢使用畅玩街机 1.0", shadowOf(thanks).getTitle());
		// The thanks body is a TextView inside a ScrollView, with the game URL as its first link.
		TextView text = (TextView) ((ScrollView) shadowOf(thanks).getView()).getChildAt(0);
		assertEquals(app.getString(R.string.game_url), text.getUrls()[0].getURL());
		// The neutral button opens that same URL.
		thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(app.getString(R.string.game_url), started().getDataString());
	}

	@Test
	public void helpShowsReadmeAndCloses() throws Exception {
		options(StartApp.launch().get()).clickOnItem(0);
		Intent intent = started();
		// Building help from the started intent runs it as the app would open it.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		TextView text = help.findViewById(R.id.TextView01);
		assertTrue(text.getText().toString().startsWith("帮助\n"));
		assertEquals(app.getString(R.string.game_url), text.getUrls()[0].getURL());
		// Home is consumed without finishing, while the continue button and the back key each
		// finish the screen.
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_HOME, null));
		assertFalse(help.isFinishing());
		help.findViewById(R.id.ButtonContinue).performClick();
		assertTrue(help.isFinishing());
		// A fresh instance is needed because the first one is already finishing.
		help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		help.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsFolderIsListedAtNextStart() throws Exception {
		options(StartApp.launch().get()).clickOnItem(1);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started()).setup().get();
		File dir = new File(Environment.getExternalStorageDirectory(), "mine");
		// The list reads the roms subfolder, so the zip must sit there.
		new File(dir, "roms").mkdirs();
		new File(dir, "roms/custom.zip").createNewFile();
		((EditTextPreference) settings.findPreference("PREF_ROMsDIR")).setText(dir + "/");
		// setText writes PREF_ROMsDIR, which the next launch reads to build the list.
		assertTrue(StartApp.launch().get().games.toString().contains("gametitle=custom"));
	}
}
