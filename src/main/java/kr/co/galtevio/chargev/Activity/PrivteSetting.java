/*
 * Runs the account settings screen: it shows saved login details at once, then replaces them with
 * the server's MYINFO profile when it arrives. Six action buttons either post a request directly
 * (password change, car list lookup) or open PopupComm with an "ST" code and a matching request
 * code. onActivityResult routes each popup's result by that code to update the labels, the saved
 * login data, or mUserInfo. Address changes go to the server as UPDATE_ADDRESS, and the labels
 * change only once the server confirms. The two radio buttons are toggled by hand, both for the
 * checked state and for their on/off drawables.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Model.UserInfo;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class PrivteSetting extends Activity {
	RadioButton option1,option2;
	TextView []textLeft;
	TextView []textMid;
	EditText []mEditText;
	SettingPreference mPreference;
	/**
	 * Empty until MYINFO succeeds, which replaces it. Results for 302 and 304 and the push-settings
	 * button write or read through it.
	 */
	UserInfo mUserInfo = new UserInfo();
	LoginData mLoginData;
	/**
	 * Ten label ids, matched by index to the R.array.setting_title strings, so that array needs at
	 * least ten entries.
	 */
	int [] textLeft_id = new int[]{R.id.textView2,R.id.textView3,R.id.textView4,R.id.textView5,R.id.textView77,R.id.textView44,R.id.textView22, R.id.textView6,R.id.textView7,R.id.textView8};
	/**
	 * Button order by index: 0 phone popup, 1 password change, 2 address popup, 3 reissue
	 * confirmation, 4 car list, 5 push settings.
	 */
	CustomButton2 []mCsBt; int [] CsBt_id = new int[]{R.id.cs_bt1,R.id.cs_bt2,R.id.cs_bt10,R.id.cs_bt3,R.id.cs_bt4,R.id.cs_bt5};
	int [] textMid_id = new int[]{R.id.textView2_1,R.id.textView3_1,R.id.textView4_1,R.id.textView44_1,R.id.textView22_1, R.id.textView6_1,R.id.textView7_1,R.id.textView8_1};
	int [] editText_id = new int[]{R.id.editText1,R.id.editText2,R.id.editText3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.privte_setting);
		mPreference = new SettingPreference(this);
		mLoginData = mPreference.getLoginData();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this,getWindow(),getClass(),true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Final so the MYINFO callback can later overwrite the saved balance with the server's
		// value.
		final TextView text_point = (TextView) findViewById(R.id.textView1111);
		text_point.setText(mLoginData.balance_point);

		String[] str_left = getResources().getStringArray(R.array.setting_title);
		textLeft = new TextView[textLeft_id.length];
		for(int i = 0 ; i < textLeft_id.length;i++){
			textLeft[i] = (TextView) findViewById(textLeft_id[i]);
			textLeft[i].setText(str_left[i]);
		}
		textMid = new TextView[textMid_id.length];
		for(int i = 0 ; i < textMid_id.length;i++){
			textMid[i] = (TextView) findViewById(textMid_id[i]);
		}
		textMid[0].setText(mLoginData.user_name);
		textMid[1].setText(mLoginData.email);
		textMid[2].setText(mLoginData.phone_number);
		mCsBt = new CustomButton2[CsBt_id.length];
		for(int i = 0 ; i < CsBt_id.length;i++) {
			mCsBt[i] = (CustomButton2) findViewById(CsBt_id[i]);
			mCsBt[i].setText(R.string.csbt_edit);
			// The last index is tested first, so index 5 gets the setting label, 3 gets reissue, 4
			// gets search, and 0 to 2 keep the edit label.
			if (i == mCsBt.length - 1) {
				mCsBt[i].setText(R.string.csbt_setting);
			} else if (i == 3) {
				mCsBt[i].setText(R.string.reissue);
			} else if (i == 4) {
				mCsBt[i].setText(R.string.search);
			} else if (i == 5) {
				mCsBt[i].setText(R.string.csbt_recard);
			}

		}

		option1 = (RadioButton)findViewById(R.id.radioButton);
		option2 = (RadioButton)findViewById(R.id.radioButton2);

		option1.setOnClickListener(optionOnClickListener);
		option2.setOnClickListener(optionOnClickListener);

		// Each handler starts PopupComm with the same constant as both its "ST" extra and its
		// request code, which is how onActivityResult tells the results apart.
		mCsBt[0].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PrivteSetting.this,PopupComm.class);
				it.putExtra("ST",AppSt.POPUP_PHONE);
				startActivityForResult(it,AppSt.POPUP_PHONE);
			}
		});

		mCsBt[1].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kog.e("KDH","1111");
				// mEditText is filled further down in onCreate, before any click can arrive. The
				// first empty field stops the check, and its name from setting_pw is formatted
				// into the error message.
				for(int i = 0 ; i < mEditText.length;i++){
					String str = mEditText[i].getText().toString();
					if(str.length() == 0){
						String msg = String.format(getString(R.string.fail_msg1), getResources().getStringArray(R.array.setting_pw)[i]);
						AppSt.DialogShow(PrivteSetting.this,msg);
						return;
					}
				}


				String pw = mEditText[1].getText().toString();
				String pw1 = mEditText[2].getText().toString();

				// The new password and its confirmation must match exactly; the request then sends
				// the confirmation field, which equals the new one.
				if(!pw.equals(pw1)){
					AppSt.DialogShow(PrivteSetting.this,getString(R.string.join2_msg2));
				}else {
					SendData _data = new SendData();
					_data.NET_ID = "UPDATE_PASSWORD";
					_data.user_idx = SettingPreference.getInstance(PrivteSetting.this).getLoginData().user_idx;
					_data.old_password = mEditText[0].getText().toString();
					_data.new_password = mEditText[2].getText().toString();
					_data.SendMsg = getString(R.string.SendMsg);

					new NetApi(PrivteSetting.this, _data, new NetApi.NetResult() {
						@Override
						public void onResponse(ApiResult _result) {
							Toast.makeText(PrivteSetting.this, "" + _result.result_msg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponseFail(ApiResult _result) {
							if (_result != null) {
								AppSt.DialogShow(PrivteSetting.this, _result.result_msg);
							}
						}
					});
				}
			}
		});

		mCsBt[2].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PrivteSetting.this,PopupComm.class);
				it.putExtra("ST",AppSt.POPUP_DIALOG_ADDR);
				startActivityForResult(it,AppSt.POPUP_DIALOG_ADDR);
			}
		});

		mCsBt[3].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PrivteSetting.this,PopupComm.class);
				it.putExtra("ST",AppSt.POPUP_DIALOGYN);
				it.putExtra("text",getString(R.string.reissue_msg));
				it.putExtra("tag",AppSt.POPUP_TAG_DATA);
				// The tag extra is expected back in the result, where it is compared against
				// POPUP_TAG_DATA.
				startActivityForResult(it,AppSt.POPUP_DIALOGYN);
			}
		});

		mCsBt[4].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The car list is fetched first and passed to the popup as its "data" extra; the
				// popup's chosen car comes back under POPUP_CAR.
				SendData _data = new SendData();
				_data.NET_ID = "CAR_LIST";
				_data.SendMsg = getString(R.string.SendMsg);

				new NetApi(PrivteSetting.this,_data,new NetApi.NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						Intent it = new Intent(PrivteSetting.this,PopupComm.class);
						it.putExtra("ST",AppSt.POPUP_CAR);
						ArrayList<CarData> _data = (ArrayList<CarData>)_result.mObj1;
						it.putExtra("data",_data);
						startActivityForResult(it,AppSt.POPUP_CAR);
					}

					@Override
					public void onResponseFail(ApiResult _result) {
						if(_result != null){
							AppSt.DialogShow(PrivteSetting.this,_result.result_msg);
						}
					}
				});

			}
		});

		mCsBt[5].onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kog.e("KDH","4444");
				Intent it = new Intent(PrivteSetting.this,PopupComm.class);
				it.putExtra("ST",AppSt.POPUP_PUSH);
				// Passes the current push list so the popup can show the existing on/off states.
				it.putExtra("data",mUserInfo._PushInfo);
				startActivityForResult(it,AppSt.POPUP_PUSH);

			}
		});


		//old_pw, new_pw, new_pw_2
		mEditText = new EditText[editText_id.length];
		for(int i = 0 ; i < editText_id.length;i++){
			mEditText[i] = (EditText)findViewById(editText_id[i]);
			mEditText[i].setHint(getResources().getStringArray(R.array.setting_pw)[i]);

		}

		CustomButton _confirm = (CustomButton)findViewById(R.id.confirm);
		_confirm.setText(android.R.string.ok);
		_confirm.onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});



		SendData _data = new SendData();
		_data.NET_ID = "MYINFO";
		_data.SendMsg = getString(R.string.SendMsg);
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;

		new NetApi(this,_data,new NetApi.NetResult() {
			@Override
			public void onResponse(ApiResult _result) {
				// From here on, popup results and the push button work on the server's profile
				// rather than the empty placeholder.
				mUserInfo =(UserInfo)_result.mObj1;
				kog.e("KDH","mUserInfo.phone_number = "+mUserInfo.phone_number);
				text_point.setText(mUserInfo.balance_point);
				textMid[2].setText(mUserInfo.phone_number);
				textMid[3].setText(mUserInfo.address1);
				textMid[4].setText(mUserInfo.address2);
				textMid[5].setText(mUserInfo.membership_card);
				textMid[6].setText(mUserInfo.car_name);
				// Any value other than "M", including null, selects the second option.
				if("M".equals(mUserInfo.sex)){
					option1.setChecked(true);
					option1.setButtonDrawable(R.drawable.radio_on);
				}
				else{
					option2.setChecked(true);
					option2.setButtonDrawable(R.drawable.radio_on);
				}
				// Joins the names of enabled entries, each followed by a newline; entries A:Y,
				// B:N, C:Y give "A\nC\n".
				String str = "";
				for(int i = 0 ; i < mUserInfo._PushInfo.size();i++){
					if("Y".equals(mUserInfo._PushInfo.get(i).check_yn)){
						str += mUserInfo._PushInfo.get(i).push_name+"\n";
					}
				}
				textMid[7].setText(str);
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				if(_result != null){
					AppSt.DialogShow(PrivteSetting.this,_result.result_msg);
				}
			}
		});


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled popups and results without data are ignored entirely.
		if(resultCode == RESULT_OK && data != null) {
			if(requestCode == AppSt.POPUP_PHONE){
				//핸드폰 번호 수정
				mLoginData.phone_number = data.getStringExtra("phone_number");
				// Saved to preferences so later screens reading the login data see the new number.
				mPreference.setLoginData(mLoginData);
				textMid[2].setText(mLoginData.phone_number);
			}else if(requestCode == AppSt.POPUP_MEMBER_CARD){
			}else if(requestCode == AppSt.POPUP_CAR){
				//차량 등록
				CarData _CarData = (CarData)data.getSerializableExtra("data");
				// Updates only the in-memory profile and label; this branch sends nothing to the
				// server.
				mUserInfo.car_name = _CarData.car_name;
				textMid[6].setText(mUserInfo.car_name);
			}else if(requestCode == AppSt.POPUP_PUSH){
				//푸쉬메시지 on/off
				mUserInfo._PushInfo = (ArrayList)data.getSerializableExtra("data");
				String str = "";
				for(int i = 0 ; i < mUserInfo._PushInfo.size();i++){
					kog.e("KDH","check_yn = "+mUserInfo._PushInfo.get(i).check_yn);
					if("Y".equals(mUserInfo._PushInfo.get(i).check_yn)){
						str += mUserInfo._PushInfo.get(i).push_name+"\n";
					}
				}
				textMid[7].setText(str);
			}else if(requestCode == AppSt.POPUP_DIALOG_ADDR) {
				if(data != null){
					// Kept in a field so the asynchronous response callback can read the chosen
					// address when it updates the labels.
					mAddrData = (AddrData)data.getSerializableExtra("data");
					SendData _data = new SendData();
					_data.NET_ID = "UPDATE_ADDRESS";
					_data.user_idx = mLoginData.user_idx;
					_data.post_number = mAddrData.post_number;
					_data.address1 = mAddrData.address1;
					_data.address2 = mAddrData.address2;
					_data.SendMsg = getString(R.string.SendMsg);
					new NetApi(this, _data, new NetApi.NetResult() {
						@Override
						public void onResponse(ApiResult _result) {
							textMid[3].setText(mAddrData.address1);
							textMid[4].setText(mAddrData.address2);
						}

						@Override
						public void onResponseFail(ApiResult _result) {
							if (_result != null) {
								AppSt.DialogShow(PrivteSetting.this, _result.result_msg);
							}
						}
					});
				}
			}else if(requestCode == AppSt.POPUP_DIALOGYN) {
				if(data != null){
					kog.e("KDH","POPUP_DIALOGYN data");

					kog.e("KDH","POPUP_DIALOGYN data = "+data.getStringExtra("tag"));
					if(AppSt.POPUP_TAG_DATA.equals(data.getStringExtra("tag"))){
						kog.e("KDH","POPUP_DIALOGYN ");
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Holds the most recent address chosen in the address popup; it stays null until the first
	 * result.
	 */
	AddrData mAddrData = null;

	View.OnClickListener optionOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears both buttons before setting one, so exactly one shows as selected; any view
			// other than radioButton selects the second option.
			option1.setChecked(false);
			option2.setChecked(false);


			option1.setButtonDrawable(R.drawable.radio_off);
			option2.setButtonDrawable(R.drawable.radio_off);
			if(v.getId() == R.id.radioButton){
				option1.setChecked(true);
				option1.setButtonDrawable(R.drawable.radio_on);
			}else{
				option2.setChecked(true);
				option2.setButtonDrawable(R.drawable.radio_on);
			}
		}
	};

}
