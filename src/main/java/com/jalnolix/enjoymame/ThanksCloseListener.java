/*
 * Dismisses the dialog it is attached to on any button press, whichever button.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;

public class ThanksCloseListener implements DialogInterface.OnClickListener {

	public ThanksCloseListener(GameListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
