// Stand-in for the Kuguo push-ad SDK's service, which no registry serves: a bare service.
package com.kuguo.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
