/*
 * Screen with one button that sends the user's last known position to the server as a CALL_CENTER
 * request and shows the server's reply in a dialog. The click refreshes GPSTracker first and then
 * reads its latitude and longitude, so the order of those calls decides which coordinates are
 * sent. If no provider has a fix, the tracker's previously stored values go out, which are 0.0
 * before any fix.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.GPSTracker;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;

public class CallCenter extends Activity {
	GPSTracker mGpsTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.call_center);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGpsTracker = new GPSTracker(this);
		CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
		_confirm.setText(R.string.call_text2);
		_confirm.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run before getLatitude and getLongitude. Its returned Location is ignored;
				// only its side effect of storing the coordinates matters.
				mGpsTracker.getLocation();
				SendData _data = new SendData();
				_data.NET_ID = "CALL_CENTER";
				_data.SendMsg = getString(R.string.SendMsg);
				_data.user_idx = SettingPreference.getInstance(CallCenter.this).getLoginData().user_idx;
				_data.lat = String.valueOf(mGpsTracker.getLatitude());
				_data.lng = String.valueOf(mGpsTracker.getLongitude());
				new NetApi(CallCenter.this, _data, new NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						AppSt.DialogShow(CallCenter.this, _result.result_msg);
					}

					@Override
					public void onResponseFail(ApiResult _result) {
						// A failure may arrive with no result object, and then nothing is shown.
						if (_result != null) {
							AppSt.DialogShow(CallCenter.this, _result.result_msg);
						}
					}
				});
			}
		});
	}
}
