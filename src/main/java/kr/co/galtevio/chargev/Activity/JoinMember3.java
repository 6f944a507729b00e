/*
 * Upgrades a logged-in member to a regular membership. It shows the stored name, email and phone
 * from SettingPreference and loads the product list into radio rows. Popup screens handle phone
 * verification, address search and car choice. Their results come back through onActivityResult
 * and are kept in the shared fields isPhone, mAddrData and mCarData, while curPos holds the chosen
 * product. Confirm validates everything and sends JOIN_REGULAR, then merges the reply into the
 * stored LoginData, saves it and closes. In kog.TEST mode, confirm opens the payment sample
 * instead, and its REQ_PAYMENT result sends the same request from onActivityResult.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class JoinMember3 extends Activity {
	/**
	 * Loaded in onCreate and dereferenced right away, so the screen expects login data to be
	 * stored already; the phone popup and the join reply both update it and write it back.
	 */
	LoginData mLoginData;
	TextView []textLeft,textMid;
	int []textLeft_id={R.id.textView2,R.id.textView3,R.id.textView4,R.id.textView5,R.id.textView7,R.id.textView10,R.id.textView8,R.id.textView9};
	int []textMid_id={R.id.textView2_1,R.id.textView3_1,R.id.textView4_1,R.id.textView8_1,R.id.textView9_1,R.id.textView10_1};
	
	SettingPreference mPreference;
	/**
	 * Becomes true only when the phone popup returns RESULT_OK with data; confirm refuses to send
	 * outside test mode until then.
	 */
	boolean isPhone;
	/**
	 * PW, PW1 and birthday are captured on each confirm click and kept as fields so the
	 * REQ_PAYMENT branch can reuse them after the payment screen returns.
	 */
	String PW;
	String PW1;
	String birthday;
	
	View[]mView;
	/**
	 * Replaced by the real product count when the list arrives.
	 */
	int _size=3;
	/**
	 * -1 means no product chosen; a row tap sets it from that row's tag.
	 */
	int curPos=-1;
	ArrayList<ProductModel> mProductModel=new ArrayList<ProductModel>();
	ImageView[]img_radio;
	RadioButton option1;
	RadioButton option2;
	
	/**
	 * Both stay null until their popups return a result.
	 */
	CarData mCarData=null;
	AddrData mAddrData=null;
	boolean isAddr;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.join_member3);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	AppSt.getBar(JoinMember3.this, getWindow(), this.getClass(), false);
    	getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	AppSt.KeyBoardDown(getWindow());
    	AppSt.DialogShow(JoinMember3.this, this.getString(R.string.member_msg));
    	mPreference=new SettingPreference(this);
    	// The value views below read user_name, email and phone_number straight from this object.
    	mLoginData=mPreference.getLoginData();
    	
    	textMid=new TextView[6];
    	for(int i=0;i<textMid_id.length;i++){
    		textMid[i]=(TextView)findViewById(textMid_id[i]);
    	}
    	textMid[0].setText(mLoginData.user_name);
    	textMid[1].setText(mLoginData.email);
    	textMid[2].setText(mLoginData.phone_number);
    	String []str_left=getResources().getStringArray(R.array.join3_title);
    	textLeft=new TextView[8];
    	// The loop is bounded by the id array, so join3_title must supply at least eight strings.
    	for(int i=0;i<textLeft_id.length;i++){
    		textLeft[i]=(TextView)findViewById(textLeft_id[i]);
    		textLeft[i].setText(str_left[i]);
    	}
    	CustomButton2 mCsBt1=(CustomButton2)findViewById(R.id.cs_bt1);
    	mCsBt1.setText(R.string.join3_text1);
    	CustomButton2 mCsBt2=(CustomButton2)findViewById(R.id.cs_bt2);
    	mCsBt2.setText(R.string.search);

    	mCsBt1.onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(JoinMember3.this, PopupComm.class);
				// The current phone number goes to the popup, and the verified number comes back
				// as the phone_number extra.
				it.putExtra("ST", AppSt.POPUP_PHONE);
				it.putExtra("phone", mLoginData.phone_number);
				startActivityForResult(it, AppSt.POPUP_PHONE);
			}
		});
    	mCsBt2.onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(JoinMember3.this, PopupComm.class);
				it.putExtra("ST", AppSt.POPUP_DIALOG_ADDR);
				startActivityForResult(it, AppSt.POPUP_DIALOG_ADDR);
			}
		});
    	//성별 라디오박스
    	option1=(RadioButton)findViewById(R.id.radioButton);
    	option2=(RadioButton)findViewById(R.id.radioButton2);
    	option1.setOnClickListener(optionOnClickListener);
    	option2.setOnClickListener(optionOnClickListener);
    	// The first option starts selected with its "on" drawable, so sex defaults to "M".
    	option1.setChecked(true);
    	option1.setButtonDrawable(R.drawable.radio_on);
    	final EditText mEditText=(EditText)findViewById(R.id.editText2);
    	final EditText mEditText2=(EditText)findViewById(R.id.editText3);
    	final EditText mEditText10=(EditText)findViewById(R.id.editText10);
    	LinearLayout L_Password=(LinearLayout)findViewById(R.id.L_Password);
    	//비밀번호가 이미 있으면 비밀번호 입력 숨김
		if(mLoginData.password!=null && !TextUtils.isEmpty(mLoginData.password)){
			L_Password.setVisibility(View.GONE);
		}else{
			L_Password.setVisibility(View.VISIBLE);
		}
    	final LinearLayout L_1=(LinearLayout)findViewById(R.id.L_1);
    	
    	//확인 버튼
    	CustomButton _confirm=(CustomButton)findViewById(R.id.confirm);
    	_confirm.setText(R.string.join3_text2);
    	_confirm.onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read at click time, not while typing.
				PW=mEditText.getText().toString();
    			PW1=mEditText2.getText().toString();
    			birthday=mEditText10.getText().toString();
    			
    			if(kog.TEST){
    				// In test mode the validation is skipped, the name, phone and email are
    				// replaced with fixed test values, and AppCallSample is started. Its result
    				// code 8 sends JOIN_REGULAR from onActivityResult. A product must be picked first.
    				if(curPos==-1){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg7, Toast.LENGTH_LONG).show();
    					return;
    				}
    				Intent it=new Intent(JoinMember3.this, AppCallSample.class);
    				ProductModel _data=new ProductModel();
    				_data.P_GOODS=mProductModel.get(curPos).name;
    				_data.P_AMT=mProductModel.get(curPos).amount;
    				// These values overwrite the in-memory login data, and the REQ_PAYMENT success
    				// path saves mLoginData, so they reach preferences as well.
    				mLoginData.user_name="홍길동";
    				_data.P_UNAME="홍길동";
    				mLoginData.phone_number="01000000000";
    				_data.P_MOBILE="01000000000";
    				mLoginData.email="tester@mail.example";
    				_data.P_EMAIL="tester@mail.example";
    				it.putExtra("data", _data);
    				// The payment screen's reply is handled in onActivityResult under REQ_PAYMENT.
    				startActivityForResult(it, AppSt.REQ_PAYMENT);
    			}else{
    				//비밀번호가 없는 사용자만 비밀번호 입력 체크
    				if(mLoginData.password==null || TextUtils.isEmpty(mLoginData.password)){
    					// Confirmation is checked before the password itself, so with both empty
    					// the join3_mg5 message is shown.
    					if(PW1.length()==0){
    						Toast.makeText(JoinMember3.this, R.string.join3_mg5, Toast.LENGTH_LONG).show();
    						return;
    					}else if(PW.length()==0){
    						Toast.makeText(JoinMember3.this, R.string.join3_mg4, Toast.LENGTH_LONG).show();
    						return;
    					}
    					
    				}
    				// Checks run in this order, and the first failing one shows its message and
    				// stops: birthday, car, address, phone verification, password match, product.
    				if(birthday.length()==0){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg6, Toast.LENGTH_LONG).show();
    				}
    				else if(mCarData==null){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg1, Toast.LENGTH_LONG).show();
    				}
    				else if(mAddrData==null){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg2, Toast.LENGTH_LONG).show();
    				}
    				else if(!isPhone){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg3, Toast.LENGTH_LONG).show();
    				}else if(!PW.equals(PW1)){
    					AppSt.DialogShow(JoinMember3.this, getString(R.string.join2_msg2));
    				}
    				else if(curPos==-1){
    					Toast.makeText(JoinMember3.this, R.string.join3_mg7, Toast.LENGTH_LONG).show();
    				}else{
    					// Declared final so the response callback can copy user_idx back from the
    					// request.
    					final SendData _data=new SendData();
    					_data.NET_ID="JOIN_REGULAR";
    					_data.SendMsg=getString(R.string.SendMsg);
    					_data.user_idx=mLoginData.user_idx;
    					_data.password=PW1;
    					_data.post_number=mAddrData.post_number;
    					_data.address1=mAddrData.address1;
    					_data.address2=mAddrData.address2;
    					_data.birthday=birthday;
    					// Only the first option gives "M"; any other state gives "F".
    					if(option1.isChecked())
    						_data.sex="M";
    					else
    						_data.sex="F";
    					_data.birthday=birthday;
    					_data.car_idx=mCarData.car_idx;
    					_data.pay_class=AppSt.PAY_CLASS;
    					_data.tran_idx=mProductModel.get(curPos).tran_idx;
    					_data.apply_number="TEST";
    					_data.apply_dt=AppSt.getCalendar(AppSt.TODAY);
    					new NetApi(JoinMember3.this, _data, new NetResult() {
							@Override
							public void onResponse(ApiResult _result) {
								// Chosen fields from the reply are merged into the existing
								// LoginData rather than replacing it, so name, email and phone
								// stay as they are locally. Adding "" turns a null message into
								// the text "null".
								LoginData _Ldata=(LoginData) _result.mObj1;
								mLoginData.user_idx=_data.user_idx;
								mLoginData.user_level=_Ldata.user_level;
								mLoginData.sex=_Ldata.sex;
								mLoginData.birthday=_Ldata.birthday;
								mLoginData.post_number=_Ldata.post_number;
								mLoginData.address1=_Ldata.address1;
								mLoginData.address2=_Ldata.address2;
								mLoginData.reservation_yn=_Ldata.reservation_yn;
								mLoginData.roaming_yn=_Ldata.roaming_yn;
								mLoginData.balance_point=_Ldata.balance_point;
								mLoginData.membership_card=_Ldata.membership_card;
								
								mPreference.setLoginData(mLoginData);
								Toast.makeText(JoinMember3.this, _result.result_msg+"", Toast.LENGTH_SHORT).show();
								finish();
							}
							@Override
							public void onResponseFail(ApiResult _result) {
								if(_result!=null)
									AppSt.DialogShow(JoinMember3.this, _result.result_msg);
							}
						});
    				}
    			}
    			
			}
		});
		//상품 리스트
		SendData _data=new SendData();
		// The product list is requested once during onCreate, apart from any click, and rows
		// appear when it answers.
		_data.NET_ID="PRODUCT_LIST";
		_data.SendMsg=getString(R.string.SendMsg);
		new NetApi(JoinMember3.this, _data, new NetResult() {
			@Override
			public void onResponse(ApiResult _result) {
				mProductModel=(ArrayList<ProductModel>) _result.mObj1;
				_size=mProductModel.size();
				mView=new View[_size];
				img_radio=new ImageView[_size];
				for(int i=0;i<_size;i++){
					mView[i]=getLayoutInflater().inflate(R.layout.view_form_radio, null);
					// The row index stored as the tag is read back as curPos when the row is
					// tapped.
					mView[i].setTag(i);
					LinearLayout L_bg=(LinearLayout) mView[i].findViewById(R.id.L_bg);
					ProductModel _model=mProductModel.get(i);
					TextView text1=(TextView) mView[i].findViewById(R.id.textView1);
					TextView text2=(TextView) mView[i].findViewById(R.id.textView2);
					
					// Amount and credit are inserted into the input_won and pay_text3 format
					// strings.
					String amount=String.format(getString(R.string.input_won), _model.amount);
					String credit=String.format(getString(R.string.pay_text3), _model.credit);
					text1.setText(amount);
					text2.setText(credit);
					
					// With three products the rows get top, middle and bottom backgrounds; with a
					// single product it gets the top one, because the i==0 check comes first.
					if(i==0)
						L_bg.setBackgroundResource(R.drawable.myinfo_top_bg);
					else if(i==_size-1)
						L_bg.setBackgroundResource(R.drawable.myinfo_bottom_bg);
					else
						L_bg.setBackgroundResource(R.drawable.myinfo_middle_bg);
					img_radio[i]=(ImageView) mView[i].findViewById(R.id.imageView5);
					img_radio[i].setBackgroundResource(R.drawable.radio_off);
					
					mView[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// All radios are cleared before the tapped one is set, so at most one
							// product shows as selected.
							for(int j=0;j<_size;j++)
								img_radio[j].setBackgroundResource(R.drawable.radio_off);
							curPos=(Integer) v.getTag();
							img_radio[curPos].setBackgroundResource(R.drawable.radio_on);
						}
					});
					
					L_1.addView(mView[i]);
				}
				
			}
			@Override
			public void onResponseFail(ApiResult _result) {
				if(_result!=null)
					AppSt.DialogShow(JoinMember3.this, _result.result_msg);
			}
		});
		//차종 리스트 호출
		RelativeLayout R_10=(RelativeLayout)findViewById(R.id.R_10);
		// The car list is fetched again on every tap, and the popup opens only after it arrives;
		// the chosen car returns under POPUP_CAR.
		R_10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				kog.e("DEV", "R_10");
				SendData _data=new SendData();
				_data.NET_ID="CAR_LIST";
				_data.SendMsg=getString(R.string.SendMsg);
				new NetApi(JoinMember3.this, _data, new NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						Intent it=new Intent(JoinMember3.this, PopupComm.class);
						it.putExtra("ST", AppSt.POPUP_CAR);
						ArrayList<CarData>_data=(ArrayList<CarData>) _result.mObj1;
						it.putExtra("data", _data);
						startActivityForResult(it, AppSt.POPUP_CAR);
					}
					@Override
					public void onResponseFail(ApiResult _result) {
						if(_result!=null)
							AppSt.DialogShow(JoinMember3.this, _result.result_msg);
					}
				});
			}
		});
		// In test mode the birthday field is prefilled so the birthday check passes.
		if(kog.TEST)
			mEditText10.setText("19840701");
    }
    
    /**
     * Shared by both options: it clears both and then sets only the tapped one, because setChecked
     * alone would leave the drawables unchanged.
     */
    View.OnClickListener optionOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			option1.setChecked(false);
			option2.setChecked(false);
			option1.setButtonDrawable(R.drawable.radio_off);
			option2.setButtonDrawable(R.drawable.radio_off);
			// Any view other than radioButton selects the second option.
			if(v.getId()==R.id.radioButton){
				option1.setChecked(true);
				option1.setButtonDrawable(R.drawable.radio_on);
			}
			else{
				option2.setChecked(true);
				option2.setButtonDrawable(R.drawable.radio_on);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, including the super call below.
		if (resultCode == RESULT_OK) {
			if (requestCode == AppSt.POPUP_PHONE) {
				if (null != data) {
					// The verified number is saved to preferences at once and shown in the phone
					// value view.
					isPhone=true;
					mLoginData.phone_number=data.getStringExtra("phone_number");
					mPreference.setLoginData(mLoginData);
					textMid[2].setText(mLoginData.phone_number);
				}
			}else if(requestCode==AppSt.POPUP_CAR){
				if(null!=data){
					mCarData=(CarData) data.getSerializableExtra("data");
					textMid[5].setText(mCarData.car_name);
				}
			}else if(requestCode==AppSt.POPUP_DIALOG_ADDR){
				if(null!=data){
					mAddrData=(AddrData) data.getSerializableExtra("data");
					textMid[3].setText(mAddrData.address1);
					textMid[4].setText(mAddrData.address2);
				}
			}else if(requestCode==AppSt.REQ_PAYMENT){
				// Sends the same JOIN_REGULAR request as the non-test confirm path, built from the
				// fields captured at the last confirm click and the current selections.
				final SendData _data=new SendData();
				_data.NET_ID="JOIN_REGULAR";
				_data.SendMsg=getString(R.string.SendMsg);
				_data.user_idx=mLoginData.user_idx;
				_data.password=PW1;
				_data.post_number=mAddrData.post_number;
				_data.address1=mAddrData.address1;
				_data.address2=mAddrData.address2;
				_data.birthday=birthday;
				if(option1.isChecked())
					_data.sex="M";
				else
					_data.sex="F";
				_data.birthday=birthday;
				_data.car_idx=mCarData.car_idx;
				_data.pay_class=AppSt.PAY_CLASS;
				_data.tran_idx=mProductModel.get(curPos).tran_idx;
				_data.apply_number="TEST";
				_data.apply_dt=AppSt.getCalendar(AppSt.TODAY);
				new NetApi(JoinMember3.this, _data, new NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						LoginData _Ldata=(LoginData) _result.mObj1;
						mLoginData.user_idx=_data.user_idx;
						mLoginData.user_level=_Ldata.user_level;
						mLoginData.sex=_Ldata.sex;
						mLoginData.birthday=_Ldata.birthday;
						mLoginData.post_number=_Ldata.post_number;
						mLoginData.address1=_Ldata.address1;
						mLoginData.address2=_Ldata.address2;
						mLoginData.reservation_yn=_Ldata.reservation_yn;
						mLoginData.roaming_yn=_Ldata.roaming_yn;
						mLoginData.balance_point=_Ldata.balance_point;
						mLoginData.membership_card=_Ldata.membership_card;
						
						mPreference.setLoginData(mLoginData);
						Toast.makeText(JoinMember3.this, _result.result_msg+"", Toast.LENGTH_SHORT).show();
						finish();
					}
					@Override
					public void onResponseFail(ApiResult _result) {
						if(_result!=null)
							AppSt.DialogShow(JoinMember3.this, _result.result_msg);
					}
				});
			}
			// Reached only for RESULT_OK, after the matching branch has run.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
