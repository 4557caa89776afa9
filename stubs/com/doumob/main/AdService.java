// Stand-in for the Doumob push-ad SDK's service, which no registry serves: a bare service.
package com.doumob.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
