// T map SDK 대용 (SK planet 지도 SDK, 공개 저장소에 없음): 위도/경도 한 점.
package com.skp.Tmap;

public class TMapPoint {
	private final double lat, lng;

	public TMapPoint(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}
}
