/*
 * Shows one charger's details from a serialized ChargerModel, lets the user start or stop charging
 * through a confirmation popup, and counts down to the session's end time. onCreate fills seven
 * label/value rows, then either starts the countdown (user already charging) or leaves only the
 * start button visible. Popup results arrive in onActivityResult, which sends a start or stop
 * request through NetApi. A successful start feeds the returned end date and time into setTimer
 * and then startCountdown. The countdown runs on a Timer thread, passes each new text to the UI
 * thread through handler, and onDestroy cancels it.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class QrDetail extends Activity {
	
	View[] mView;
	
	/**
	 * Row ids in display order; view1_7 comes before view1_6, so index 5 is the remaining-time row
	 * and index 6 the credit row, matching the text_data indexes used below and in Update.
	 */
	int[] View_id = {      
			R.id.view1_1,
			R.id.view1_2,
			R.id.view1_3,
			R.id.view1_4,
			R.id.view1_5,
			R.id.view1_7,
			R.id.view1_6,
			};
	
	TextView[] text_label;
	TextView[] text_data;
	ChargerModel mData;
	/**
	 * Latest countdown text, written on the Timer thread and read on the UI thread in Update.
	 */
	String timer_sec;
	
	LinearLayout L_bt1, L_bt2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.qr_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), this.getClass(), false);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});		
		
		
		
		// qr_text needs at least seven entries or the loop throws; each entry becomes the row
		// label and also a placeholder value that the model data overwrites.
		String[] texts = getResources().getStringArray(R.array.qr_text);
		mView = new View[View_id.length];
		text_label = new TextView[View_id.length];
		text_data = new TextView[View_id.length];
		for (int i = 0; i < View_id.length; i++) {
			mView[i] = findViewById(View_id[i]);
			// Each row view holds its own textView1/textView2, so the lookup is scoped to the row,
			// not the whole activity.
			text_label[i] = (TextView) mView[i].findViewById(R.id.textView1);
			text_data[i] = (TextView) mView[i].findViewById(R.id.textView2);
			text_label[i].setText(texts[i]);
			text_data[i].setText(texts[i]);
		}
		
		text_data[View_id.length-1].setTextAppearance(this, R.style.N_14sp_FF7900);
		
		// The caller must put a ChargerModel under "data"; without it mData is null and the next
		// line throws.
		mData = (ChargerModel) getIntent().getSerializableExtra("data");
		text_data[0].setText(String.format(getString(R.string.dash_2), mData.charger_id, mData.charger_type));
		text_data[1].setText(mData.setting_time);
		text_data[2].setText(mData.charging_time);
		text_data[3].setText(mData.certification_type);
		text_data[4].setText(mData.charge_status);
		// Starts empty; the countdown fills this row once per second.
		text_data[5].setText("");
		text_data[6].setText(mData.credit);
		
		
		if("Y".equalsIgnoreCase(mData.user_charging)){
			int[] yyymmdd = AppSt.setDateArray(mData.end_date);
			int[] hhmmss = AppSt.setTimeArray3(mData.end_time);
			
			kog.e("KDH", "0 = " + yyymmdd[0]);
			kog.e("KDH", "1 = " + yyymmdd[1]);
			kog.e("KDH", "2 = " + yyymmdd[2]);
			
			kog.e("KDH", "0 = " + hhmmss[0]);
			kog.e("KDH", "1 = " + hhmmss[1]);
			kog.e("KDH", "2 = " + hhmmss[2]);
			
			// Calendar.set in startCountdown takes a zero-based month, so yyymmdd[1] must already
			// be in that form.
			setTimer(yyymmdd[0], yyymmdd[1], yyymmdd[2], hhmmss[0], hhmmss[1], hhmmss[2]);
			startCountdown();
		}
		
		L_bt1 = (LinearLayout) findViewById(R.id.L_bt1);
		L_bt2 = (LinearLayout) findViewById(R.id.L_bt2);
		
		// Only one button stays visible: stop while charging, start otherwise; a successful start
		// later swaps them.
		if("Y".equals(mData.user_charging)){
			L_bt1.setVisibility(View.GONE);
		}else{
			L_bt2.setVisibility(View.GONE);
		}
		
		L_bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both buttons open the same yes/no popup with request code POPUP_DIALOGYN; only
				// the returned tag extra tells onActivityResult whether to start or stop.
				Intent it = new Intent(QrDetail.this, PopupComm.class);
				it.putExtra("text", getString(R.string.qr_text3));
				it.putExtra("ST", AppSt.POPUP_DIALOGYN);
				it.putExtra("tag", AppSt.POPUP_TAG_START);
				startActivityForResult(it, AppSt.POPUP_DIALOGYN);
			}
		});
		
		L_bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(QrDetail.this, PopupComm.class);
				it.putExtra("text", getString(R.string.qr_text4));
				it.putExtra("ST", AppSt.POPUP_DIALOGYN);
				it.putExtra("tag", AppSt.POPUP_TAG_END);
				startActivityForResult(it, AppSt.POPUP_DIALOGYN);
			}
		});
		
		
		
		
	}

	/**
	 * These defaults are used only if startCountdown runs before setTimer. Every call here sets them
	 * first.
	 */
	int dYear=2012;
	int dMonth=0;
    int dDay=4;
    int dHour=18;
    int dMin=26;
    int dSec=0;
	/**
	 * Only stores the target; nothing changes on screen until startCountdown is called.
	 */
	public void setTimer(int Year, int Month, int Day, int Hour, int Min, int Sec) {
		dYear=Year;
		dMonth=Month;
		dDay=Day;
		dHour=Hour;
		dMin=Min;
		dSec=Sec;
	}
	
	//계산 변수
	long IAvailableDate,ILeaveDay;
	Integer mDay, mHour, mMin, mSec ;
	/**
	 * Turns the stored target into epoch milliseconds once, then schedules a task that recomputes
	 * the remaining time on each run.
	 */
	public void startCountdown(){		 
		Calendar gameDate = Calendar.getInstance();
		gameDate.set(dYear, dMonth, dDay, dHour, dMin, dSec);
		IAvailableDate = gameDate.getTimeInMillis();
		
		second = new TimerTask(){
			public void run() {
				Calendar gameDate = Calendar.getInstance();
				// Remaining milliseconds. At zero or below, the fields keep the previous run's
				// values, which are null before the first positive reading.
				ILeaveDay = IAvailableDate - gameDate.getTimeInMillis();
				if(ILeaveDay > 0) {
					// The remaining span is loaded into a Calendar as an epoch time and read back
					// through local fields. Day-of-month counts from 1, so each day past the first
					// adds 24 hours, then 9 is subtracted. Example: DAY_OF_MONTH 2, HOUR_OF_DAY 12
					// gives (2 - 1) * 24 + 12 - 9 = 27 hours.
					gameDate.setTimeInMillis(ILeaveDay);					
					mDay = gameDate.get(Calendar.DAY_OF_MONTH);
					if(mDay > 1) {
						mHour = ((mDay - 1) * 24 )+ gameDate.get(Calendar.HOUR_OF_DAY) - 9;
					} else {
						mHour = gameDate.get(Calendar.HOUR_OF_DAY) - 9;
					}					
					mMin = gameDate.get(Calendar.MINUTE);
					mSec = gameDate.get(Calendar.SECOND);
				}	

				// Null fields or an all-zero reading end the screen with the finished label;
				// otherwise the text shows hours and minutes, dropping seconds.
				if((mHour == null && mMin == null && mSec == null) ||
						(mHour==0&&mMin==0&&mSec==0))	{
					timer_sec = "종료";
					finish();
				} else				
				{
					timer_sec = "남은시간 약 "+ mHour+ " 시간 " + mMin + " 분";
				}
				Update();
			}
		};
		// The task runs on this Timer's background thread, which is why it goes through Update to
		// touch views; the first run is immediate, then every 1000 ms.
		timer = new Timer();
		timer.schedule(second, 0,  1000);
	}
	
	private Timer timer;
	
	/**
	 * The countdown thread ends with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
	
	private TimerTask second;
	/**
	 * Created with the activity on the main thread, so posted runnables run there.
	 */
	private final Handler handler = new Handler();		
    
    /**
     * timer_sec is read when the runnable runs, not when it is posted.
     */
    protected void Update(){
        Runnable updater = new Runnable(){
            public void run(){
            	text_data[5].setText(timer_sec);	
            }
        };
        handler.post(updater);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Cancelled popups, other request codes and results without data are ignored.
    	if(resultCode == RESULT_OK && requestCode == AppSt.POPUP_DIALOGYN && data != null){
    		if(AppSt.POPUP_TAG_START.equals(data.getStringExtra("tag"))){
    			// The request carries the server action name, the logged-in user's index and this
    			// charger's index.
    			SendData _data = new SendData();
    			_data.NET_ID = "CHARGER_STARTL";
    			_data.SendMsg = getString(R.string.SendMsg);
				_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
				_data.charger_idx = mData.charger_idx;
				
				new NetApi(this, _data, new NetApi.NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						// On success, sResult1 and sResult2 become the new countdown target and
						// the stop button replaces the start button.
						AppSt.DialogShow(QrDetail.this, _result.result_msg);
						L_bt1.setVisibility(View.GONE);
						int[] yyymmdd = AppSt.setDateArray(_result.sResult1);
						int[] hhmmss = AppSt.setTimeArray3(_result.sResult2);
						
						kog.e("KDH", "0 = " + yyymmdd[0]);
						kog.e("KDH", "1 = " + yyymmdd[1]);
						kog.e("KDH", "2 = " + yyymmdd[2]);
						
						kog.e("KDH", "0 = " + hhmmss[0]);
						kog.e("KDH", "1 = " + hhmmss[1]);
						kog.e("KDH", "2 = " + hhmmss[2]);
						
						setTimer(yyymmdd[0], yyymmdd[1], yyymmdd[2], hhmmss[0], hhmmss[1], hhmmss[2]);
						startCountdown();
						
						
						L_bt2.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onResponseFail(ApiResult _result) {
						// A failure may arrive with a null result; then nothing is shown.
						if(_result != null){
							AppSt.DialogShow(QrDetail.this, _result.result_msg);
						}
					}
				});
    			
    		}else if(AppSt.POPUP_TAG_END.equals(data.getStringExtra("tag"))){
    			SendData _data = new SendData();
    			_data.NET_ID = "CHARGER_STOP";
    			_data.SendMsg = getString(R.string.SendMsg);
				_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
				_data.charger_idx = mData.charger_idx;
				
				new NetApi(this, _data, new NetApi.NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						Toast.makeText(getApplicationContext(), _result.result_msg, Toast.LENGTH_LONG).show();
						
						// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, removing
						// activities above it, instead of stacking a new one.
						Intent it = new Intent(QrDetail.this, MainActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(it);
						
						finish();
					}
					
					@Override
					public void onResponseFail(ApiResult _result) {
						if(_result != null){
							AppSt.DialogShow(QrDetail.this, _result.result_msg);
						}
					}
				});
    			
    		}
    	}
    	
    }
}
