/*
 * Drives the launcher through StartApp.launch on emulated external storage and checks the start-up
 * work. This covers the default ROM folder saved to preferences, the saves and roms folders with
 * the bundled zip, the welcome dialog, and the list entries. It also covers what happens when a
 * folder or file is in the way, and how the region is chosen. listed turns the bound adapter back
 * into a title-to-icon map for the asserts.
 */
package com.jalnolix.enjoymame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;

import com.junyi.enjoymame.ffight.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The default folder the app stores as PREF_ROMsDIR on first start. Its trailing slash lets
	 * the tests join paths by plain concatenation.
	 */
	private final String folder = Environment.getExternalStorageDirectory() + "/enjoygame/MAME4all/";

	/**
	 * Each adapter item is a map. Its gametitle becomes the key and its gameimg the value, so
	 * duplicate titles would collapse into one entry.
	 */
	private Map<String, Object> listed(GameListActivity activity) {
		ListAdapter adapter = activity.gameListView.getAdapter();
		Map<String, Object> icons = new HashMap<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map item = (Map) adapter.getItem(i);
			icons.put((String) item.get("gametitle"), item.get("gameimg"));
		}
		return icons;
	}

	@Test
	public void firstStartExtractsAndListsBundledGame() throws Exception {
		GameListActivity activity = StartApp.launch().get();
		assertEquals(folder, PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_ROMsDIR", null));
		assertTrue(new File(folder + "saves").isDirectory());
		assertTrue(new File(folder + "roms/sample.zip").isFile());
		// The welcome message is formatted with the folder and then the game URL.
		assertEquals(app.getString(R.string.SYSTEM_MESSAGE, folder, app.getString(R.string.game_url)),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, listed(activity).size());
		assertEquals(R.drawable.mame, listed(activity).get("示例游戏"));
		// The first dialog shown is the progress dialog, closed once the list is bound.
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
	}

	@Test
	public void listShowsZipStemsAndIconsButNotOtherFiles() throws Exception {
		File roms = new File(folder, "roms");
		roms.mkdirs();
		// Of these four files, only abc and ic_rate join the bundled game in the list. ic_rate
		// takes the drawable of the same name, while abc gets the default icon.
		for (String name : new String[] { "abc.zip", "ic_rate.zip", "notes.txt", "neogeo.zip" }) {
			new File(roms, name).createNewFile();
		}
		Map<String, Object> games = listed(StartApp.launch().get());
		assertEquals(3, games.size());
		assertEquals(R.drawable.mame, games.get("abc"));
		assertEquals(R.drawable.ic_rate, games.get("ic_rate"));
		assertTrue(games.containsKey("示例游戏"));
	}

	@Test
	public void secondStartDoesNotExtractAgain() throws Exception {
		// The first launch extracts the zip. Deleting it then shows that a second launch does not
		// extract again.
		StartApp.launch().get();
		File bundled = new File(folder + "roms/sample.zip");
		assertTrue(bundled.delete());
		assertTrue(listed(StartApp.launch().get()).isEmpty());
		assertFalse(bundled.exists());
	}

	@Test
	public void failedExtractionRunsAgainAtNextStart() throws Exception {
		// A directory at the zip's path makes extraction fail, and that failure must leave
		// extraction to be retried at the next start.
		File inTheWay = new File(folder + "roms/sample.zip");
		inTheWay.mkdirs();
		StartApp.launch().get();
		assertTrue(inTheWay.delete());
		StartApp.launch().get();
		assertTrue(inTheWay.isFile());
	}

	@Test
	public void folderThatCannotBeMadeShowsTips() throws Exception {
		File blocker = new File(Environment.getExternalStorageDirectory(), "blocker");
		// A plain file named blocker makes any folder below it impossible to create.
		blocker.createNewFile();
		String dir = blocker + "/mame/";
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_ROMsDIR", dir).commit();
		GameListActivity activity = StartApp.launch().get();
		// The tips dialog names the folder, and the list stays empty.
		assertEquals(app.getString(R.string.create_dir_tips, dir),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(listed(activity).isEmpty());
	}

	@Test
	public void chinaIsTheSimOperatorOrElseTheLocale() throws Exception {
		// While the SIM is ready its operator decides: 46001 counts as China and 31026 does not.
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSimOperator("46001");
		StartApp.launch().get();
		// inChina is static, so each launch overwrites it.
		assertTrue(GameListActivity.inChina);
		tm.setSimOperator("31026");
		StartApp.launch().get();
		assertFalse(GameListActivity.inChina);
		Locale locale = Locale.getDefault();
		// With no SIM the default locale decides. The locale is restored in finally so other tests
		// keep theirs.
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Locale.setDefault(Locale.CHINA);
		try {
			StartApp.launch().get();
			assertTrue(GameListActivity.inChina);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
