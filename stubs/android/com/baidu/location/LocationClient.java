// Stand-in for the Baidu location SDK's LocationClient: a device that, once started, reports one fix
// on the main thread to the registered listeners. Its city is the JVM system property "flycard.city"
// (read once), by default 石家庄, the city the home screen starts from.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String CITY = System.getProperty("flycard.city", "石家庄");

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * This reports only once and ignores scanSpan; Baidu's client repeats at that interval.
	 */
	public void start() {
		started = true;
		final BDLocation location = new BDLocation();
		location.city = CITY;
		location.latitude = 38.0428;
		location.longitude = 114.5149;
		location.radius = 30f;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
