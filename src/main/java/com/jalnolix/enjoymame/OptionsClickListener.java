/*
 * Turns the options dialog's item index into an action: 0 opens help, 1 opens settings, 2 opens
 * the thanks dialog and 3 opens the ad wall. Any other index does nothing.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;
import android.content.Intent;

import net.miidi.ad.wall.AdWall;

public class OptionsClickListener implements DialogInterface.OnClickListener {

	private final GameListActivity activity;

	public OptionsClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.startActivity(new Intent(activity, HelpActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			break;
		case 2:
			activity.showThanksDialog();
			break;
		// The activity serves as the wall's show notifier. Outside China the options dialog has
		// only three items.
		case 3:
			// 显示广告墙
			AdWall.showAppOffers(activity);
			break;
		default:
			break;
		}
	}
}
