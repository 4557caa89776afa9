/*
 * Opens the ad wall, with the activity as notifier, when its dialog button is pressed. Which
 * button it was does not matter.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;

import net.miidi.ad.wall.AdWall;

public class UpdateClickListener implements DialogInterface.OnClickListener {

	private final GameListActivity activity;

	public UpdateClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 显示广告墙
		AdWall.showAppOffers(activity);
	}
}
