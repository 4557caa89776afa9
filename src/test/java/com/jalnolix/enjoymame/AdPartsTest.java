/*
 * Checks how the ad pieces follow the region and the ad-wall points. It covers the points toast
 * after the wall closes, which services a boot broadcast starts or stops, the two services the
 * push service starts, and what destroying the activity stops before the process is killed. Each
 * test reads the next started or stopped service from the application shadow's queues. Points are
 * set through AdWall's static setter and reset after every test.
 */
package com.jalnolix.enjoymame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.doumob.main.AdService;
import com.junyi.enjoymame.ffight.R;
import com.kuguo.ad.MainService;

import net.miidi.ad.wall.AdWall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdPartsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Readies the SIM with operator 46000, the inside-China case for these tests. It is static so
	 * MenuDialogTest can call it too.
	 */
	static void simInChina() {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
	}

	@After
	public void noPoints() {
		AdWall.setPoints(0);
	}

	/**
	 * Consumes the started-service queue in the given order and then requires it to be empty, so
	 * an extra or reordered start fails.
	 */
	private void assertStarted(Class<?>... services) {
		for (Class<?> service : services) {
			assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Makes the same ordered and exhaustive check against the stopped-service queue.
	 */
	private void assertStopped(Class<?>... services) {
		for (Class<?> service : services) {
			assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		}
		assertNull(shadowOf(app).getNextStoppedService());
	}

	/** Opens the ad wall from the menu, which asks for the points. */
	private GameListActivity getCredits(ActivityController<GameListActivity> controller) {
		RoboMenu menu = new RoboMenu(app);
		controller.get().onCreateOptionsMenu(menu);
		// Item 4 exists only when the menu is built in China, so callers set the SIM first.
		controller.get().onOptionsItemSelected(menu.findItem(4));
		// Idling delivers the posted points message, which sets points and shows the toast.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void adWallShowsThePoints() throws Exception {
		simInChina();
		AdWall.setPoints(3);
		// The 3 set before launch reaches the activity's points field through the ad wall.
		assertEquals(3, getCredits(StartApp.launch()).points);
		assertEquals(app.getString(R.string.points_tips, 3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bootStartsPushServiceBelowTwoPointsAndStopsAllAtTwo() {
		// With 0 points and no SIM set, boot starts only AppService and stops nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(AppService.class);
		assertStopped();
		AdWall.setPoints(2);
		// At 2 points the same broadcast starts nothing and stops AppService, AdService and
		// MainService, in that order.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted();
		assertStopped(AppService.class, AdService.class, MainService.class);
	}

	@Test
	public void pushServiceRegistersBothSdks() {
		// Creating the service registers both SDKs, and each starts its own service, MainService
		// before AdService.
		Robolectric.buildService(AppService.class).create();
		assertStarted(MainService.class, AdService.class);
	}

	@Test
	public void exitStopsServicesOutsideChinaOrWithTwoPointsThenKills() throws Exception {
		// Without a China SIM, destroying the activity stops all three services and kills the
		// process.
		StartApp.launch().destroy();
		assertStopped(AppService.class, AdService.class, MainService.class);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.reset();
		// In China with 0 points, destroying stops nothing but still kills the process.
		simInChina();
		StartApp.launch().destroy();
		assertStopped();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The 2 points reach the activity only through getCredits. After that, destroying stops
		// all three services again, even in China.
		AdWall.setPoints(2);
		ActivityController<GameListActivity> controller = StartApp.launch();
		getCredits(controller);
		controller.destroy();
		assertStopped(AppService.class, AdService.class, MainService.class);
	}
}
