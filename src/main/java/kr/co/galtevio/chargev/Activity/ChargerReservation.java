/*
 * Lets a user either book a charger slot for later or start charging now, depending on the "ST"
 * extra (AppSt.ST_RESERVATION or AppSt.ST_USE), for the ChargerModel passed as "data". onCreate
 * fills the station rows and the three credit figures, draws a 24-hour grid of booked cells, and
 * fetches today's reservation list. The start and duration pickers and the coupon list return
 * through onActivityResult. Once a start date and a duration are both set, it asks for a price
 * (CREDIT_LIST), stores it in mProductModel, paints the grid and applies any coupon through
 * CouponCar. Confirming sends RESERVE_PROC, and in immediate mode then sends CHARGER_CONTROL and
 * opens QrDetail.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Model.TimeData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.TimeView;
import kr.co.galtevio.chargev.kog;

public class ChargerReservation extends Activity {

    /**
     * Null until a price comes back, and again after a failed price or booking request.
     * Confirming requires it.
     */
    ProductModel mProductModel;

    /**
     * Three figures, in the order of text_credit_id: index 0 is the stored balance, 1 the price
     * (after any coupon), and 2 the balance left after paying.
     */
    TextView[] textCredit;
    /**
     * Shows the selected coupon's name, or the pay_text4 string when no coupon is selected.
     */
    TextView textView21;
    TextView text_StartTime;
    TextView text_EndTime;
    /**
     * Button that drops the selected coupon; it is visible only while a coupon is selected.
     */
    CustomButton2 CsBt3;

    /**
     * State of the agreement checkbox; confirming shows a dialog instead of sending while this is
     * false.
     */
    boolean isCheck;

    /**
     * Mode read from the "ST" extra, defaulting to 0; every mode-dependent branch compares it with
     * AppSt.ST_USE or AppSt.ST_RESERVATION.
     */
    int CUR_ST;

    /**
     * The charger being booked. Its _TimeData list is drawn by setTimeView and replaced whenever a
     * CHARGER_RESERVE_LIST response arrives.
     */
    ChargerModel mData;

    TimeView mTimeDrawView;
    int curTimePos;
    int WHITD;

    /**
     * Three info rows, filled in this order with station name, address, and charger id with type.
     */
    int[] View_id = {
            R.id.view1,
            R.id.view2,
            R.id.view3};


    /**
     * The six cell ids found inside each inflated view_rect, one per sixth of an hour; the length
     * must match the second dimension of mMinView.
     */
    int[] back_id = {
            R.id.back1,
            R.id.back2,
            R.id.back3,
            R.id.back4,
            R.id.back5,
            R.id.back6};

    int[] text_credit_id = {
            R.id.textView10,
            R.id.textView11,
            R.id.textView12
    };

    /**
     * mHourView holds one inflated view per hour (24). mMinView[h][c] is cell c of hour h, so the
     * flat index used with AppSt arrays is h * 6 + c.
     */
    View mHourView[];
    View mMinView[][];

    View mView[];
    TextView text_label[];
    TextView text_data[];

    /**
     * Container inside the horizontal scroll view; setTimeView clears it and refills it with the
     * 24 hour views.
     */
    LinearLayout L_3;

    /**
     * Index 0 holds the start date (yyyy-MM-dd) and index 1 the start time (HH:mm). Both are null
     * until set and, in reservation mode, empty after a failed request. TextUtils.isEmpty treats
     * both cases as unset.
     */
    String[] SEArray = new String[2];

    /**
     * The coupon picked in CouponList, or null; when set, its coupon_idx is sent with the booking.
     */
    CouponData mCouponData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the custom title layout itself can
        // only be set afterwards, which is why that call comes after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.charger_reservation);

        CUR_ST = getIntent().getIntExtra("ST", 0);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        AppSt.getBar(ChargerReservation.this, getWindow(), getClass(), true);

        TextView text_title = (TextView) getWindow().findViewById(R.id.textView);

        text_StartTime = (TextView) findViewById(R.id.textView22);
        text_EndTime = (TextView) findViewById(R.id.textView4);

        LinearLayout L_START = (LinearLayout) findViewById(R.id.L_START);


        // In immediate mode the start picker row is hidden and the start is fixed to now. The
        // pattern has no separator, so the 15-character result splits at index 10 into
        // "yyyy-MM-dd" and "HH:mm".
        if (CUR_ST == AppSt.ST_USE) {
            L_START.setVisibility(View.GONE);
            text_title.setText(getResources().getStringArray(R.array.left_menu2)[1]);
            // 현재시간
            Date date = new Date();
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String today = sdformat.format(cal.getTime());
            SEArray[0] = today.substring(0, 10);
            SEArray[1] = today.substring(10, today.length());
            text_StartTime.setText(SEArray[0] + " " + SEArray[1]);
        } else if (CUR_ST == AppSt.ST_RESERVATION) {
            L_START.setVisibility(View.VISIBLE);
            text_title.setText(getString(R.string.Charger_reservation));
        }


        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Later lines read mData fields directly, so the launching screen must pass a non-null
        // ChargerModel as "data".
        mData = (ChargerModel) getIntent().getSerializableExtra("data");

        textView21 = (TextView) findViewById(R.id.textView21);
        kog.e("KDH", "ChargerReservation ST = " + CUR_ST);
        String[] str = getResources().getStringArray(R.array.reservation_text);

        mView = new View[View_id.length];
        text_label = new TextView[View_id.length];
        text_data = new TextView[View_id.length];
        for (int i = 0; i < View_id.length; i++) {
            mView[i] = findViewById(View_id[i]);
            text_label[i] = (TextView) mView[i].findViewById(R.id.textView1);
            text_data[i] = (TextView) mView[i].findViewById(R.id.textView2);

            // The reservation_text array needs at least three entries, one label per info row.
            text_label[i].setText(str[i]);
        }

        text_data[0].setText(mData.station_name);
        text_data[1].setText(mData.station_address);
        text_data[2].setText(String.format(getString(R.string.dash_2), mData.charger_id, mData.charger_type));

        textCredit = new TextView[text_credit_id.length];
        for (int i = 0; i < textCredit.length; i++) {
            textCredit[i] = (TextView) findViewById(text_credit_id[i]);
        }

        // The balance is kept as a string in the stored login data and shown as is.
        textCredit[0].setText(SettingPreference.getInstance(ChargerReservation.this).getLoginData().balance_point);
        textCredit[1].setText("0");
        textCredit[2].setText("0");

        CustomButton2 CsBt1 = (CustomButton2) findViewById(R.id.cs_bt1);
        CsBt1.setText(R.string.charger_text7);
        // Opens the top-up screen; onResume reloads the balance when the user comes back.
        CsBt1.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ChargerReservation.this, Payment.class);
                startActivity(it);
            }
        });

        CustomButton2 CsBt2 = (CustomButton2) findViewById(R.id.cs_bt2);
        CsBt2.setText(R.string.pay_text6);
        CsBt2.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(ChargerReservation.this, CouponList.class);
                it.putExtra("type", AppSt.COUPON_CREDIT);
                it.putExtra("charger_idx", mData.charger_idx);
                // The chosen coupon comes back through onActivityResult under REQ_COUPON, and
                // charger_idx is passed so the list can match this charger.
                startActivityForResult(it, AppSt.REQ_COUPON);
            }
        });

        CsBt3 = (CustomButton2) findViewById(R.id.cs_bt3);
        CsBt3.setText(R.string.charger_text12);
        CsBt3.setVisibility(View.GONE);
        CsBt3.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dropping the coupon restores the undiscounted price. For example, a balance of
                // 5000 and a price of 1200 show 3800. If either parse fails, both numbers end up 0
                // and the remainder shows 0.
                mCouponData = null;
                textView21.setText(getString(R.string.pay_text4));
                CsBt3.setVisibility(View.GONE);

                if (mProductModel != null) {
                    textCredit[1].setText(mProductModel.credit);
                    int my = 0;

                    int credit = 0;

                    try {
                        my = Integer.parseInt(SettingPreference.getInstance(ChargerReservation.this).getLoginData().balance_point);
                        credit = Integer.parseInt(mProductModel.credit);
                    } catch (Exception e) {
                        my = 0;
                    }
                    int to = my - credit;
                    kog.e("KDH", "to = " + to);
                    textCredit[2].setText("" + to);
                }
            }
        });


        // Start picker. The request code is always POPUP_TIME_START, so the result is handled as a
        // start in either mode; only the popup's own "ST" extra differs.
        findViewById(R.id.L_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ChargerReservation.this, PopupComm.class);
                if (CUR_ST == AppSt.ST_USE)
                    it.putExtra("ST", AppSt.POPUP_TIME_START_USE);
                else
                    it.putExtra("ST", AppSt.POPUP_TIME_START);

                startActivityForResult(it, AppSt.POPUP_TIME_START);
            }
        });

        findViewById(R.id.L_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ChargerReservation.this, PopupComm.class);

                // In reservation mode, tapping the duration row before any start date is set opens
                // the start picker instead. This way a price is never asked for without a date.
                if (CUR_ST == AppSt.ST_RESERVATION) {
                    if (TextUtils.isEmpty(SEArray[0])) {
                        if (CUR_ST == AppSt.ST_USE)
                            it.putExtra("ST", AppSt.POPUP_TIME_START_USE);
                        else
                            it.putExtra("ST", AppSt.POPUP_TIME_START);
                        startActivityForResult(it, AppSt.POPUP_TIME_START);
                    } else {
                        it.putExtra("ST", AppSt.POPUP_TIME_END);
                        startActivityForResult(it, AppSt.POPUP_TIME_END);
                    }

                } else if (CUR_ST == AppSt.ST_USE) {
                    it.putExtra("ST", AppSt.POPUP_TIME_END);
                    startActivityForResult(it, AppSt.POPUP_TIME_END);
                }


            }
        });

        // _TimeData must be non-null at this point, because setTimeView below passes it to
        // AppSt.getTimeByte.
        kog.e("KDH", "_TimeData.size() = " + mData._TimeData.size());

        L_3 = (LinearLayout) findViewById(R.id.L_3);
        final HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        // The arrays are allocated before setTimeView, which fills them. Later repaints reuse
        // these same slots.
        mHourView = new View[24];
        mMinView = new View[24][6];

        setTimeView();

        // Runs once, after the first hour view is laid out and has a width; the listener removes
        // itself. It then scrolls to the current hour. For example, with 120 px per hour at 14:00,
        // the scroll moves to x = 1680.
        mHourView[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                kog.e("KDH", "mHorizontalScrollView.getWidth() = " + mHourView[0].getWidth());
                mHourView[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mHorizontalScrollView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Calendar calendar = Calendar.getInstance();
                        int HH = calendar.get(Calendar.HOUR_OF_DAY);

                        mHorizontalScrollView.scrollTo(mHourView[0].getWidth() * HH, 0);

                    }
                }, 100L);

            }
        });


        LinearLayout L_check = (LinearLayout) findViewById(R.id.L_check);
        final ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        // AppSt.IsCheckBox maps the boolean to the drawable for the checked or unchecked box.
        imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
        L_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                imageView1.setBackgroundResource(AppSt.IsCheckBox(isCheck));
            }
        });

        CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
        if (CUR_ST == AppSt.ST_RESERVATION)
            _confirm.setText(R.string.reservation);
        else if (CUR_ST == AppSt.ST_USE)
            _confirm.setText(R.string.Title_qr);

        _confirm.onClick(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The checks run in this order: agreement first, then price. A missing price shows
                // a toast and closes the screen instead of sending.
                if (!isCheck) {
                    AppSt.DialogShow(ChargerReservation.this, getString(R.string.charger_text8));


                } else if (mProductModel == null) {

                    Toast.makeText(getApplicationContext(), R.string.charger_text13, Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    final SendData _data = new SendData();
                    _data.NET_ID = "RESERVE_PROC";
                    _data.SendMsg = getString(R.string.SendMsg);
                    _data.user_idx = SettingPreference.getInstance(ChargerReservation.this).getLoginData().user_idx;
                    _data.charger_idx = mData.charger_idx;


                    // In immediate mode the start is refreshed to the moment of confirming, not
                    // the moment the screen opened.
                    if (CUR_ST == AppSt.ST_USE) {
                        //현재시간
                        Date date = new Date();
                        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        String today = sdformat.format(cal.getTime());
                        SEArray[0] = today.substring(0, 10);
                        SEArray[1] = today.substring(10, today.length());
                    }

                    _data.start_date = SEArray[0];
                    _data.start_time = SEArray[1];
                    // The duration label carries a "분" suffix, which is stripped to leave minutes,
                    // e.g. "30분" becomes "30".
                    _data.charge_time = text_EndTime.getText().toString().replace("분", "");
                    // The request sends the price as returned by the server. The coupon discount
                    // from CouponCar only changes the displayed text; the coupon is identified by
                    // coupon_idx.
                    _data.credit = mProductModel.credit;
                    _data.credit_idx = mProductModel.credit_idx;

                    if (mCouponData != null) {
                        _data.coupon_idx = mCouponData.coupon_idx;
                    }


                    kog.e("KDH", "AppSt.ST_USE  = " + CUR_ST);
                    if (CUR_ST == AppSt.ST_USE)
                        _data.qr = true;
                    else
                        _data.qr = false;


                    // On success the new balance from sResult1 is written back to the stored login
                    // data. Other screens and onResume then read the updated value.
                    new NetApi(ChargerReservation.this, _data, new NetApi.NetResult() {

                        @Override
                        public void onResponse(ApiResult _result) {
                            Toast.makeText(ChargerReservation.this, "" + _result.result_msg, Toast.LENGTH_SHORT).show();

                            LoginData _Ldata = SettingPreference.getInstance(ChargerReservation.this).getLoginData();
                            _Ldata.balance_point = _result.sResult1;

                            SettingPreference.getInstance(ChargerReservation.this).setLoginData(_Ldata);

                            if (CUR_ST == AppSt.ST_USE) {

                                // The control request identifies the charger by charger_id, not by
                                // the charger_idx used for the booking.
                                SendData _sdata = new SendData();
                                _sdata.NET_ID = "CHARGER_CONTROL";
                                _sdata.SendMsg = getString(R.string.SendMsg);
                                _sdata.user_idx = SettingPreference.getInstance(ChargerReservation.this).getLoginData().user_idx;
                                _sdata.charger_id = mData.charger_id;

                                new NetApi(ChargerReservation.this, _sdata, new NetApi.NetResult() {
                                    @Override
                                    public void onResponse(ApiResult _result) {
                                        // This local variable hides the field; the charger
                                        // returned by the control request is what QrDetail
                                        // receives.
                                        ChargerModel mData = (ChargerModel) _result.mObj1;

                                        Intent it = new Intent(ChargerReservation.this, QrDetail.class);
                                        // CLEAR_TOP with SINGLE_TOP brings back an existing
                                        // QrDetail on the back stack, if there is one, and removes
                                        // the activities above it instead of stacking a new copy.
                                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        it.putExtra("data", mData);
                                        startActivity(it);
                                        finish();
                                    }

                                    @Override
                                    public void onResponseFail(ApiResult _result) {
                                        AppSt.DialogShow(ChargerReservation.this, _result.result_msg);
                                    }
                                });

                            } else {
                                // A finished reservation returns to MainActivity the same way, and
                                // this screen closes.
                                Intent it = new Intent(ChargerReservation.this, MainActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(it);
                                finish();
                            }

                        }

                        @Override
                        public void onResponseFail(ApiResult _result) {
                            // On failure the grid, the duration and the price are reset. In
                            // immediate mode the start is kept, because it is always the
                            // current time.
                            if (_result != null) {
                                AppSt.DialogShow(ChargerReservation.this, _result.result_msg);
                                setTimeView();
                                if (CUR_ST == AppSt.ST_RESERVATION) {
                                    text_StartTime.setText("");
                                    SEArray[0] = SEArray[1] = "";
                                }
                                text_EndTime.setText("");
                                textCredit[1].setText("");
                                textCredit[2].setText("");
                                mProductModel = null;
                            }


                        }
                    });
                }
            }
        });

        // Requests today's reservations. The slashed date from AppSt is turned into dashes to
        // match the yyyy-MM-dd form used in SEArray. The grid was already drawn from the intent's
        // list, and this response only replaces mData._TimeData; the cells are recoloured the next
        // time setTimeView runs or a price arrives.
        SendData _data = new SendData();
        _data.NET_ID = "CHARGER_RESERVE_LIST";
        _data.SendMsg = getString(R.string.SendMsg);
        _data.charger_idx = mData.charger_idx;
        _data.start_date = AppSt.getCalendar(AppSt.TODAY_SLUSH).replace("/", "-");
        new NetApi(ChargerReservation.this, _data, new NetApi.NetResult() {
            @Override
            public void onResponse(ApiResult _result) {

                mData._TimeData = (ArrayList<TimeData>) _result.mObj1;
            }

            @Override
            public void onResponseFail(ApiResult _result) {
                if (_result != null) {
                    AppSt.DialogShow(ChargerReservation.this, _result.result_msg);
                }
            }
        });
    }

    /**
     * Rebuilds the grid from scratch: removeAllViews keeps hours from being appended twice, and
     * all 24 views are inflated again. Each cell is coloured rect_color where getTimeByte marks it
     * 1, and white otherwise. For example, hour 9 cell 3 reads index 9 * 6 + 3 = 57.
     */
    private void setTimeView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        L_3.removeAllViews();

        int cur_total2[] = AppSt.getTimeByte(mData._TimeData);


        for (int i = 0; i < mHourView.length; i++) {
            // Inflating new views replaces the entries of mHourView and mMinView, so later
            // repaints in onActivityResult work on the views currently shown.
            mHourView[i] = inflater.inflate(R.layout.view_rect, null);
            for (int j = 0; j < mMinView[i].length; j++) {

                mMinView[i][j] = mHourView[i].findViewById(back_id[j]);
                if (cur_total2[i * 6 + j] == 1)
                    mMinView[i][j].setBackgroundResource(R.color.rect_color);
                else
                    mMinView[i][j].setBackgroundResource(R.color.white);
            }
            TextView textTime = (TextView) mHourView[i].findViewById(R.id.textView28);
            // The hour label is AppSt.pad of the hour followed by "시".
            textTime.setText(AppSt.pad(i) + "시");

            L_3.addView(mHourView[i]);
        }
    }


    /**
     * Refreshes the balance shown, and the balance after paying once a price is set, for example
     * after returning from the Payment screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, such as from Payment. The remainder is
        // recomputed from the two displayed figures, and if either text is not an integer, the old
        // remainder stays.
        textCredit[0].setText(SettingPreference.getInstance(ChargerReservation.this).getLoginData().balance_point);
        if (mProductModel != null) {
            try {
                textCredit[2].setText("" + (Integer.parseInt(textCredit[0].getText().toString()) - Integer.parseInt(textCredit[1].getText().toString())));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Any OK result, including a coupon, falls through to the
        // price request at the end.
        if (resultCode == RESULT_OK) {

            if (requestCode == AppSt.REQ_COUPON) {
                // Stores the coupon and shows the clear button; CouponCar changes the display only
                // if a price is already known.
                mCouponData = (CouponData) data.getSerializableExtra("data");
                textView21.setText(mCouponData.coupon_name);
                CsBt3.setVisibility(View.VISIBLE);

                CouponCar();

            } else if (requestCode == AppSt.POPUP_TIME_START) {
                String yymmdd = data.getStringExtra("yymmdd");
                String hhmm = data.getStringExtra("hhmm");
                kog.e("KDH", "TAG_START_TIME yymmdd = " + yymmdd);
                kog.e("KDH", "TAG_START_TIME hhmm = " + hhmm);
                // The popup returns the date and time separately; both are kept for the booking
                // and the price requests.
                SEArray[0] = yymmdd;
                SEArray[1] = hhmm;

                text_StartTime.setText(SEArray[0] + " " + SEArray[1]);

                // Fetches reservations for the picked date; the response only replaces
                // mData._TimeData. The price request below is sent right after, without waiting
                // for this response.
                SendData _data = new SendData();
                _data.NET_ID = "CHARGER_RESERVE_LIST";
                _data.SendMsg = getString(R.string.SendMsg);
                _data.charger_idx = mData.charger_idx;
                _data.start_date = SEArray[0];

                new NetApi(ChargerReservation.this, _data, new NetApi.NetResult() {
                    @Override
                    public void onResponse(ApiResult _result) {
                        kog.e("KDH", "curTimePos = " + curTimePos);

                        mData._TimeData = (ArrayList<TimeData>) _result.mObj1;

                    }

                    @Override
                    public void onResponseFail(ApiResult _result) {
                        if (_result != null) {
                            Toast.makeText(ChargerReservation.this, "" + _result.result_msg, Toast.LENGTH_SHORT).show();
                            // On failure the price and remainder read 0, but mProductModel is left
                            // as it was.
                            textCredit[1].setText("0");
                            textCredit[2].setText("0");
                        }
                    }
                });

            } else if (requestCode == AppSt.POPUP_TIME_END) {
                String mm = data.getStringExtra("mm");
                // The returned text includes the minute suffix and is stored as shown, so it is
                // stripped again before sending.
                text_EndTime.setText(mm);

            }

            // A price is requested only when both a start date and a duration are set. An empty
            // label gives an empty charge_time, so no request is sent.
            String _text_EndTime = text_EndTime.getText().toString();
            String charge_time = "";
            if (_text_EndTime.length() > 0)
                charge_time = _text_EndTime.replace("분", "");
            if (!TextUtils.isEmpty(SEArray[0]) && !TextUtils.isEmpty(charge_time)) {

                final SendData _data = new SendData();
                _data.NET_ID = "CREDIT_LIST";
                _data.SendMsg = getString(R.string.SendMsg);
                _data.user_idx = SettingPreference.getInstance(ChargerReservation.this).getLoginData().user_idx;
                _data.charger_idx = mData.charger_idx;

                _data.start_date = SEArray[0];
                _data.start_time = SEArray[1];
                _data.charge_time = charge_time;

                kog.e("KDH", "AppSt.ST_USE  = " + CUR_ST);
                if (CUR_ST == AppSt.ST_USE)
                    _data.qr = true;
                else
                    _data.qr = false;

                new NetApi(ChargerReservation.this, _data, new NetApi.NetResult() {
                    @Override
                    public void onResponse(ApiResult _result) {
                        mProductModel = (ProductModel) _result.mObj1;
                        textCredit[1].setText(mProductModel.credit);

                        // The duration is divided into ten-minute cells, e.g. "30" gives 3. A
                        // single TimeData with start and end both set to the start time is passed
                        // to getTimePos, which returns the cells to mark with 2.
                        int TotSize = Integer.parseInt(_data.charge_time);
                        int getMin = TotSize / 10;
                        TimeData _getData = new TimeData();
                        _getData.start_time = SEArray[1];
                        _getData.end_time = SEArray[1];
                        ArrayList<TimeData> _getArray = new ArrayList<TimeData>();
                        _getArray.add(_getData);
                        int cur_total[] = AppSt.getTimePos(_getArray, getMin);


                        int cur_total2[] = AppSt.getTimeByte(mData._TimeData);
                        for (int i = 0; i < mHourView.length; i++) {
                            for (int j = 0; j < mMinView[i].length; j++) {


                                // Booked cells (1) take precedence over the selected range (2): a
                                // selected cell that is already booked stays rect_color rather
                                // than red.
                                if (cur_total2[i * 6 + j] == 1)
                                    mMinView[i][j].setBackgroundResource(R.color.rect_color);
                                else if (cur_total[i * 6 + j] == 2)
                                    mMinView[i][j].setBackgroundResource(R.color.rect_red);
                                else
                                    mMinView[i][j].setBackgroundResource(R.color.white);
                            }


                        }


                        // The remainder is balance minus price; if either parse fails, both end up
                        // 0 and the remainder shows 0.
                        int my = 0;
                        int credit = 0;
                        try {
                            my = Integer.parseInt(SettingPreference.getInstance(ChargerReservation.this).getLoginData().balance_point);
                            credit = Integer.parseInt(mProductModel.credit);
                        } catch (Exception e) {
                            my = 0;
                        }

                        int to = my - credit;
                        kog.e("KDH", "to = " + to);
                        textCredit[2].setText("" + to);


                        // Applies any selected coupon to the new price, replacing the figures just
                        // shown.
                        CouponCar();
                    }

                    @Override
                    public void onResponseFail(ApiResult _result) {
                        // The old price is dropped and the duration cleared, so no price is sent
                        // until a new one comes back. In reservation mode the start is cleared
                        // too and must be picked again; in immediate mode it is always now.
                        if (_result != null) {
                            AppSt.DialogShow(ChargerReservation.this, _result.result_msg);
                            setTimeView();
                            mProductModel = null;
                            text_EndTime.setText("");
                            if (CUR_ST == AppSt.ST_RESERVATION) {
                                text_StartTime.setText("");
                                for (int i = 0; i < SEArray.length; i++)
                                    SEArray[i] = "";
                            }
                        }


                    }
                });
            }
        }
    }

    /**
     * Applies the selected coupon to the displayed price and remainder only; mProductModel.credit
     * is unchanged. It does nothing until both a price and a coupon exist.
     */
    private void CouponCar() {
        if (mProductModel != null && mCouponData != null) {
            int my = 0;


            int credit = 0;
            float cal_point = 0;

            // The parses run in order: price, coupon value, balance. A failure sets price and
            // value to 0, and the balance keeps what was parsed before the failure, or 0.
            try {
                credit = Integer.parseInt(mProductModel.credit);
                cal_point = Float.parseFloat(mCouponData.coupon_cal_point);

                my = Integer.parseInt(SettingPreference.getInstance(ChargerReservation.this).getLoginData().balance_point);

            } catch (Exception e) {
                credit = 0;
                cal_point = 0.0F;
            }
            // For "m" the value is a rate, e.g. 1000 at 0.1 becomes 900. For "s" it is an amount
            // subtracted, e.g. 1000 - 150 = 850. For "f" the value replaces the price. Any other
            // type leaves the price as is; the int casts truncate fractions.
            if ("m".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                int getPoint = (int) (credit * cal_point);
                credit = credit - getPoint;
            } else if ("s".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                credit = (int) (credit - cal_point);
            } else if ("f".equalsIgnoreCase(mCouponData.coupon_cal_type)) {
                credit = (int) cal_point;
            }

            int to = my - credit;
            textCredit[1].setText("" + credit);
            textCredit[2].setText("" + to);
        }
    }

}
