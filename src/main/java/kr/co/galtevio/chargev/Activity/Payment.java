/*
 * Sells charging credit: it fetches products with PRODUCT_LIST and shows each as a radio row, then
 * lets the user pick one, optionally apply a coupon chosen in CouponList, and tick an agreement
 * box before sending a BUY request. The shared fields curPos, mProductModel and mCouponData link
 * the row clicks, the coupon buttons, onActivityResult and CouponCar, which all write the four
 * summary views. When kog.TEST is true, the purchase first goes through AppCallSample, and BUY is
 * sent when that returns OK. A successful BUY updates the stored balance and reservation flag and
 * opens a result dialog, and the screen finishes when that dialog returns OK.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class Payment extends Activity {
    /**
     * State of the agreement box; false on open, and confirm refuses to buy until it is true.
     */
    boolean isCheck;
    /**
     * Replaced by the product count when the list arrives; the row arrays and radio loops use it
     * from then on.
     */
    int _size=3;
    View[] mView;
    ImageView[] img_radio;
    /**
     * Index of the selected product, or -1 when none is selected; confirm and the coupon-cancel
     * button check it before indexing mProductModel.
     */
    int curPos=-1;
    /**
     * Summary views in textView_id order: 0 is the product price, 1 the credit, 2 the coupon or
     * discount, and 3 the amount to pay.
     */
    TextView[] textView;
    /**
     * Coupon-cancel button, visible only while a coupon is applied.
     */
    CustomButton2 CsBt3;
    LoginData mLoginData;

    int[] textView_id = {R.id.textView2,R.id.textView3,R.id.textView4,R.id.textView5};
    ArrayList<ProductModel> mProductModel = new ArrayList<>();
    TextView textView21;
    /**
     * Chosen coupon, or null when none; null means no discount and no coupon_idx in the BUY
     * request.
     */
    CouponData mCouponData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.pay_ment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        AppSt.getBar(this,getWindow(),getClass(),true);
        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoginData =  SettingPreference.getInstance(this).getLoginData();

        textView21 = (TextView)findViewById(R.id.textView21);
        LinearLayout L_1 = (LinearLayout)findViewById(R.id.L_1);

        TextView textView1 = (TextView)findViewById(R.id.textView1);
        textView1.setText(""+SettingPreference.getInstance(this).getLoginData().balance_point);
        CsBt3 = (CustomButton2)findViewById(R.id.cs_bt3);
        CsBt3.setText(R.string.charger_text12);
        // Hidden until a coupon is picked in onActivityResult.
        CsBt3.setVisibility(View.GONE);
        CsBt3.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the coupon restores the full price for the selected product, so the
                // amount to pay equals the product amount.
                mCouponData = null;
                textView21.setText(getString(R.string.pay_text4));
                textView[2].setText("");
                CsBt3.setVisibility(View.GONE);

                //기본세팅
                if (curPos != -1) {
                    ProductModel _data = mProductModel.get(curPos);
                    textView[0].setText(String.format(getString(R.string.input_won), _data.amount));
                    textView[1].setText(_data.credit);
                    // The product amount must be a plain integer string, otherwise parseInt throws
                    // NumberFormatException.
                    int amount = Integer.parseInt(_data.amount);
                    textView[3].setText(String.format(getString(R.string.input_won), amount));
                }
            }
        });
        SendData _data = new SendData();
        _data.NET_ID = "PRODUCT_LIST";
        _data.SendMsg = getString(R.string.SendMsg);
        // Rows exist only after this callback succeeds, so until then nothing can be selected and
        // curPos stays -1.
        new NetApi(this, _data, new NetApi.NetResult() {
            @Override
            public void onResponse(ApiResult _result) {
                mProductModel = (ArrayList<ProductModel>) _result.mObj1;
                _size = mProductModel.size();
                mView = new View[_size];
                img_radio = new ImageView[_size];

                for (int i = 0;i < _size;i++) {
                    mView[i] = getLayoutInflater().inflate(R.layout.view_form_radio,null);
                    // The tag stores the row index, which the click handler reads back as curPos.
                    mView[i].setTag(i);

                    LinearLayout L_bg = (LinearLayout) mView[i].findViewById(R.id.L_bg);
                    ProductModel _model = mProductModel.get(i);
                    TextView text1 = (TextView) mView[i].findViewById(R.id.textView1);
                    TextView text2 = (TextView) mView[i].findViewById(R.id.textView2);
                    String amount = String.format(getString(R.string.input_won), _model.amount);
                    String credit = String.format(getString(R.string.pay_text3), _model.credit);
                    text1.setText(amount);
                    text2.setText(credit);

                    // The first row gets the top background, the last the bottom and the rest the
                    // middle; with a single product the first test wins, so it is drawn as a top
                    // row.
                    if (i==0) {
                        L_bg.setBackgroundResource(R.drawable.myinfo_top_bg);
                    }else if (i==_size-1) {
                        L_bg.setBackgroundResource(R.drawable.myinfo_bottom_bg);
                    }else {
                        L_bg.setBackgroundResource(R.drawable.myinfo_middle_bg);
                    }

                    img_radio[i] = (ImageView)mView[i].findViewById(R.id.imageView5);
                    img_radio[i].setBackgroundResource(R.drawable.radio_off);

                    mView[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns every radio off and then the clicked one on, so at most one
                            // row is selected.
                            for (int j = 0; j < _size; j++) {
                                img_radio[j].setBackgroundResource(R.drawable.radio_off);
                            }
                            curPos = (int)v.getTag();
                            img_radio[curPos].setBackgroundResource(R.drawable.radio_on);

                                //기본세팅
                                ProductModel _data = mProductModel.get(curPos);
                                // The summary is reset to full price first so that CouponCar,
                                // called next, recomputes the discount for the newly chosen
                                // product.
                                textView[0].setText(String.format(getString(R.string.input_won), _data.amount));
                                textView[1].setText(_data.credit);
                                int amount = Integer.parseInt(_data.amount);
                                textView[3].setText(String.format(getString(R.string.input_won), amount));

                            //쿠폰적용
                            CouponCar();
                        }
                    });
                    L_1.addView(mView[i]);
                }

            }

            @Override
            public void onResponseFail(ApiResult _result) {
                if (_result != null) {
                    AppSt.DialogShow(Payment.this, _result.result_msg);
                }
            }
        });

        CustomButton2 CsBt1 = (CustomButton2)findViewById(R.id.cs_bt1);
        CsBt1.setText(R.string.pay_text6);
        CsBt1.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Payment.this,CouponList.class);
                // CouponList is opened for product coupons; the chosen coupon comes back as
                // REQ_COUPON in onActivityResult.
                it.putExtra("type",AppSt.COUPON_PRODUCT);
                startActivityForResult(it, AppSt.REQ_COUPON);
            }
        });
        CustomButton2 CsBt2 = (CustomButton2)findViewById(R.id.cs_bt2);
        CsBt2.setText(R.string.pay_text7);
        CsBt2.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        textView = new TextView[textView_id.length];
        for (int i = 0; i < textView_id.length; i++) {
            textView[i] = (TextView)findViewById(textView_id[i]);
        }
        LinearLayout L_check = (LinearLayout)findViewById(R.id.L_check);
        ImageView imageView1 = (ImageView)findViewById(R.id.imageView1);
        // AppSt.IsCheckBox turns the flag into the checkbox drawable, both here and after every
        // toggle.
        imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
        L_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
            }
        });
        CustomButton _confirm = (CustomButton)findViewById(R.id.confirm);
        _confirm.setText(R.string.payment_msg);
        _confirm.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kog.e("KDH","isCheck= "+isCheck);
                // The agreement is checked before the selection, so with neither done only the
                // agreement message shows.
                if (!isCheck) {
                    AppSt.DialogShow(Payment.this, getString(R.string.charger_text8));
                }else if (curPos==-1) {
                    AppSt.DialogShow(Payment.this, getString(R.string.pay_text14));
                }else {
                    // When kog.TEST is true, the selected product's name and amount plus fixed
                    // user details go to AppCallSample, and the BUY request follows in
                    // onActivityResult under REQ_PAYMENT. The user fields are set on mLoginData in
                    // memory only and are not saved here.
                    if (kog.TEST) {
                        Intent it = new Intent(Payment.this, AppCallSample.class);
                        ProductModel _data = new ProductModel();
                        _data.P_GOODS = mProductModel.get(curPos).name;
                        _data.P_AMT = mProductModel.get(curPos).amount;
                        mLoginData.user_name = "홍길동";
                        _data.P_UNAME = "홍길동";
                        mLoginData.phone_number = "01000000000";
                        _data.P_MOBILE = "01000000000";
                        mLoginData.email = "tester@mail.example";
                        _data.P_EMAIL = "tester@mail.example";
                        it.putExtra("data", _data);
                        startActivityForResult(it, AppSt.REQ_PAYMENT);
                    }else {
                        // BUY carries the stored user_idx, the selected product's tran_idx and the
                        // pay class, plus the coupon index only when a coupon is applied.
                        SendData _data = new SendData();
                        _data.NET_ID = "BUY";
                        _data.SendMsg = getString(R.string.SendMsg);
                        _data.user_idx = SettingPreference.getInstance(Payment.this).getLoginData().user_idx;
                        _data.tran_idx = mProductModel.get(curPos).tran_idx;
                        _data.pay_class = AppSt.PAY_CLASS;
                        if (mCouponData != null) {
                            _data.coupon_idx = mCouponData.coupon_idx;
                        }

                        new NetApi(Payment.this, _data, new NetApi.NetResult() {
                            @Override
                            public void onResponse(ApiResult _result) {
                                // sResult1 is the new balance and sResult2 the reservation flag;
                                // both are saved to preferences before the dialog opens, and that
                                // dialog's OK result finishes this screen through
                                // POPUP_DIALOG_RETURN.
                                LoginData _LoginData = SettingPreference.getInstance(Payment.this).getLoginData();
                                _LoginData.balance_point = _result.sResult1;
                                _LoginData.reservation_yn = _result.sResult2;
                                SettingPreference.getInstance(Payment.this).setLoginData(_LoginData);
                                Intent it = AppSt.DialogShowReturn(Payment.this, String.format(getString(R.string.cur_credit), _result.sResult1));
                                startActivityForResult(it, AppSt.POPUP_DIALOG_RETURN);
                            }

                            @Override
                            public void onResponseFail(ApiResult _result) {
                                if (_result != null) {
                                    AppSt.DialogShow(Payment.this, _result.result_msg);
                                }
                            }
                        });
                    }
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so backing out of the coupon list or the
        // payment step leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppSt.REQ_COUPON:
                    if(data != null) {
                        // textView[2] first shows the coupon name and point, then CouponCar
                        // overwrites it with the computed discount.
                        mCouponData = (CouponData) data.getSerializableExtra("data");
                        textView[2].setText(mCouponData.coupon_name+"("+mCouponData.coupon_point+")");
                        textView21.setText(mCouponData.coupon_name);
                        CsBt3.setVisibility(View.VISIBLE);
                        CouponCar();
                    }
                    break;
                case AppSt.POPUP_DIALOG_RETURN:
                    kog.e("KDH","RESULT = POPUP_DIALOG_RETURN");
                    finish();
                    break;
                // Reached when AppCallSample returns OK; sends the same BUY as the non-test
                // confirm path, using curPos as it was when that step started.
                case AppSt.REQ_PAYMENT:
                    SendData _data = new SendData();
                    _data.NET_ID = "BUY";
                    _data.SendMsg = getString(R.string.SendMsg);
                    _data.user_idx = SettingPreference.getInstance(Payment.this).getLoginData().user_idx;
                    _data.tran_idx = mProductModel.get(curPos).tran_idx;
                    _data.pay_class = AppSt.PAY_CLASS;
                    if (mCouponData != null) {
                        _data.coupon_idx = mCouponData.coupon_idx;
                    }

                    new NetApi(Payment.this, _data, new NetApi.NetResult() {
                        @Override
                        public void onResponse(ApiResult _result) {
                            LoginData _LoginData = SettingPreference.getInstance(Payment.this).getLoginData();
                            _LoginData.balance_point = _result.sResult1;
                            _LoginData.reservation_yn = _result.sResult2;
                            SettingPreference.getInstance(Payment.this).setLoginData(_LoginData);
                            Intent it = AppSt.DialogShowReturn(Payment.this, String.format(getString(R.string.cur_credit), _result.sResult1));
                            startActivityForResult(it, AppSt.POPUP_DIALOG_RETURN);
                        }

                        @Override
                        public void onResponseFail(ApiResult _result) {
                            if (_result != null) {
                                AppSt.DialogShow(Payment.this, _result.result_msg);
                            }
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Recomputes the discount and the amount to pay for the selected product under mCouponData and
     * writes them to textView[2] and textView[3]; it does nothing without a coupon.
     */
    private void CouponCar() {
        if (mProductModel!=null && mCouponData!=null) {
            int cash = 0;
            float cal_point = 0.0f;
            // If curPos is still -1, get(-1) throws here and the catch sets cash to 0 with
            // cal_point left at 0, so both views show 0 until a product is chosen; an unparsable
            // coupon_cal_point also zeroes cash.
            try {
                cash = Integer.parseInt(mProductModel.get(curPos).amount);
                cal_point = Float.parseFloat(mCouponData.coupon_cal_point);
            } catch (Exception e) {
                cash = 0;
            }

            // Used only by the "m" type, where cal_point is a fraction of the price: 10000 at 0.1
            // gives 1000.
            int getPoint = (int) (cash * cal_point);
            // before keeps the full price, so the discount shown is before minus cash.
            int before = cash;
            // "m" subtracts the fraction (10000 at 0.1 pays 9000), and "s" subtracts cal_point as
            // a fixed amount (10000 less 3000 pays 7000). "f" makes the amount to pay cal_point
            // itself, so 0 makes it free with a 10000 discount. Any other type leaves cash
            // unchanged and the discount at 0.
            if ("m".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                //퍼센테이지(%)
                cash = cash - getPoint;
            } else if ("s".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                //(원)
                cash = (int) (cash - cal_point);
            } else if ("f".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                //그랜트((무료충전)
                cash = (int) cal_point;
            }

            //결제금액
            textView[2].setText(String.format(getString(R.string.input_won), before - cash));
            textView[3].setText(String.format(getString(R.string.input_won), cash));
        }
    }
}
