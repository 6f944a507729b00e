/*
 * Collects a member's sign-up details, checks them, and posts them to the server as a B2B_JOIN
 * request. The "kind" intent extra sets the title. The BMW kind also shows a notice dialog and
 * adds company index "4" to both the car-list request and the join request. Phone verification,
 * address search and car choice each open PopupComm for a result, and onActivityResult stores what
 * comes back in isPhone, mAddrData and mCarData. The confirm handler will not send until all three
 * are set, and the password fields appear only when the stored login data has no password.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

/* 통합 회원가입*/
public class JoinMember4 extends Activity {
    /**
     * Read from the intent's "kind" extra, defaulting to 0. It is compared with AppSt.CAR_BMW and
     * AppSt.CAR_HD to choose the title and whether company_idx is sent.
     */
    int KIND;

    /**
     * Left-hand labels, filled in order from the join4_title string array. The array needs at
     * least as many entries as there are ids here, or onCreate throws an index exception.
     */
    int[] textLeft_id = {R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView7, R.id.textView10, R.id.textView16,R.id.textView15, R.id.textView8, R.id.textView9};
    TextView[] textMid, textLeft;
    /**
     * Value labels by position: index 0 shows the verified phone, 1 and 2 the two address lines,
     * and 3 the car name. onActivityResult and the confirm handler both rely on these positions.
     */
    int[] textMid_id = {R.id.textView4_1, R.id.textView8_1, R.id.textView9_1, R.id.textView10_1};
    ImageView[] img_radio;
    View[] mView;
    RadioButton option1, option2;
    boolean isAddr, isPhone;
    LoginData mLoginData;
    SettingPreference mPreference;
    /**
     * Both stay null until the matching popup returns data, and the confirm handler refuses to
     * send while either is null.
     */
    CarData mCarData = null;
    AddrData mAddrData = null;

    // 라디오 버튼 클릭시..
    View.OnClickListener optionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            option1.setChecked(false);
            option2.setChecked(false);
            option1.setButtonDrawable(R.drawable.radio_off);
            option2.setButtonDrawable(R.drawable.radio_off);

