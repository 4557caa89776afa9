/*
 * Help screen that loads the readme raw resource as UTF-8 text into a TextView with clickable web
 * links; ContinueClickListener handles the button.
 */
package com.jalnolix.enjoymame;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.junyi.enjoymame.ffight.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity yet returns false, leaving the key unconsumed; Home is
		// reported as consumed.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		case KeyEvent.KEYCODE_HOME:
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		Button btn = findViewById(R.id.ButtonContinue);
		btn.setOnClickListener(new ContinueClickListener(this));
		TextView tv = findViewById(R.id.TextView01);
		try {
			tv.setAutoLinkMask(Linkify.WEB_URLS);
			tv.setText(readStream(getResources().openRawResource(R.raw.readme)));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

	public String readStream(InputStream is) throws IOException {
	    if (is == null) return "" ;
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	        // Each line gets a trailing \n, so \r\n endings are normalised and the result always
	        // ends with a newline; for example, a\r\nb becomes a\nb\n.
	        while ((line = reader.readLine()) != null) {
	            sb.append(line).append("\n");
	        }
	    } finally {
	        // Closing in finally also covers a readLine that throws.
	        is.close();
	    }
	    return sb.toString();
	}
}
