// T map SDK 대용 (SK planet 지도 SDK, 공개 저장소에 없음): 주소 대신 좌표 글을 돌려준다.
package com.skp.Tmap;

public class TMapData {
	public interface ConvertGPSToAddressListenerCallback {
		void onConvertToGPSToAddress(String strAddress);
	}

	public void convertGpsToAddress(double lat, double lng, ConvertGPSToAddressListenerCallback callback) {
		callback.onConvertToGPSToAddress(lat + "," + lng);
	}
}
