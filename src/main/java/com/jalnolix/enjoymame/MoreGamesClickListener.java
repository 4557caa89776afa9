/*
 * Opens the game_url string resource as a view intent when a button of the dialog it is attached
 * to is pressed, whichever button index arrives.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.junyi.enjoymame.ffight.R;

public class MoreGamesClickListener implements DialogInterface.OnClickListener {

	private final GameListActivity activity;

	public MoreGamesClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getString(R.string.game_url))));
	}
}
