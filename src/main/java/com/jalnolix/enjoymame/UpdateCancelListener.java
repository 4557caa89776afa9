/*
 * Dismisses the dialog whose button it is set on, whatever button index arrives.
 */
package com.jalnolix.enjoymame;

import android.content.DialogInterface;

public class UpdateCancelListener implements DialogInterface.OnClickListener {

	public UpdateCancelListener(GameListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
