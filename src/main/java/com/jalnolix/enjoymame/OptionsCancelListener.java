/*
 * Dismisses whichever dialog it is set on once that dialog is cancelled.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;

public class OptionsCancelListener implements DialogInterface.OnCancelListener {

	public OptionsCancelListener(GameListActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
