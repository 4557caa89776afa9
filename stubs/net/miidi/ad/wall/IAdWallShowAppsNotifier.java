// Stand-in for the Miidi ad-wall SDK, which no registry serves: a plain replacement so the app runs.
package net.miidi.ad.wall;

public interface IAdWallShowAppsNotifier {

	void onShowApps();

	void onDismissApps();
}
