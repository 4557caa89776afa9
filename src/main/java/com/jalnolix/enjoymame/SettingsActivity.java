package com.jalnolix.enjoymame;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.junyi.enjoymame.ffight.R;

/**
 * Edits the ROM folder, stored under PREF_ROMsDIR where getRomsDir reads it.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
