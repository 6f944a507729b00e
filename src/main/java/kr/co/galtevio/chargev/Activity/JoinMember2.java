/*
 * Runs the basic sign-up form. It collects name, email, phone, password and password confirmation,
 * and requires the terms checkbox to be ticked. It then sends a JOIN_NORMAL request through
 * NetApi. The confirm listener reads the mEditText array, which onCreate fills only after
 * registering that listener; this works because the array is read only when confirm is clicked. On
 * success the returned LoginData replaces what SettingPreference holds, and the screen closes.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class JoinMember2 extends Activity {
	/**
	 * Filled by position from edit_id and used by index: 0 name, 1 email, 2 phone, 3 password, 4
	 * confirmation, so the hint array needs at least five entries.
	 */
	EditText []mEditText;
	int []edit_id={R.id.editText1,R.id.editText2,R.id.editText3,R.id.editText4,R.id.editText5};
	CustomButton _confirm;
	SettingPreference mPreference;
	/**
	 * Starts false, so confirm shows join2_msg1 until the checkbox image is tapped; each tap flips
	 * it.
	 */
	boolean isCheck;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.join_member2);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	AppSt.getBar(this, getWindow(), this.getClass(), false);
    	getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	mPreference=new SettingPreference(this);
    	// The hint array sets how many fields are looked up and also supplies the field name used
    	// in the empty-field message.
    	final String []_hint=getResources().getStringArray(R.array.join2_hint);
    	mEditText=new EditText[_hint.length];
    	
    	_confirm=(CustomButton)findViewById(R.id.confirm);
    	_confirm.setText(R.string.confirm1);
    	_confirm.onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kog.e("DEV", "test1");
				if(isCheck){
					// Fields are checked in index order and the first empty one stops the click,
					// for example an empty email gives fail_msg1 formatted with _hint[1].
					for(int i=0;i<mEditText.length;i++){
						String str=mEditText[i].getText().toString();
						if(str.length()==0){
							String msg=String.format(getString(R.string.fail_msg1), _hint[i]);
							AppSt.DialogShow(JoinMember2.this, msg);
							return;
						}
					}
					//비밀번호 검증
					String pw=mEditText[3].getText().toString();
					String pw1=mEditText[4].getText().toString();
					// The comparison is exact and case-sensitive, and a mismatch stops before any
					// request is built.
					if(!pw.equals(pw1)){
						AppSt.DialogShow(JoinMember2.this, getString(R.string.join2_msg2));
						return;
					}
					SendData _data=new SendData();
					_data.NET_ID="JOIN_NORMAL";
					_data.email=mEditText[1].getText().toString();
					_data.user_name=mEditText[0].getText().toString();
					_data.phone_number=mEditText[2].getText().toString();
					_data.password=mEditText[3].getText().toString();
					// The push registration id stored in preferences is sent along with the
					// account fields.
					_data.push_id=mPreference.getRegId();
					_data.SendMsg=getString(R.string.SendMsg);
					new NetApi(JoinMember2.this, _data, new NetResult() {
						@Override
						public void onResponse(ApiResult _result) {
							// The response object is cast to LoginData and stored whole, then
							// finish returns to the previous screen.
							LoginData _Ldata=(LoginData) _result.mObj1;
							mPreference.setLoginData(_Ldata);
							finish();
						}
						@Override
						public void onResponseFail(ApiResult _result) {
							// A null failure result shows no dialog at all.
							if(_result!=null)
								AppSt.DialogShow(JoinMember2.this, _result.result_msg);
						}
					});
				}else{
					AppSt.DialogShow(JoinMember2.this, getString(R.string.join2_msg1));
				}
			}
		});
    	for(int i=0;i<_hint.length;i++){
    		mEditText[i]=(EditText)findViewById(edit_id[i]);
    		mEditText[i].setHint(_hint[i]);
    	}
    	final ImageView imageView1=(ImageView)findViewById(R.id.imageView1);
    	// The drawable comes from AppSt.IsCheckBox for the current flag, so the same call keeps
    	// the image in step after each toggle.
    	imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
    	imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheck=!isCheck;
				imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
			}
		});
    	
    	TextView textView1=(TextView)findViewById(R.id.textView1);
    	TextView textView2=(TextView)findViewById(R.id.textView2);
    	
    	// OR-ing keeps the view's existing paint flags and only adds underlining.
    	textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	textView2.setPaintFlags(textView2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	
    	textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(JoinMember2.this, ChargerWebView.class);
				// Both links open ChargerWebView and differ only in the ST extra.
				it.putExtra("ST", AppSt.WEB_USE);
				startActivity(it);
			}
		});
    	textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(JoinMember2.this, ChargerWebView.class);
				it.putExtra("ST", AppSt.WEB_PRIVE);
				startActivity(it);
			}
		});
    }
}
