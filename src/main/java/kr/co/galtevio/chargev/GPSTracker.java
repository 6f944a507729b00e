/*
 * Tries the GPS provider first and then the network provider, storing the first last-known fix in
 * the fields the getters return. A disabled provider, a missing fix or a SecurityException moves
 * on to the next provider. If neither provider yields a fix, null is returned and the fields keep
 * their earlier values, 0.0 before any fix.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// 켜진 위치 제공자(GPS, 네트워크)의 마지막 위치를 읽는다. 없으면 0.0
public class GPSTracker {
	private final Context mContext;
	private double latitude, longitude;

	public GPSTracker(Context context) {
		mContext = context;
	}

	public Location getLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location l = lm.isProviderEnabled(p) ? lm.getLastKnownLocation(p) : null;
				if (l != null) {
					latitude = l.getLatitude();
					longitude = l.getLongitude();
					return l;
				}
			} catch (SecurityException e) {
				kog.e("GPSTracker", e.toString());
			}
		}
		return null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
