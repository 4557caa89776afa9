// Stand-in for the Miidi ad-wall SDK, which no registry serves: a plain replacement so the app runs.
// No offer is ever completed here, so the points stay 0; only a test's own call sets them.
package net.miidi.ad.wall;

public class AdWall {

	private static int points;

	public static void setPoints(int value) {
		points = value;
	}

	public static int getPointsBlock() {
		return points;
	}

	public static void getPoints(IAdWallGetPointsNotifier notifier) {
		notifier.onReceivePoints("", points);
	}

	public static void showAppOffers(IAdWallShowAppsNotifier notifier) {
		notifier.onShowApps();
		notifier.onDismissApps();
	}
}
