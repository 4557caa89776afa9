// Stand-in for the Miidi ad-wall SDK, which no registry serves: a plain replacement so the app runs.
package net.miidi.ad.wall;

import android.content.Context;

public class AdWallManager {

	public static void init(Context context, String appId, String appSecret, boolean testMode) {
	}
}
