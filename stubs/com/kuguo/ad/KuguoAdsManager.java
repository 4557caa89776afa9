// Stand-in for the Kuguo push-ad SDK, which no registry serves: a plain replacement so the app runs.
package com.kuguo.ad;

import android.content.Context;
import android.content.Intent;

public class KuguoAdsManager {

	private static final KuguoAdsManager INSTANCE = new KuguoAdsManager();

	public static KuguoAdsManager getInstance() {
		return INSTANCE;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void receivePushMessage(Context context, boolean receive) {
		if (receive) {
			context.startService(new Intent(context, MainService.class));
		}
	}
}
