// Stand-in for the Doumob push-ad SDK, which no registry serves: a plain replacement so the app runs.
package com.doumob.main;

import android.content.Context;
import android.content.Intent;

public class PushAdsManager {

	private static final PushAdsManager INSTANCE = new PushAdsManager();

	public static PushAdsManager getInit() {
		return INSTANCE;
	}

	public void receivePushMessage(Context context, String appKey) {
		context.startService(new Intent(context, AdService.class));
	}
}