            if (v.getId() == R.id.radioButton) {
                option1.setChecked(true);
                option1.setButtonDrawable(R.drawable.radio_on);
            } else {
                option2.setChecked(true);
                option2.setButtonDrawable(R.drawable.radio_on);
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout set with
        // setFeatureInt after it, or the title bar layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.join_member4);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        AppSt.getBar(this, getWindow(), getClass(), false);
        KIND=getIntent().getIntExtra("kind",0);
        TextView text_title= (TextView) getWindow().findViewById(R.id.textView);

        if(KIND==AppSt.CAR_BMW){
            text_title.setText(getString(R.string.join4_title1));
            AppSt.DialogShow(this, getString(R.string.join4_text2));
        }else if(KIND==AppSt.CAR_HD){
            text_title.setText(getString(R.string.join4_title2));
        }

        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        AppSt.KeyBoardDown(getWindow());

        mPreference = new SettingPreference(JoinMember4.this);
        // The stored login data does two jobs: its phone number seeds the phone popup, and its
        // password decides whether the password section is shown.
        mLoginData = mPreference.getLoginData();
        textMid = new TextView[textMid_id.length];
        for (int i = 0; i < textMid_id.length; i++) {
            textMid[i] = (TextView) findViewById(textMid_id[i]);
        }
        String[] str_left = getResources().getStringArray(R.array.join4_title);
        textLeft = new TextView[textLeft_id.length];
        for (int i = 0; i < textLeft_id.length; i++) {
            textLeft[i] = (TextView) findViewById(textLeft_id[i]);
            // Label texts come from resources by index, so reordering textLeft_id changes which
            // title each label gets.
            textLeft[i].setText(str_left[i]);
        }

        final CustomButton2 mCsBt1 = (CustomButton2) findViewById(R.id.cs_bt1);
        mCsBt1.setText(R.string.join3_text1);

        final CustomButton2 mCsBt2 = (CustomButton2) findViewById(R.id.cs_bt2);
        mCsBt2.setText(R.string.search);

        // Opens the phone verification popup with the currently stored number. Its answer comes
        // back in onActivityResult under request code POPUP_PHONE.
        mCsBt1.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(JoinMember4.this, PopupComm.class);
                it.putExtra("ST", AppSt.POPUP_PHONE);
                it.putExtra("kind", AppSt.JOIN_B2B);
                it.putExtra("phone", mLoginData.phone_number);
                startActivityForResult(it, AppSt.POPUP_PHONE);
            }
        });

        // Opens the address search popup; the chosen address returns under POPUP_DIALOG_ADDR.
        mCsBt2.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(JoinMember4.this, PopupComm.class);
                it.putExtra("ST", AppSt.POPUP_DIALOG_ADDR);
                startActivityForResult(it, AppSt.POPUP_DIALOG_ADDR);
            }
        });


        option1 = (RadioButton) findViewById(R.id.radioButton);
        option2 = (RadioButton) findViewById(R.id.radioButton2);
        option1.setOnClickListener(optionOnClickListener);
        option2.setOnClickListener(optionOnClickListener);
        // The first option starts selected, so sex defaults to "M" unless the user switches.
        option1.setChecked(true);
        option1.setButtonDrawable(R.drawable.radio_on);

        final EditText mEditName = (EditText) findViewById(R.id.editText101); //이름
        final EditText mEditEmail = (EditText) findViewById(R.id.editText102); //이메일
        final EditText mEditText2 = (EditText) findViewById(R.id.editText2);// 비밀번호 설정
        final EditText mEditText3 = (EditText) findViewById(R.id.editText3);// 비밀번호 확인
        final EditText mEditText10 = (EditText) findViewById(R.id.editText10);// 생년월일 입력
        final EditText mEditVin = (EditText) findViewById(R.id.editText16);// 차대번호 입력
        final EditText mEditCard = (EditText) findViewById(R.id.editText103);//멤버쉽카드 설정


        LinearLayout L_Password = (LinearLayout) findViewById(R.id.L_Password);

        // With no stored password the user must set one here. Otherwise the section is hidden and
        // the confirm handler skips the empty-password checks.
        if (mLoginData.password == null || TextUtils.isEmpty(mLoginData.password)) {
            L_Password.setVisibility(View.VISIBLE);
        } else {
            L_Password.setVisibility(View.GONE);
        }

        // In test builds, prefills several fields to speed up manual testing.
        if (kog.TEST) {
            mEditName.setText("홍길동");
            mEditEmail.setText("tester@mail.example");
            mEditText10.setText("19840701");
            mEditCard.setText("1010010006641526");
        }


        final CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
        _confirm.setText(R.string.join4_text1);
        _confirm.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String name = mEditName.getText().toString();
                String mEmail = mEditEmail.getText().toString();
                // The phone number is read from the label that onActivityResult sets, not from an
                // edit field.
                String phone = textMid[0].getText().toString();
                String pw = mEditText2.getText().toString();
                String pw1 = mEditText3.getText().toString();
                String birthday = mEditText10.getText().toString();
                String vin = mEditVin.getText().toString();
                String card = mEditCard.getText().toString();

                // The confirmation field is checked first, so if both password fields are empty
                // the user sees join3_mg5.
                if (mLoginData.password == null || TextUtils.isEmpty(mLoginData.password)) {

                    if (pw1.length() == 0) {
                        Toast.makeText(JoinMember4.this, R.string.join3_mg5, Toast.LENGTH_LONG).show();
                        return;
                    } else if (pw.length() == 0) {
                        Toast.makeText(JoinMember4.this, R.string.join3_mg4, Toast.LENGTH_LONG).show();
                        return;
                    }

                }

                // Checks run in a fixed order and only the first failure is reported. For example,
                // with a name filled in but the email empty, only join4_hint2 shows and nothing is
                // sent.
                if (name.length() == 0) {
                    Toast.makeText(JoinMember4.this, R.string.join4_hint1, Toast.LENGTH_LONG).show();
                } else if(mEmail.length()==0){
                    Toast.makeText(JoinMember4.this, R.string.join4_hint2, Toast.LENGTH_LONG).show();
                }else if(vin.length() ==0){
                    Toast.makeText(JoinMember4.this, R.string.join4_hint3, Toast.LENGTH_LONG).show();
                }else if(card.length() ==0){
                    Toast.makeText(JoinMember4.this, R.string.join4_hint5, Toast.LENGTH_LONG).show();
                } else if (birthday.length() == 0) {
                    Toast.makeText(JoinMember4.this, R.string.join3_mg6, Toast.LENGTH_LONG).show();
                } else if (mCarData == null) {
                    Toast.makeText(JoinMember4.this, R.string.join3_mg1, Toast.LENGTH_LONG).show();
                } else if (mAddrData == null) {
                    Toast.makeText(JoinMember4.this, R.string.join3_mg2, Toast.LENGTH_LONG).show();
                } else if (!isPhone) {
                    Toast.makeText(JoinMember4.this, R.string.join3_mg3, Toast.LENGTH_LONG).show();
                } else if (!pw.equals(pw1)) {
                    AppSt.DialogShow(JoinMember4.this, getString(R.string.join2_msg2));
                } else {
                    SendData _data = new SendData();


                    _data.NET_ID = "B2B_JOIN";

                    _data.SendMsg = getString(R.string.SendMsg);
                    // Only the BMW kind adds a company index; other kinds leave company_idx unset.
                    if(KIND==AppSt.CAR_BMW){
                        _data.company_idx = "4";
                    }

                    _data.user_name = name;
                    _data.email = mEmail;
                    _data.phone_number = phone;
                    // Sends the confirmation value, which by this point equals pw.
                    _data.password = pw1;
                    // The first radio button maps to "M" and any other state maps to "F".
                    if (option1.isChecked()) {
                        _data.sex = "M";
                    } else {
                        _data.sex = "F";
                    }
                    _data.birthday = birthday;
                    _data.post_number = mAddrData.post_number;
                    _data.address1 = mAddrData.address1;
                    _data.address2 = mAddrData.address2;

                    // The text from the VIN field is sent as car_number.
                    _data.car_number = vin;
                    _data.membership_card = card;
                    _data.car_idx = mCarData.car_idx;

                    // On success, shows the server's message and closes the screen. On failure,
                    // shows the message in a dialog only when a result object exists, leaving the
                    // form filled in for another try.
                    new NetApi(JoinMember4.this, _data, new NetApi.NetResult() {
                        @Override
                        public void onResponse(ApiResult _result) {
                            Toast.makeText(JoinMember4.this, "" + _result.result_msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onResponseFail(ApiResult _result) {
                            if (_result != null) {
                                AppSt.DialogShow(JoinMember4.this, _result.result_msg);
                            }
                        }
                    });
                }

            }
        });


        //차량 리스트 호출
        RelativeLayout R_10 = (RelativeLayout) findViewById(R.id.R_10);
        // Fetches the car list from the server before opening the car popup. The car the user
        // picks returns under POPUP_CAR.
        R_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kog.e("DEV", "R_10");
                SendData _data = new SendData();
                _data.NET_ID = "CAR_LIST";
                // Uses the same BMW company index as the join request, so the listed cars match
                // the kind being joined.
                if(KIND==AppSt.CAR_BMW){
                    _data.company_idx = "4";
                }
                _data.SendMsg = getString(R.string.SendMsg);
                new NetApi(JoinMember4.this, _data, new NetApi.NetResult() {
                    @Override
                    public void onResponse(ApiResult _result) {

                        Intent it = new Intent(JoinMember4.this, PopupComm.class);
                        it.putExtra("ST", AppSt.POPUP_CAR);
                        it.putExtra("kind", AppSt.JOIN_B2B);
                        // The car list is expected in mObj1. The cast is unchecked, and the list
                        // is passed to the popup as a Serializable extra.
                        ArrayList<CarData> _data = (ArrayList<CarData>) _result.mObj1;
                        it.putExtra("data", _data);
                        startActivityForResult(it, AppSt.POPUP_CAR);

                    }

                    @Override
                    public void onResponseFail(ApiResult _result) {
                        if (_result != null) {
                            AppSt.DialogShow(JoinMember4.this, _result.result_msg);
                        }
                    }
                });

            }

        });

        // Sets the birthday again in test builds, after all handlers are attached.
        if (kog.TEST) {
            mEditText10.setText("19840701");
        }


    }

    // 휴대폰 팝업창,팝업 페이지 인터페이스
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled popup leaves earlier selections and
        // isPhone unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppSt.POPUP_PHONE) {
                if (data != null) {
                    isPhone = true;
                    // The verified number is saved back to preferences, so it persists beyond this
                    // screen and is also what a later phone popup starts with.
                    mLoginData.phone_number = data.getStringExtra("phone_number");
                    mPreference.setLoginData(mLoginData);
                    textMid[0].setText(mLoginData.phone_number);
                }
            } else if (requestCode == AppSt.POPUP_CAR) {
                if (data != null) {
                    // Each popup returns its choice as a Serializable under the "data" key.
                    mCarData = (CarData) data.getSerializableExtra("data");
                    textMid[3].setText(mCarData.car_name);
                }
            } else if (requestCode == AppSt.POPUP_DIALOG_ADDR) {
                if (data != null) {
                    mAddrData = (AddrData) data.getSerializableExtra("data");
                    textMid[1].setText(mAddrData.address1);
                    textMid[2].setText(mAddrData.address2);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
