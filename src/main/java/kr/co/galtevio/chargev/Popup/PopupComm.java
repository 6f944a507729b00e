/*
 * Runs one Activity as a popup on a transparent window, and the integer "ST" intent extra picks
 * which of many forms it shows: phone verification, car choice, member card, push settings,
 * address search, plain dialogs, a start time or a duration. onCreate inflates that mode's content
 * into L_1 and, through BtSetting, its buttons into L_bt. The OK listener then branches on the
 * same POPUP_ST to validate, call NetApi where needed and return data with setResult before
 * finish. Fields such as CarPos, curPos, mYear..mMin and the data lists carry state from setup to
 * that handler, and the inner adapters read those lists directly.
 */
package kr.co.galtevio.chargev.Popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.IntervalTimePicker;
import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.Model.PushInfo;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.WheelView;
import kr.co.galtevio.chargev.kog;

public class PopupComm extends Activity{

	 /**
	  * Mode code read once from the "ST" extra; both the setup chain in onCreate and the OK
	  * handler branch on it, so every mode must be handled consistently in both places.
	  */
	 int POPUP_ST;
		/**
		 * Titles from R.array.popup_title; index 0 is the default and each mode overwrites it with
		 * its own index (1 to 7), so the array needs at least eight entries.
		 */
		String[] mTitle ;
	Button btn, btn2;
	TextView TextTitle;
	ArrayList<CarData> mCarData = new ArrayList<CarData>();
	ListAdapter mAdapter ;
	AddrAdapter mAddrAdapter;
	TimeAdapter mTimeAdapter;
	/**
	 * Index of the last tapped row in whichever list the mode shows (cars or addresses). It starts
	 * at 0, so OK in the car mode returns the first car if no row was tapped.
	 */
	int CarPos= 0;
	GridView mGridView;
	EditText[] mEditText;

	LinearLayout L_1, L_bt;
	EditText[] mEditAddr;
	ListView mListView;
	ArrayList<AddrData> mAddrData = new ArrayList<AddrData>();
	public  ArrayList<PushInfo> mPushInfo = new ArrayList<PushInfo>();
	int pKind;
	SettingPreference mPreference;
	EditText mEditText1, mEditText2;
	TextView textView1, textView13;

