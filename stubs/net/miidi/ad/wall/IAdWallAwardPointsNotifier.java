// Stand-in for the Miidi ad-wall SDK, which no registry serves: a plain replacement so the app runs.
package net.miidi.ad.wall;

public interface IAdWallAwardPointsNotifier {

	void onAwardPoints(String awardResultMessage, int pointBlock);

	void onFailAwardPoints();
}
