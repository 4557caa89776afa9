/*
 * Hands results that other threads post over to the main thread, where views may be touched.
 * Binding to the main looper in the constructor means a worker such as InitThread can send here
 * safely. The message's what field picks the work, and fields of the shared activity supply the
 * data.
 */
package com.jalnolix.enjoymame;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.junyi.enjoymame.ffight.R;

/**
 * Runs on the main thread. 1: the game list is ready; 3: the points changed; 4: show msg.obj.
 */
public class MessageHandler extends Handler {

	private final GameListActivity activity;

	public MessageHandler(GameListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each map in games gives an icon under gameimg and a title under gametitle, and these
			// fill the item layout's two views in that order.
			SimpleAdapter adapter = new SimpleAdapter(activity, activity.games, R.layout.gamelist_item,
					new String[] { "gameimg", "gametitle" }, new int[] { R.id.gameimg, R.id.gametitle });
			activity.gameListView.setAdapter(adapter);
			// The progress dialog closes only after the adapter is set, so it stays up until the
			// list is filled.
			activity.dismissProgress();
			break;
		case 3:
			// points is read when the message is handled, not when it was sent.
			Toast.makeText(activity, String.format(activity.getString(R.string.points_tips), activity.points),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			new AlertDialog.Builder(activity).setMessage((String) msg.obj)
					.setPositiveButton(android.R.string.ok, null).show();
			break;
		default:
			break;
		}
	}
}