	/**
	 * Ids of the four member-card fields, read in this order; mEditText is sized from this array.
	 */
	int[] EditText_id = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4,};
	DatePicker mDatePicker;			
	IntervalTimePicker mTimePicker;			


	/**
	 * Chosen date and time; mMonth is zero-based as in Calendar and DatePicker, so results add 1
	 * before formatting.
	 */
	int mYear, mMonth, mDay;
	int mHour, mMin; 
	
	/**
	 * Selected index shared by the duration wheel and TimeAdapter's highlight; -1 means nothing
	 * selected yet.
	 */
	int curPos = -1;
	/**
	 * Sixteen duration labels filled in the POPUP_TIME_END branch, for 30 to 180 minutes in steps
	 * of 10.
	 */
	String[] mUseTimeData2 = new String[16];
	ArrayList<String> mUseTimeData = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background lets only the popup layout show over the calling screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.popup_common);

		
		mPreference = new SettingPreference(this);
		TextTitle = (TextView) findViewById(R.id.textView1);
		mTitle = getResources().getStringArray(R.array.popup_title);
		
		TextTitle.setText(mTitle[0]);
		
		L_1 = (LinearLayout)  findViewById(R.id.L_1);
		L_bt = (LinearLayout) findViewById(R.id.L_bt);
		View view = null;
		textView13 =(TextView) findViewById(R.id.textView13);
		textView13.setVisibility(View.GONE);
		
		// A missing "ST" extra reads as 0; only in kog.TEST builds does that close the popup at
		// once, otherwise 0 simply matches no branch below.
		POPUP_ST = getIntent().getIntExtra("ST", 0); 
		if(kog.TEST && POPUP_ST == 0)
		{
			Toast.makeText(getApplicationContext(), "ST 0 "	, Toast.LENGTH_LONG).show();
			finish();
			return;
			
		}
		
		
		if(POPUP_ST == AppSt.POPUP_PHONE)	//내폰 번호 인증
		{
			TextTitle.setText(mTitle[1]);
			
			view = getLayoutInflater().inflate(R.layout.popup_phone, null);
			// Every handled branch calls BtSetting exactly once, because btn is assigned only
			// there and the click wiring after the chain needs it.
			BtSetting(false, true);
			
			mEditText1 = (EditText) view.findViewById(R.id.editText1);
			mEditText2 = (EditText) view.findViewById(R.id.editText2);
			
			mEditText1.setText(getIntent().getStringExtra("phone"));

			if(kog.TEST)	mEditText1.setText("01012345678");

			
			// Selects the backend calls: JOIN_B2B uses the B2B endpoints without a user index, any
			// other value sends the logged-in user's user_idx.
			pKind = getIntent().getIntExtra("kind", 0);
			textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(R.string.my_log_button1);
			
			RelativeLayout R_1 =  (RelativeLayout) view.findViewById(R.id.R_1);
			R_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							// Tapping R_1 requests an auth code for the number in the first field,
							// but only once it passes the AppSt.isTextLength check for 11;
							// otherwise the same hint is shown both as a toast and in textView13.
							if( AppSt.isTextLength(mEditText1.getText().toString(), 11))
							{
								SendData _data = new SendData();
								if(pKind == AppSt.JOIN_B2B)
									_data.NET_ID = "B2B_SMS_AUTH_KEY";
								else
								{
									_data.NET_ID = "SMS_AUTH_KEY";
									_data.user_idx = SettingPreference.getInstance(PopupComm.this).getLoginData().user_idx;
								}
								_data.phone_number = mEditText1.getText().toString();
								_data.SendMsg = getString(R.string.SendMsg);
								
								new NetApi(PopupComm.this, _data, new NetApi.NetResult() {

									@Override
									public void onResponse(ApiResult _result) {
										
										Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
										// After a successful request the label switches to
										// my_log_button2, so a second tap on R_1 sends a new
										// request the same way.
										textView1.setText(R.string.my_log_button2);

										
									}

									@Override
									public void onResponseFail(ApiResult _result) {
										if(_result != null)
										{
											Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
										}
									}
								});
								
							}
							else
							{
								Toast.makeText(getApplicationContext(), R.string.popup_phone_text1 , Toast.LENGTH_LONG).show();
								textView13.setText(R.string.popup_phone_text1);
								textView13.setVisibility(View.VISIBLE);
							}
						
					
				}
			});
			
			
		}
		else if(POPUP_ST == AppSt.POPUP_CAR)	//사용차량 입력
		{
			TextTitle.setText(mTitle[3]);
			kog.e("KDH", "VIEW_HEIGHT = "+ AppSt.VIEW_HEIGHT);
			
			LinearLayout.LayoutParams param = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The list area gets a third of AppSt.VIEW_HEIGHT; for example 1200 gives a 400-pixel
			// tall L_1.
			param.height = AppSt.VIEW_HEIGHT/3 ;
			L_1.setLayoutParams(param);
			
			
			pKind = getIntent().getIntExtra("kind", 0);
			
			view = getLayoutInflater().inflate(R.layout.popup_list, null);
			
			BtSetting(false, true);
			
			// The caller supplies the car list as a serializable "data" extra; ListAdapter reads
			// mCarData on each call, so the list must be set before the adapter is attached.
			mCarData = (ArrayList<CarData>) getIntent().getSerializableExtra("data");
			mListView = (ListView) view.findViewById(R.id.listView);
			
			mAdapter = new ListAdapter(this);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Single choice: every isCheck is cleared, then only the tapped row is set,
					// and the redraw shows its radio image through AppSt.IsRadiokBox.
					for(int i = 0; i < mCarData.size(); i++)
					{
						mCarData.get(i).isCheck = false;
					}
					
					CarPos = position;
					mCarData.get(CarPos).isCheck = true;
					mAdapter.notifyDataSetChanged();
					
				}
			});
		}
		else if(POPUP_ST == AppSt.POPUP_MEMBER_CARD)	//회원번호 입력
		{
			TextTitle.setText(mTitle[2]);
			view = getLayoutInflater().inflate(R.layout.popup_member_card, null);
			BtSetting(false, true);
			mEditText = new EditText[EditText_id.length];
			String send_num = "";
			// Reads the four fields in order and appends each text to send_num until the first one
			// that fails the AppSt.isTextLength check for 4.
			for(int i = 0; i < EditText_id.length; i++)
			{
				mEditText[i] = (EditText) view.findViewById(EditText_id[i]);
				String number = mEditText[i].getText().toString();
				if(AppSt.isTextLength(number, 4))
					send_num += number;
				else
					break;
			}
			
		}
		else if(POPUP_ST == AppSt.POPUP_PUSH)	//Push 설정
		{
			TextTitle.setText(mTitle[4]);
			
			BtSetting(false, true);
			
			// The push list comes from the caller and is edited in place by the checkboxes, then
			// sent and returned as a whole on OK.
			mPushInfo = (ArrayList<PushInfo>)getIntent().getSerializableExtra("data");

			view = getLayoutInflater().inflate(R.layout.popup_push, null);
		    LinearLayout L_check = (LinearLayout) view.findViewById(R.id.L_check);
		     // One CheckBox is built per PushInfo entry, so box j and list entry j always share
		     // the index j.
		     final CheckBox[] mCheckBox = new CheckBox[mPushInfo.size()];
		     
		     for(int i = 0; i < mCheckBox.length; i++)
		     {	
		    	 mCheckBox[i] = new CheckBox(this);
		    	 // The tag holds the box's index; the change listener uses it to find which entry
		    	 // to update.
		    	 mCheckBox[i].setTag(i);
		    	 if("Y".equals(mPushInfo.get(i).check_yn))
		    		 mCheckBox[i].setChecked(true);
		    	 else
		    		 mCheckBox[i].setChecked(false);
		    	 
		    	 // Initial state follows check_yn: only the exact string "Y" counts as checked,
		    	 // and any other value, null included, starts unchecked.
		    	 mCheckBox[i].setButtonDrawable(AppSt.IsCheckBox(mCheckBox[i].isChecked()));
		    	 mCheckBox[i].setTextColor(Color.BLACK);
		    	 mCheckBox[i].setText(mPushInfo.get(i).push_name);
		    	 mCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						for(int j = 0; j < mCheckBox.length; j++)
						{
							// The box that fired carries the same tag object it was given, so this
							// matches its own index j; that entry's drawable and check_yn ("Y" or
							// "N") are updated.
							if(buttonView.getTag() == mCheckBox[j].getTag())
							{
								mCheckBox[j].setButtonDrawable(AppSt.IsCheckBox(isChecked));
								
								if(mCheckBox[j].isChecked())
									mPushInfo.get(j).check_yn = "Y";
								else
									mPushInfo.get(j).check_yn = "N";
							}
						}
						
					}
				});
		    	 
		    	 L_check.addView(mCheckBox[i]);
		    	 

		     }
		     
		}
		else if( POPUP_ST == AppSt.POPUP_DIALOG_ADDR)	//주소 입력
		{
			TextTitle.setText(mTitle[5]);
			
			LinearLayout.LayoutParams param = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The address list takes half of AppSt.VIEW_HEIGHT, for example 600 of 1200 pixels.
			param.height = AppSt.VIEW_HEIGHT/2;
			L_1.setLayoutParams(param);
			

			BtSetting(false, true);
			
			view = getLayoutInflater().inflate(R.layout.popup_addr, null);
			
			mEditAddr = new EditText[2];
			mEditAddr[0] = (EditText) view.findViewById(R.id.editText8);
			mEditAddr[1] = (EditText) view.findViewById(R.id.editText9);
			if(kog.TEST)
				mEditAddr[0].setText("남부순환로 105길");
			
			TextView text_search = (TextView) view.findViewById(R.id.textView23);
			text_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String str = mEditAddr[0].getText().toString();
					// A search runs only when the first field has text; an empty field does
					// nothing.
					if(str.length() > 0)
					{

						SendData _data = new SendData();
						_data.NET_ID = "JUSO";
						_data.SendMsg = getString(R.string.SendMsg);
						_data.keyword = str;
						
						new NetApi(PopupComm.this, _data, new NetApi.NetResult() {

							@Override
							public void onResponse(ApiResult _result) {
								
								// The result list replaces mAddrData, and since AddrAdapter reads
								// that field on each call, notifyDataSetChanged is enough to show
								// it.
								mAddrData = (ArrayList<AddrData>) _result.mObj1;
								mAddrAdapter.notifyDataSetChanged();
								
							}

							@Override
							public void onResponseFail(ApiResult _result) {
								if(_result != null)
									Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
									
							}
						});
						
						
						
						

					}
					
				}
			});
			

			 mListView = (ListView) view.findViewById(R.id.listView);
			
			 mAddrAdapter = new AddrAdapter(this);
			mListView.setAdapter(mAddrAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					for(int i = 0; i < mAddrData.size(); i ++)
					{
						mAddrData.get(i).isCheck = false;
					}
					
					CarPos = position;
					mAddrData.get(CarPos).isCheck = true;
					mAddrAdapter.notifyDataSetChanged();
					
					// Choosing a row also copies its address1 into the first field, which is the
					// field that OK requires to be non-empty.
					mEditAddr[0].setText(mAddrData.get(CarPos).address1);
					
				}
			});
				
		}
		else if(POPUP_ST == AppSt.POPUP_DIALOG || POPUP_ST == AppSt.POPUP_DIALOG_RETURN)
		{
			view = getLayoutInflater().inflate(R.layout.popup_dialog, null);
			// Both dialog modes use a single button, so btn2 stays null and only OK is wired.
			BtSetting(true, true);
			
			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setText(getIntent().getStringExtra("text"));
		}
		else if (POPUP_ST == AppSt.POPUP_MEMBER_JOIN) {
			view = getLayoutInflater().inflate(R.layout.popup_dialog, null);
			// The two-button bar is used and OK is relabelled, but the OK handler for this mode
			// does nothing, so only Cancel closes the popup.
			BtSetting(false, true);
			btn.setText(R.string.pop_member_text);
		}
		else if(POPUP_ST == AppSt.POPUP_DIALOGYN)
		{
			view = getLayoutInflater().inflate(R.layout.popup_dialog, null);
			BtSetting(false, true);
			
			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setText(getIntent().getStringExtra("text"));
			
		}
		else if(POPUP_ST == AppSt.POPUP_TIME_START)
		{
			TextTitle.setText(mTitle[6]);
			view = getLayoutInflater().inflate(R.layout.popup_time, null);
			
			Calendar cal = Calendar.getInstance();
			
			
			TextView textView31 = (TextView) view.findViewById(R.id.textView31);
			mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
			// The initial date is whatever the DatePicker starts on; it is stored before init so
			// the label and later results agree.
			mYear = mDatePicker.getYear();
			mMonth = mDatePicker.getMonth();
			mDay =mDatePicker.getDayOfMonth();
			
			// The picker is hidden, so the shown date is the text in textView31; the listener
			// below still updates mYear, mMonth and mDay if the picker's date changes.
			mDatePicker.setVisibility(View.GONE);
			
			String day = String.format(getString(R.string.text_yymmdd), mYear, mMonth+1, mDay);
			textView31.setText(day);
			
			mDatePicker.init(mYear, mMonth, mDay, 
					new DatePicker.OnDateChangedListener() {
						
						@Override
						public void onDateChanged(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
									mYear = year;
									mMonth = monthOfYear;
									mDay= dayOfMonth;

									kog.e("KDH", "y = "+ year +"   m ="+monthOfYear+"   d = "+ dayOfMonth);
									

							
						}
					});
			
			kog.e("KDH", "y = "+mYear+"   m ="+mMonth+"   d = "+ mDay);
			
		
			

			Calendar caldr = Calendar.getInstance();
			Calendar caldr2 = Calendar.getInstance();
			
			Calendar maxCal = Calendar.getInstance();
			// The upper bound is seven days ahead at the last millisecond of that day
			// (23:59:59.999).
			maxCal.add(Calendar.DATE, 7);
			maxCal.set(Calendar.HOUR_OF_DAY, maxCal.getMaximum(Calendar.HOUR_OF_DAY));
			maxCal.set(Calendar.MINUTE, maxCal.getMaximum(Calendar.MINUTE));
			maxCal.set(Calendar.SECOND, maxCal.getMaximum(Calendar.SECOND));
			maxCal.set(Calendar.MILLISECOND, maxCal.getMaximum(Calendar.MILLISECOND));
			
			
			
			Calendar minCal = Calendar.getInstance();
			// The lower bound starts from today at midnight; setMinDate then adds 10 minutes
			// (600000 ms) to it.
			minCal.set(Calendar.HOUR_OF_DAY, minCal.getMinimum(Calendar.HOUR_OF_DAY));
			minCal.set(Calendar.MINUTE, minCal.getMinimum(Calendar.MINUTE));
			minCal.set(Calendar.SECOND, minCal.getMinimum(Calendar.SECOND));
			minCal.set(Calendar.MILLISECOND, minCal.getMinimum(Calendar.MILLISECOND));
			
			
			
			caldr.set(mYear, mMonth, mDay);
	
			mDatePicker.setMinDate( minCal.getTimeInMillis() + 10*60*1000);
			caldr2.set(mYear+1, mMonth, mDay);
		
			mDatePicker.setMaxDate(maxCal.getTimeInMillis());
			
			
			//time
			mTimePicker = (IntervalTimePicker) view.findViewById(R.id.timePicker);
			mTimePicker.setIs24HourView(true);
		
			// The hour starts at the current clock hour, while the minute comes from the picker's
			// own value.
			mHour = cal.get(Calendar.HOUR_OF_DAY);
			// the picker's minute value counts 10-minute steps
			mMin = mTimePicker.getCurrentMinute() * 10;
			
			kog.e("KDH", "mYear= "+ mYear +"    mMonth = "+ mMonth + "  mDay = "+ mDay);
			kog.e("KDH", "mHour= "+ mHour +"    mMin = "+ mMin  );
			
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
										
					mHour = hourOfDay;
					// Converts the step index back to minutes; for example step 4 gives mMin 40,
					// which OK formats into "hhmm".
					mMin = minute *10;
					kog.e("KDH", "h = "+ hourOfDay +"   m ="+mMin  );
				
					
				}
			});
			
			BtSetting(false, true);
			
		}
		else if(POPUP_ST == AppSt.POPUP_TIME_START_USE)	//사용 시간
		{
			TextTitle.setText(mTitle[6]);

			Calendar cal = Calendar.getInstance();
			
			// This mode always uses today's date; there is no date picker here.
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH); 
			mDay =cal.get(Calendar.DATE);

			
			view = getLayoutInflater().inflate(R.layout.popup_time_use, null);
			
			TextView textView30 = (TextView) view.findViewById(R.id.textView30);
			textView30.setText(String.format(getString(R.string.text_yymmdd), mYear, mMonth+1, mDay));
			
			// This local TimePicker hides the IntervalTimePicker field, and its minute is a plain
			// minute, so no factor of 10 is applied.
			TimePicker mTimePicker = (TimePicker) view.findViewById(R.id.timePicker2);
			mTimePicker.setIs24HourView(true);
			
			mHour = cal.get(Calendar.HOUR_OF_DAY);
			mMin = cal.get(Calendar.MINUTE);
			
		
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
										
					mHour = hourOfDay;
					mMin = minute;
					kog.e("KDH", "h = "+ hourOfDay +"   m ="+mMin  );
				
					
				}
			});
			
			BtSetting(false, true);
		}
		else if(POPUP_ST == AppSt.POPUP_TIME_END)	//사용 시간
		{
			TextTitle.setText(mTitle[7]);
			view = getLayoutInflater().inflate(R.layout.popup_time3, null);
			
			WheelView wva = (WheelView)view.findViewById(R.id.main_wv);
			
			// i runs from 3 to 18, filling indexes 0 to 15 with i*10 formatted through text_min,
			// that is 30 to 180 minutes.
			for(int i =3; i < 19; i++)
			{
				String str = String.format(getString(R.string.text_min), i*10);	
				mUseTimeData2[i-3] =str;
			}
			// curPos is set to 1 before any wheel event, so if the wheel never reports a
			// selection, OK returns mUseTimeData2[0], the 30-minute label.
			curPos = 1;
			wva.setOffset(curPos);
			

			wva.setItems(Arrays.asList(mUseTimeData2));
			wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

				@Override
			    public void onSelected(int selectedIndex, String item) {
					kog.e("KDH", "selectedIndex: " + selectedIndex + ", item: " + item);
					curPos = selectedIndex;
			    }
			});
			
			
			BtSetting(false, true);
			
		}
		
		// Exactly one content view is added, the one inflated by the branch that matched POPUP_ST.
		L_1.addView(view);
		
		// OK dispatches on the same mode code; modes that return data call setResult(RESULT_OK,
		// ...) before finish, and the network modes finish only inside onResponse, so a failure
		// leaves the popup open with a toast.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(POPUP_ST == AppSt.POPUP_PHONE)
				{
					SendData _data = new SendData();
					// Same split as the code request: the check endpoint is chosen by pKind, and
					// user_idx is sent only outside JOIN_B2B.
					if(pKind == AppSt.JOIN_B2B)
						_data.NET_ID = "B2B_SMS_AUTH_CHECK";
					else
					{
						_data.NET_ID = "SMS_AUTH_CHECK";
						_data.user_idx = SettingPreference.getInstance(PopupComm.this).getLoginData().user_idx;
					}
					_data.SendMsg = getString(R.string.SendMsg);
					// The code typed into the second field is checked together with the current
					// first field, and on success the caller gets that phone number back.
					_data.auth_key = mEditText2.getText().toString();
					_data.phone_number = mEditText1.getText().toString();
					
					new NetApi(PopupComm.this, _data, new NetApi.NetResult() {

						@Override
						public void onResponse(ApiResult _result) {
							
							Intent it = new Intent();
							it.putExtra("phone_number", mEditText1.getText().toString());
							setResult(RESULT_OK, it);
							finish();
							
						}

						@Override
						public void onResponseFail(ApiResult _result) {
							if(_result != null)
								Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
								
						}
					});
					
				}
				else if(POPUP_ST == AppSt.POPUP_CAR)
				{
					// For JOIN_B2B the chosen car is returned without a server call; otherwise
					// UPDATE_CAR is sent first and the car is returned only after it succeeds.
					if(pKind == AppSt.JOIN_B2B )	//바로 저장
					{
						Intent it = new Intent();
						it.putExtra("data", mCarData.get(CarPos));
						setResult(RESULT_OK, it);
						finish();
					}
					else
					{
						SendData _data = new SendData();
						_data.NET_ID = "UPDATE_CAR";
						_data.user_idx = SettingPreference.getInstance(PopupComm.this).getLoginData().user_idx;
						_data.car_idx = mCarData.get(CarPos).car_idx;
						_data.SendMsg = getString(R.string.SendMsg);
						
						new NetApi(PopupComm.this, _data, new NetApi.NetResult() {

							@Override
							public void onResponse(ApiResult _result) {
								
								Intent it = new Intent();
								it.putExtra("data", mCarData.get(CarPos));
								setResult(RESULT_OK, it);
								finish();
								
							}

							@Override
							public void onResponseFail(ApiResult _result) {
								if(_result != null)
									Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
									
							}
						});
					
					}
					
				}
				else if( POPUP_ST == AppSt.POPUP_MEMBER_CARD)
				{
					
				}
				else if( POPUP_ST == AppSt.POPUP_PUSH)
				{
					SendData _data = new SendData();
					_data.NET_ID = "UPDATE_ALRAM";
					_data.SendMsg = getString(R.string.SendMsg);
					_data.user_idx = SettingPreference.getInstance(PopupComm.this).getLoginData().user_idx;
					// The whole edited list is sent, not just changed entries, and the same list
					// object is returned to the caller on success.
					_data._Obj = mPushInfo;
					
					new NetApi(PopupComm.this, _data, new NetApi.NetResult() {

						@Override
						public void onResponse(ApiResult _result) {
							
							Intent it = new Intent();
							it.putExtra("data", mPushInfo);
							setResult(RESULT_OK, it);
							finish();
							
						}

						@Override
						public void onResponseFail(ApiResult _result) {
							if(_result != null)
								Toast.makeText(PopupComm.this, ""+_result.result_msg, Toast.LENGTH_SHORT).show();
								
						}
					});
				}
				else if(POPUP_ST == AppSt.POPUP_DIALOG)
				{

					finish();
					
				}
				else if(POPUP_ST == AppSt.POPUP_DIALOG_ADDR)
				{
					String addr1 = mEditAddr[0].getText().toString();
					String addr2 = mEditAddr[1].getText().toString();
					// Nothing is returned until the first address field has text and a search
					// row stands at CarPos. Otherwise the popup stays open.
					if(!TextUtils.isEmpty(addr1) && CarPos < mAddrData.size())
					{
						// Post number and address1 come from the selected search row, not from the
						// edited first field; only address2 is taken from the second field.
						AddrData _data = new AddrData(); 
						_data.post_number = mAddrData.get(CarPos).post_number;
						_data.address1 = mAddrData.get(CarPos).address1;
						_data.address2 = addr2;
						
						Intent it = new Intent();
						it.putExtra("data", _data);
						setResult(RESULT_OK, it);
						finish();
						
					}
				}
				else if(POPUP_ST == AppSt.POPUP_TIME_START || POPUP_ST == AppSt.POPUP_TIME_START_USE)
				{
					Intent it = new Intent();
					// Builds the date as year-month-day with mMonth shifted to 1-based; for
					// example month index 2 is passed to AppSt.pad as 3.
					String yymmdd = mYear + "-" + AppSt.pad(mMonth+1) + "-" + AppSt.pad(mDay);
					String hhmm =  AppSt.pad(mHour) + ":" + AppSt.pad(mMin);
					it.putExtra("yymmdd", yymmdd);
					it.putExtra("hhmm", hhmm);
					setResult(RESULT_OK, it);
					finish();
				}
				else if(POPUP_ST == AppSt.POPUP_TIME_END)	//사용 시간 
				{
					// With curPos -1, OK closes without setResult, so the caller gets the default
					// RESULT_CANCELED.
					if(curPos == -1)
					{
						finish();
					}
					else
					{
						Intent it = new Intent();
						// The returned label is taken at curPos-1, one before the index the wheel
						// reported, so curPos must be at least 1 here.
						it.putExtra("mm", mUseTimeData2[curPos-1]);
						setResult(RESULT_OK, it);
						finish();
					}
					
				}
				else if( POPUP_ST == AppSt.POPUP_MEMBER_JOIN)
				{
				}
				else if(POPUP_ST == AppSt.POPUP_DIALOGYN)
				{
					Intent it = new Intent();
					// Echoes the caller's own "tag" and "data" extras back, letting the caller
					// tell which confirmation was accepted.
					it.putExtra("tag", getIntent().getStringExtra("tag"));
					it.putExtra("data", getIntent().getSerializableExtra("data"));
					setResult(RESULT_OK, it);
					finish();
				}
				else if(POPUP_ST == AppSt.POPUP_DIALOG_RETURN )
				{					
					// RESULT_OK without data only reports that OK was pressed; POPUP_DIALOG above
					// finishes without any result.
					setResult(RESULT_OK);
					finish();
				}
				
				
			}
		});
		
		// btn2 exists only when BtSetting built the two-button bar; Cancel just finishes, leaving
		// the default RESULT_CANCELED.
		if(btn2 != null)
		{
			btn2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
		}
		
		
	}
	/**
	 * Lists the strings in mUseTimeData and marks the row at curPos with blue_btn and the others
	 * with blue_border_btn; label_str is loaded from R.array.reservation_label, but getView does
	 * not read it.
	 */
	public class TimeAdapter extends BaseAdapter
	{
		Context ctx;
		LayoutInflater inflater;
		String[] label_str;
		public TimeAdapter(Context c)
		{
			ctx = c;
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			label_str = c.getResources().getStringArray(R.array.reservation_label);
			
		}
		
		
		@Override
		public int getCount() {
			return mUseTimeData.size();
		}

		@Override
		public Object getItem(int position) {
			return mUseTimeData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null)
			{
				view = inflater.inflate(R.layout.time_list_layout, parent, false);
			}
			
			String _data = (String) getItem(position);
			
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(_data);
			
			// Recycled rows are always given one of the two backgrounds, so a reused view never
			// keeps the previous row's highlight.
			if(curPos == position)
			{
				textView1.setBackgroundResource(R.drawable.blue_btn);
			}
			else
			{
				textView1 .setBackgroundResource(R.drawable.blue_border_btn);
			}
			
			return view;
		}
		
	}
	/**
	 * Inflates either the one-button or two-button bar into L_bt and sets btn, and btn2 for the
	 * two-button bar, to the platform OK and Cancel labels; isBlue picks the filled blue style
	 * over the bordered one.
	 */
	private void BtSetting(boolean isOne, boolean isBlue)
	{
		View view;
		if(isOne)
		{
			view = getLayoutInflater().inflate(R.layout.popup_one, null);
		}
		else
		{
			view = getLayoutInflater().inflate(R.layout.popup_two, null);
			btn2 = (Button) view.findViewById(R.id.button2);
			btn2.setText(android.R.string.cancel);
		}
		
		btn = (Button) view.findViewById(R.id.button1);
		btn.setText(android.R.string.ok);
		
		if(isBlue)
		{
			btn.setBackgroundResource(R.drawable.blue_btn);
			btn.setTextAppearance(this, R.style.N_16sp_FFFFFF);
		}
		else
		{
			btn.setBackgroundResource(R.drawable.pop_border_btn_bg);
			
		}
		L_bt.addView(view);
		
	}

	/**
	 * Shows each search result's address1 with a radio image for its isCheck flag, reading
	 * mAddrData afresh on every call.
	 */
	public class AddrAdapter extends BaseAdapter
	{
	
		LayoutInflater inflater;
		public AddrAdapter(Context c)
		{
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		
		
		@Override
		public int getCount() {
			// A null list is treated as empty, because a search response may store a null mObj1 in
			// mAddrData.
			return mAddrData!= null ? mAddrData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mAddrData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null)
			{
				view = inflater.inflate(R.layout.popup_list_layout, parent, false);
			}
			
			AddrData _data = (AddrData) getItem(position);
			
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(_data.address1 );
			
			ImageView img = (ImageView) view.findViewById(R.id.imageView1);
			img.setBackgroundResource(AppSt.IsRadiokBox(_data.isCheck));
					
			
			return view;
		}
		
	}
	
	/**
	 * Shows each car's car_name with a radio image for its isCheck flag; getCount treats a null
	 * mCarData, as when the "data" extra is missing, as an empty list.
	 */
	public class ListAdapter extends BaseAdapter
	{
	
		LayoutInflater inflater;
		public ListAdapter(Context c)
		{
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		
		
		@Override
		public int getCount() {
			return mCarData!= null ? mCarData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mCarData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null)
			{
				view = inflater.inflate(R.layout.popup_list_layout, parent, false);
			}
			
			CarData _data = (CarData) getItem(position);
			
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(_data.car_name);
			
			
			ImageView img = (ImageView) view.findViewById(R.id.imageView1);
			img.setBackgroundResource(AppSt.IsRadiokBox(_data.isCheck));
					
			
			return view;
		}
		
	}
	
}
