/*
 * Lets the user type a charger number and sends it as a CHARGER_CONTROL request. On success, the
 * ChargerModel the server returns in mObj1 is passed to QrDetail as the "data" extra. A blank
 * entry never reaches the network: the input is trimmed, and if nothing remains, a dialog built
 * from fail_msg1 and the field's hint is shown. A second button opens ChargerSearch in ST_USE mode
 * instead.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;

/**
 * 바로 충전: 충전기 번호로 충전기 제어 후 QrDetail
 */
public class ChargerInput extends Activity {
	EditText mEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charger_input);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), false);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEditText = (EditText) findViewById(R.id.editText1);
		CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
		_confirm.setText(R.string.Title_qr);
		_confirm.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input of only spaces counts as empty. For example, "  "
				// becomes "" and takes the dialog path.
				String id = mEditText.getText().toString().trim();
				if (id.length() == 0) {
					// fail_msg1 is a format string, and the field hint is put into it so the
					// message names the missing field.
					AppSt.DialogShow(ChargerInput.this, String.format(getString(R.string.fail_msg1), mEditText.getHint()));
					return;
				}
				SendData _sdata = new SendData();
				_sdata.NET_ID = "CHARGER_CONTROL";
				_sdata.SendMsg = getString(R.string.SendMsg);
				_sdata.user_idx = SettingPreference.getInstance(ChargerInput.this).getLoginData().user_idx;
				_sdata.charger_id = id;
				new NetApi(ChargerInput.this, _sdata, new NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						// The cast assumes the CHARGER_CONTROL response carries a ChargerModel in
						// mObj1. This screen is not finished, so back from QrDetail returns here.
						ChargerModel mData = (ChargerModel) _result.mObj1;
						Intent it = new Intent(ChargerInput.this, QrDetail.class);
						it.putExtra("data", mData);
						startActivity(it);
					}

					@Override
					public void onResponseFail(ApiResult _result) {
						if (_result != null) {
							AppSt.DialogShow(ChargerInput.this, _result.result_msg);
						}
					}
				});
			}
		});
		// 충전소에서 충전기 찾기
		CustomButton2 CsBt1 = (CustomButton2) findViewById(R.id.cs_bt1);
		// The label comes from index 3 of left_menu, the entry that MainActivity's menu also
		// routes to ChargerSearch.
		CsBt1.setText(getResources().getStringArray(R.array.left_menu)[3]);
		CsBt1.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ChargerInput.this, ChargerSearch.class);
				it.putExtra("ST", AppSt.ST_USE);
				startActivity(it);
			}
		});
	}
}
