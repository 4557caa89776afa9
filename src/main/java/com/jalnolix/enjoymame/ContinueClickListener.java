/*
 * Finishes the HelpActivity it was built with on any click of the view it listens to.
 */
package com.jalnolix.enjoymame;

import android.view.View;

public class ContinueClickListener implements View.OnClickListener {

	private final HelpActivity activity;

	public ContinueClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
