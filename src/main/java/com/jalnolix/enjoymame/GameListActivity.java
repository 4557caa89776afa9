/*
 * Main screen of the emulator front end. On creation it records whether the app version is new,
 * decides whether the device counts as Chinese and saves a default ROM directory if none is
 * stored. It then shows a progress dialog and hands the rest of the work to a background
 * InitThread. ROMs come from a zipped raw resource that extractRoms unpacks under that directory,
 * and getGameList turns the roms folder into list rows. Ad-wall callbacks keep the point balance
 * in points, which onDestroy reads, and checkVersion and the directory preference must be set
 * before the thread starts.
 */
package com.jalnolix.enjoymame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.WExnhWfX.GVQTNWSu115774.Airpush;
import com.doumob.main.AdService;
import com.junyi.enjoymame.ffight.R;
import com.kuguo.ad.MainService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.miidi.ad.wall.AdWall;
import net.miidi.ad.wall.AdWallManager;
import net.miidi.ad.wall.IAdWallAwardPointsNotifier;
import net.miidi.ad.wall.IAdWallGetPointsNotifier;
import net.miidi.ad.wall.IAdWallShowAppsNotifier;
import net.miidi.ad.wall.IAdWallSpendPointsNotifier;

public class GameListActivity extends Activity implements IAdWallAwardPointsNotifier,
		IAdWallGetPointsNotifier, IAdWallShowAppsNotifier, IAdWallSpendPointsNotifier {

	Airpush airpush;
	/**
	 * Latest ad-wall point balance, written by the award, spend and query callbacks; it stays 0
	 * until one of them arrives.
	 */
	int points;
	/**
	 * The field is static, so it keeps the last value across instances, but onCreate recomputes it
	 * on every creation.
	 */
	static boolean inChina = true;
	private ProgressDialog progressDialog;
	Handler handler = new MessageHandler(this);

	ListView gameListView;
	ArrayList games;
	/**
	 * Set after checkVersion sees a higher versionCode; it makes extractRoms run again and
	 * onResume show the update dialog.
	 */
	protected boolean updatePending;

	UpdateState updateState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化米迪广告墙
		AdWallManager.init(this, "YOUR_MIIDI_APP_ID", "YOUR_MIIDI_APP_SECRET", false);
		setContentView(R.layout.gamelist);
		gameListView = findViewById(R.id.gamelist);
		// Runs before the init thread starts, so extractRoms can see the update flag.
		checkVersion();
		inChina = isChinaSim(this);

		String romsdir = getRomsDir();
		// Only a missing preference is replaced; a saved directory is kept even if it no longer
		// exists.
		if (romsdir == null) {
			setRomsDir(getDefaultRomsDir());
		}
		showProgress();
		new InitThread(this).start();
	}

	/**
	 * Builds one map per ROM with keys gametitle, gamename and gameimg. Returns an empty list when
	 * the roms folder does not exist.
	 */
	final ArrayList getGameList() {
		ArrayList list = new ArrayList();
		String[] chinesegames = getResources().getStringArray(R.array.recommend_gamelist);
		File sdDir = new File(getRomsDir() + "/roms");
		if (sdDir.exists()) {
			String[] romslist = sdDir.list();
			HashMap zhmap = new HashMap();
			for (String game : chinesegames) {
				// Each recommended entry is a file name and a display title separated by '/', with
				// the title at index 1.
				String[] g = game.split("/");
				zhmap.put(g[0], g[1]);
			}
			for (String item : romslist) {
				String gname = null;
				if (zhmap.containsKey(item)) {
					gname = (String) zhmap.get(item);
				} else {
					// Names without a recommended title are listed only if they end in .zip and
					// are not neogeo.zip.
					if (!item.endsWith(".zip") || item.equals("neogeo.zip")) {
						continue;
					}
					int li = item.indexOf(".zip");
					// Example: sf2.zip gets the title sf2.
					gname = item.substring(0, li);
				}
				LinkedHashMap map = new LinkedHashMap();
				map.put("gametitle", gname);
				map.put("gamename", item);
				int index = item.indexOf(".zip");
				String icon = item.substring(0, index);
				// The icon is a drawable named like the archive without .zip. getIdentifier
				// returns 0 when no such drawable exists, and the generic mame icon is used
				// instead.
				int resId = getResources().getIdentifier(icon, "drawable", getPackageName());
				if (resId <= 0) {
					resId = R.drawable.mame;
				}
				map.put("gameimg", resId);
				list.add(map);
			}
		}
		return list;
	}

	private void showProgress() {
		// This guard keeps a second call from stacking another dialog on top.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.initialization),
					true);
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			// dismiss can throw if the window is already gone; the error is printed and the field
			// is cleared either way.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	public String getDefaultRomsDir() {
		// Fallback used if resolving the external storage path throws. Both forms end with a
		// slash, which ensureDirectories relies on when it appends saves/.
		String ret = "/sdcard/enjoygame/MAME4all/";
		try {
			String dir = Environment.getExternalStorageDirectory().getCanonicalPath();
			ret = dir + "/enjoygame/MAME4all/";
		} catch (IOException e) {
		}
		return ret;
	}

	public String getRomsDir() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns null when no directory has been saved yet, which onCreate checks for.
		return settings.getString("PREF_ROMsDIR", null);
	}

	public void setRomsDir(String dir) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PREF_ROMsDIR", dir);
		// commit writes synchronously, so the value is stored before the init thread reads it.
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 如果是中国手机才显示金币图标
		if (inChina) {
			// Item 4 opens the ad wall and is added only on Chinese devices; ids 2 to 4 are
			// matched in onOptionsItemSelected.
			menu.add(0, 4, 0, R.string.midi_getcredit).setIcon(R.drawable.ic_more);
		}
		menu.add(0, 2, 0, R.string.rate_app).setIcon(R.drawable.ic_rate);
		menu.add(0, 3, 0, R.string.menu_options).setIcon(android.R.drawable.ic_menu_more);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 2:
			RateAppHelper.rate(this, getPackageName());
			break;
		case 3:
			showOptionsDialog();
			break;
		case 4:
			// 显示广告墙
			AdWall.showAppOffers(this);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog appears once per update; clearing the flag keeps it from returning on later
		// resumes.
		if (updatePending && inChina) {
			showUpdateDialog();
			updatePending = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Equivalent to !inChina || points >= 2. On a Chinese device with fewer than 2 points, the
		// ad services are not stopped here.
		if (!inChina || (inChina && points >= 2)) {// 两个币以上,不使用广告
			stopService(new Intent(this, AppService.class));
			stopService(new Intent(this, AdService.class));
			stopService(new Intent(this, MainService.class));
		}
		// 最后再直接杀进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getText(R.string.update_title))
				.setMessage(getText(R.string.update_content)).setCancelable(true)
				.setNegativeButton("取消", new UpdateCancelListener(this));
		// The positive button reuses the get-credit label; what it does is left to
		// UpdateClickListener.
		builder.setPositiveButton(getText(R.string.midi_getcredit), new UpdateClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showOptionsDialog() {
		CharSequence[] op = { getText(R.string.menu_help),
				getText(R.string.OPTION_SETTINGS), getText(R.string.OPTION_THANKS) };
		// Chinese devices get a fourth item, so OptionsClickListener only sees index 3 there.
		if (inChina) {
			op = new CharSequence[] { getText(R.string.menu_help),
					getText(R.string.OPTION_SETTINGS),
					getText(R.string.OPTION_THANKS),
					getText(R.string.midi_getcredit) };
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.OPTION_TITLE);
		builder.setCancelable(true);
		builder.setItems(op, new OptionsClickListener(this));
		builder.setOnCancelListener(new OptionsCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showThanksDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String thanks_url = getString(R.string.game_url);
		// The thanks text is a format string filled with the game URL; the Linkify mask then makes
		// the web URLs in it clickable.
		String thanks_content = String.format(getString(R.string.thanks_content), thanks_url);
		TextView tv = new TextView(this);
		tv.setLinksClickable(true);
		tv.setAutoLinkMask(Linkify.WEB_URLS);
		tv.setGravity(Gravity.LEFT);
		tv.setText(thanks_content);
		tv.setTextSize(12);
		String versionName = "";
		try {
			// If the package lookup fails, the version is left blank in the title.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		ScrollView sc = new ScrollView(this);
		// Wrapping the text in a ScrollView lets long thanks text scroll inside the dialog.
		sc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		sc.addView(tv);
		try {
			b.setTitle(String.format(getString(R.string.thanks_title), getString(R.string.app_name))
					+ " " + versionName).setView(sc).setCancelable(false).setIcon(R.drawable.icon)
					.setPositiveButton(R.string.OPTION_CACEL, new ThanksCloseListener(this))
					.setNeutralButton(R.string.more_game, new MoreGamesClickListener(this));
		} catch (NumberFormatException e) {
		}
		AlertDialog a = b.create();
		a.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Creates the ROM directory and its saves/ subfolder. On failure, or when the root is first
	 * created, it posts message 4 with a text to the handler, and it returns false only when a
	 * directory cannot be made.
	 */
	public boolean ensureDirectories(String romsdir) {
		File sdDir = new File(romsdir);
		boolean dirCreated = false;
		if (!sdDir.exists()) {
			if (!sdDir.mkdirs()) {
				String init_tips = String.format(getString(R.string.create_dir_tips), romsdir);
				handler.obtainMessage(4, init_tips).sendToTarget();
				return false;
			}
			dirCreated = true;
		}
		// create saves dir
		String savesdir = romsdir + "saves/";
		File savesDir = new File(savesdir);
		if (!savesDir.exists() && !savesDir.mkdirs()) {
			String init_tips = String.format(getString(R.string.create_dir_tips),
					savesDir);
			handler.obtainMessage(4, init_tips).sendToTarget();
			return false;
		}
		// The welcome message with the directory and game URL is posted only when the root
		// directory was created in this call.
		if (dirCreated) {
			String s = String.format(getString(R.string.SYSTEM_MESSAGE), romsdir,
					getString(R.string.game_url));
			handler.obtainMessage(4, s).sendToTarget();
		}
		return true;
	}

	public void extractRoms() {
		try {
			String destDir = getRomsDir();
			// This marker file records that extraction has run. It needs saves/ to exist,
			// otherwise createNewFile throws and extraction runs again at the next start.
			File dontDeleteFile = new File(destDir + File.separator + "saves/dont-delete-00001.bin");
			// The marker is created only after every entry is written, so a failed extraction
			// runs again. Extraction then runs again only after a version bump or if the marker
			// is deleted.
			if (!dontDeleteFile.exists() || isUpdatePending()) {
				// All ROMs come from one zip in the raw resources, streamed entry by entry without
				// a temporary copy.
				InputStream is = getResources().openRawResource(R.raw.roms);
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
				try {
					ZipEntry ze;
					// The same 48 KiB buffer is used for reads and as the output stream's buffer
					// size.
					byte[] buf = new byte[49152];
					while ((ze = zis.getNextEntry()) != null) {
						if (ze.isDirectory()) {
							// Directory entries only create folders. A file entry whose parent
							// folder has not been made yet makes FileOutputStream throw.
							new File(destDir + File.separator + ze.getName()).mkdirs();
							continue;
						}
						// Entry names are joined to destDir as given, so an entry such as
						// roms/x.zip lands in the roms folder that getGameList reads.
						String path = destDir + File.separator + ze.getName();
						FileOutputStream fos = new FileOutputStream(path);
						BufferedOutputStream bos = new BufferedOutputStream(fos, buf.length);
						try {
							int count;
							// read returns -1 at the end of the current entry, not at the end of
							// the whole archive.
							while ((count = zis.read(buf, 0, buf.length)) != -1) {
								bos.write(buf, 0, count);
							}
							bos.flush();
						} finally {
							bos.close();
						}
					}
				} finally {
					zis.close();
				}
				dontDeleteFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isUpdatePending() {
		return updatePending;
	}

	public void setUpdatePending(boolean updatePending) {
		this.updatePending = updatePending;
	}

	public void checkVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			int version = pi.versionCode;
			// Example: on first run the saved value is 0, so versionCode 5 stores 5 and sets the
			// flag; the next start compares 5 > 5 and clears it.
			if (version > getSavedVersionCode()) {
				saveVersionCode(version);
				setUpdatePending(true);
			} else {
				setUpdatePending(false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the flag keeps its previous value, which is false for a new
			// activity.
			Log.i("mame4all", e.getMessage());
		}
	}

	private void saveVersionCode(int versionCode) {
		SharedPreferences.Editor editor = getSharedPreferences("user_version", MODE_PRIVATE).edit();
		editor.putInt("versionCode", versionCode);
		editor.commit();
	}

	private int getSavedVersionCode() {
		SharedPreferences sp = getSharedPreferences("user_version", MODE_PRIVATE);
		// Returns 0 when nothing is saved, so any positive versionCode counts as new on the first
		// run.
		return sp.getInt("versionCode", 0);
	}

	public static boolean isChinaSim(Context context) {
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = tm.getSimState();
			boolean simNotReady = (state != TelephonyManager.SIM_STATE_READY);
			String simOperator = tm.getSimOperator();
			// Without a ready SIM or an operator code, the default locale's country decides; a
			// country of CN returns true.
			if (simNotReady || TextUtils.isEmpty(simOperator)) {
				String countryCode = Locale.getDefault().getCountry();
				if (countryCode == null || !countryCode.contains("CN")) {
					return false;
				}
				return true;
			} else {
				// With a ready SIM, an operator code starting with 460 returns true; any other
				// code, such as 31026, falls through to false.
				if (simOperator.startsWith("460"))
					return true;
			}
		}
		return false;
	}

	// 消費積分成功
	@Override
	public void onSpendPoints(String spendResultMessage, int pointBlock) {
		points = pointBlock;
		// Message 3 is posted after every successful points callback, to a handler created on the
		// thread that built the activity.
		handler.sendEmptyMessage(3);
	}

	// 消費積分失敗
	@Override
	public void onFailSpendPoints() {
		Log.e("AdWall", "消费积分失败!");
	}

	// 增加積分成功
	@Override
	public void onAwardPoints(String awardResultMessage, int pointBlock) {
		points = pointBlock;
		handler.sendEmptyMessage(3);
	}

	// 增加積分失敗
	@Override
	public void onFailAwardPoints() {
		Log.e("AdWall", "增加积分失败!");
	}

	// 查詢積分成功
	@Override
	public void onReceivePoints(String message, int points) {
		// The parameter shadows the field, hence this.points.
		this.points = points;
		handler.sendEmptyMessage(3);
	}

	// 查詢積分失敗
	@Override
	public void onFailReceivePoints() {
		Log.e("AdWall", "查询积分失败!");
	}

	// 開始顯示積分牆的Activity
	@Override
	public void onShowApps() {
		// Opening the wall triggers a balance query, whose answer arrives in onReceivePoints or
		// onFailReceivePoints.
		AdWall.getPoints(this);
		Log.d("AdWall", "开始显示积分墙的Activity");
	}

	// 關閉積分牆的Activity
	@Override
	public void onDismissApps() {
		Log.d("AdWall", "关闭积分墙的Activity");
	}
}
