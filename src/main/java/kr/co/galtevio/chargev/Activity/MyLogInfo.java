/*
 * Runs a two-field form that asks the server to recover either a login ID or a password, with the
 * mode taken from the "tag" intent extra. Mode ID (1) collects a name and a phone number and sends
 * FIND_ID. Any other value collects an email and a name, checks the email format, and sends
 * FIND_PW. The fields' hints also form the comma-joined label above the form and name the field in
 * error messages. A FIND_ID reply is shown in a dialog and the screen stays open, while a
 * successful FIND_PW reply is shown as a toast and the screen closes.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.R;

public class MyLogInfo extends Activity {
    /**
     * Tag value that selects find-ID mode; any other value, including the default 0 when the extra
     * is absent, selects find-password mode.
     */
    final int ID=1;

    EditText[] mEditText1;
    /**
     * Array order fixes each field's index: indexes 0 and 1 are what the validation loop and both
     * request payloads read.
     */
    int[] edit_id = {R.id.editText1, R.id.editText2};

    int mTag;
    /**
     * Counter for the hint-joining loop in onCreate, kept as a field rather than a local; it
     * starts at 0 and ends equal to the field count.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.my_log_info);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        TextView text_title = (TextView) getWindow().findViewById(R.id.textView);
        mTag = getIntent().getIntExtra("tag", 0);

        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView10 = (TextView) findViewById(R.id.textView10);

        // Needs at least three entries, since password mode reads index 2 for the email hint.
        String[] title1 = getResources().getStringArray(R.array.title_myloginfo1);
        mEditText1 = new EditText[edit_id.length];
        for (int i = 0; i < mEditText1.length; i++) {
            mEditText1[i] = (EditText) findViewById(edit_id[i]);
            mEditText1[i].setHint(title1[i]);
        }

        if (mTag == ID) {
            // Field 1 holds the phone number in ID mode, so it gets a phone keypad.
            mEditText1[1].setInputType(InputType.TYPE_CLASS_PHONE);
            text_title.setText(R.string.login_text2);
        }else {
            text_title.setText(R.string.login_text3);
            // Password mode relabels the fields: field 0 becomes the email, and field 1 takes the
            // name hint that field 0 had in ID mode.
            mEditText1[0].setHint(title1[2]);
            mEditText1[1].setHint(title1[0]);
            textView10.setText(R.string.my_log_text2);
        }

        // Joins the hints with a trailing comma that the substring below drops; for example, hints
        // A and B give "A,B," and then "A,B".
        String hints = "";
        while (i < mEditText1.length) {
            hints += mEditText1[i].getHint() + ",";
            i++;
        }

        TextView text1 = (TextView) findViewById(R.id.textView1);
        text1.setText(hints.substring(0, hints.length() - 1));
        CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
        _confirm.setText(android.R.string.ok);
        _confirm.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first empty field with a message naming it by its hint; in password
                // mode field 0 must also pass the email check and fails with the same message.
                for (int i = 0; i < mEditText1.length; i++) {
                    String str = mEditText1[i].getText().toString();
                    if (str.length() <= 0) {
                        String msg = String.format(getString(R.string.fail_msg1), mEditText1[i].getHint());
                        AppSt.DialogShow(MyLogInfo.this, msg);
                        return;
                    }else if (mTag!=ID && i==0) {
                        if (!AppSt.isValidEmail(str)) {
                            String msg = String.format(getString(R.string.fail_msg1), mEditText1[i].getHint());
                            AppSt.DialogShow(MyLogInfo.this, msg);
                            return;
                        }
                    }
                }

                if (mTag == ID) {
                    SendData _data = new SendData();
                    _data.SendMsg = getString(R.string.SendMsg);
                    _data.NET_ID = "FIND_ID";
                    _data.user_name = mEditText1[0].getText().toString();
                    _data.phone_number = mEditText1[1].getText().toString();

                    new NetApi(MyLogInfo.this, _data, new NetApi.NetResult() {
                        @Override
                        public void onResponse(ApiResult _result) {
                            AppSt.DialogShow(MyLogInfo.this, _result.result_msg);
                        }

                        @Override
                        public void onResponseFail(ApiResult _result) {
                            // A null failure result is ignored, so no dialog appears.
                            if (_result != null) {
                                AppSt.DialogShow(MyLogInfo.this, _result.result_msg);
                            }
                        }
                    });

                }else {
                    SendData _data = new SendData();
                    _data.SendMsg = getString(R.string.SendMsg);
                    _data.NET_ID = "FIND_PW";
                    _data.email = mEditText1[0].getText().toString();
                    _data.user_name = mEditText1[1].getText().toString();

                    new NetApi(MyLogInfo.this, _data, new NetApi.NetResult() {
                        @Override
                        public void onResponse(ApiResult _result) {
                            // Concatenating with "" makes the text a String even if result_msg is
                            // null, in which case the toast reads "null".
                            Toast.makeText(MyLogInfo.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onResponseFail(ApiResult _result) {
                            AppSt.DialogShow(MyLogInfo.this, _result.result_msg);
                        }
                    });
                }
            }
        });
    }
}
