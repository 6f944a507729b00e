// T map SDK 대용 (SK planet 지도 SDK, 공개 저장소에 없음): 좌표 검사만 한다.
package com.skp.Tmap;

import android.content.Context;

public class TMapView {
	public TMapView(Context context) {
	}

	public void setSKPMapApiKey(String key) {
	}

	public boolean isValidTMapPoint(TMapPoint p) {
		return Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
	}
}
