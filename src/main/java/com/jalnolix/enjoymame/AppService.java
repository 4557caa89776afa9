/*
 * On creation, the service registers the app with two push-ad SDKs so they receive push messages;
 * AppReceiver and GameListActivity start and stop it.
 */
package com.jalnolix.enjoymame;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.doumob.main.PushAdsManager;
import com.kuguo.ad.KuguoAdsManager;

public class AppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		registerPush(this);
		super.onCreate();
	}

	/**
	 * 注册酷果和豆盟的推送广告
	 */
	private void registerPush(Context context) {
		KuguoAdsManager push = KuguoAdsManager.getInstance();
		push.setCooId(this, "YOUR_KUGUO_COO_ID");
		push.receivePushMessage(context, true);
		PushAdsManager.getInit().receivePushMessage(context, "YOUR_DOUMOB_APP_KEY");
	}
}
