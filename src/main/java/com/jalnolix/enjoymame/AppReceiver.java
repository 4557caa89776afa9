/*
 * Queries the ad-wall point balance when a broadcast arrives. Below 2 points it starts AppService
 * for push ads; otherwise it stops that service and both push-ad SDK services.
 */
package com.jalnolix.enjoymame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.doumob.main.AdService;
import com.kuguo.ad.MainService;

import net.miidi.ad.wall.AdWall;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int points = AdWall.getPointsBlock();
		Log.e("AdWall", "查询积分:" + points);
		// The 2-point threshold is the same one GameListActivity.onDestroy uses.
		if (points < 2) {
			context.startService(new Intent(context, AppService.class));
		} else {
			context.stopService(new Intent(context, AppService.class));
			context.stopService(new Intent(context, AdService.class));
			context.stopService(new Intent(context, MainService.class));
		}
	}

}
