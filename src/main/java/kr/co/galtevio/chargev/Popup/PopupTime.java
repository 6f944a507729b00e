/*
 * Dialog-style Activity that lets the user pick either a start date and time or a duration in
 * minutes, depending on the "tag" string extra, and returns the choice through setResult. When tag
 * equals AppSt.TAG_START_TIME, it shows a DatePicker limited to today through one month ahead plus
 * an IntervalTimePicker, and OK returns "yymmdd" and "hhmm". Any other tag shows a grid of 18
 * durations from 10 to 180 minutes, and OK returns "mm". Both modes put the received tag back into
 * the result. Cancel finishes without setting a result, leaving the default RESULT_CANCELED.
 */
package kr.co.galtevio.chargev.Popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.IntervalTimePicker;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.kog;

public class PopupTime extends Activity {

	DatePicker mDatePicker;
	IntervalTimePicker mTimePicker;
	/**
	 * Selected date. mMonth is 0-based as DatePicker reports it, so it is shifted by one when
	 * formatted.
	 */
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Selected time. mMin is stored multiplied by 10 once the time picker has fired.
	 */
	int mHour;
	int mMin;
	
	GridView mGridView;
	TimeAdapter mListAdapter;
	
	/**
	 * Index of the highlighted grid cell; it stays -1 until the user taps one.
	 */
	int curPos = -1;
	/**
	 * Labels for the duration grid, filled in onCreate and read by TimeAdapter as its data.
	 */
	ArrayList<String> mUseTimeData = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String TAG = getIntent().getStringExtra("tag");
		if(AppSt.TAG_START_TIME.equals(TAG)){
			setContentView(R.layout.popup_time);
			mDatePicker = (DatePicker) findViewById(R.id.datePicker);
			mYear = mDatePicker.getYear();
			mMonth = mDatePicker.getMonth();
			mDay = mDatePicker.getDayOfMonth();
			
			// init keeps the picker on its current date and routes every later change into mYear,
			// mMonth and mDay, which the OK button reads.
			mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(DatePicker view,
						int year, int monthOfYear,
						int dayOfMonth) {
					
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					kog.e("KDH", "y = " + year + "   m =" + monthOfYear + "   d = " + dayOfMonth );
				}
			});
			
			kog.e("KDH", "y = " + mYear + "   m =" + mMonth + "   d = " + mDay );
			
			// maxCal: 선택 가능한 최대 날짜 (한 달 뒤 끝), minCal: 선택 가능한 최소 날짜 (오늘 0시)
			Calendar maxCal = Calendar.getInstance();
			Calendar minCal = Calendar.getInstance();
			
			Calendar cl_1 = Calendar.getInstance();
			Calendar cl_2 = Calendar.getInstance();
			
			// Upper bound: the same day next month at 23:59:59.999, using the calendar maxima for
			// each time field.
			maxCal.add(Calendar.MONTH, 1);
			maxCal.set(Calendar.HOUR_OF_DAY,maxCal.getMaximum(Calendar.HOUR_OF_DAY));
			maxCal.set(Calendar.MINUTE,maxCal.getMaximum(Calendar.MINUTE));
			maxCal.set(Calendar.SECOND,maxCal.getMaximum(Calendar.SECOND));
			maxCal.set(Calendar.MILLISECOND,maxCal.getMaximum(Calendar.MILLISECOND));
			
			// Lower bound: today at 00:00:00.000, using the calendar minima.
			minCal.set(Calendar.HOUR_OF_DAY,minCal.getMinimum(Calendar.HOUR_OF_DAY));
			minCal.set(Calendar.MINUTE,minCal.getMinimum(Calendar.MINUTE));
			minCal.set(Calendar.SECOND,minCal.getMinimum(Calendar.SECOND));
			minCal.set(Calendar.MILLISECOND,minCal.getMinimum(Calendar.MILLISECOND));
			
			
			cl_1.set(mYear, mMonth, mDay);
			// Adds 600000 ms (10 minutes) to today's midnight, so the minimum still falls on
			// today.
			mDatePicker.setMinDate(minCal.getTimeInMillis() + 600000L);
			
			cl_2.set(mYear + 1, mMonth, mDay);
			mDatePicker.setMaxDate(maxCal.getTimeInMillis());
			
			
			
			mTimePicker = (IntervalTimePicker) findViewById(R.id.timePicker);
			mTimePicker.setIs24HourView(true);
			// cl_1.set(year, month, day) leaves the time fields at the current clock time. The
			// initial mHour and mMin are therefore the current hour and minute, not multiplied or
			// rounded.
			mHour = cl_1.get(Calendar.HOUR_OF_DAY);//시간
			mMin = cl_1.get(Calendar.MINUTE);//분
			
			kog.e("KDH", "mYear= " + mYear + "    mMonth = " + mMonth + "  mDay = " + mDay);
			kog.e("KDH", "mHour= " + mHour + "    mMin = " + mMin);
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hour,
						int minute) {
					mHour = hour;
					// The minute reported by the picker is multiplied by 10: a reported 3 is
					// stored as 30.
					mMin = minute * 10;
					kog.e("KDH", "h = " + hour + "   m =" + mMin);
				}
			});
			
			LinearLayout L_bt = (LinearLayout) findViewById(R.id.L_bt);
			// Both modes build the same OK/Cancel row by inflating popup_two into L_bt. button1
			// becomes OK with the blue style, and button2 becomes Cancel.
			View view = getLayoutInflater().inflate(R.layout.popup_two, null);
			Button btn = (Button) view.findViewById(R.id.button1);
			Button btn2 = (Button) view.findViewById(R.id.button2);
			btn.setText(android.R.string.ok);
			btn.setBackgroundResource(R.drawable.blue_btn);
			btn.setTextAppearance(this, R.style.N_16sp_FFFFFF);
			btn2.setText(android.R.string.cancel);
			L_bt.addView(view);
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					// The month is shifted from 0-based to 1-based. Month, day, hour and minute go
					// through AppSt.pad before being joined with '-' and ':'.
					String yymmdd = mYear + "-" + AppSt.pad(mMonth+1) + "-" + AppSt.pad(mDay);
					String hhmm = AppSt.pad(mHour) + ":" + AppSt.pad(mMin);
					it.putExtra("yymmdd", yymmdd);
					it.putExtra("hhmm", hhmm);
					it.putExtra("tag", getIntent().getStringExtra("tag"));
					setResult(RESULT_OK, it);
					finish();
				}
			});
			
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else{
			setContentView(R.layout.popup_time2);
			// i runs from 1 to 18, giving labels for 10, 20, ..., 180 minutes through the text_min
			// format.
			for(int i=1; i<19; i++){
				String str = String.format(getString(R.string.text_min), i*10);
				mUseTimeData.add(str);
			}
			
			mGridView = (GridView) findViewById(R.id.gridView);
			mListAdapter = new TimeAdapter(this);
			mGridView.setAdapter(mListAdapter);
			mListAdapter.notifyDataSetChanged();
			
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Redraws the grid so that only the tapped cell gets the filled background.
					curPos = position;
					mListAdapter.notifyDataSetChanged();
				}
			});
			
			
			LinearLayout L_bt = (LinearLayout) findViewById(R.id.L_bt);
			View view = getLayoutInflater().inflate(R.layout.popup_two, null);
			Button btn = (Button) view.findViewById(R.id.button1);
			Button btn2 = (Button) view.findViewById(R.id.button2);
			btn.setText(android.R.string.ok);
			btn.setBackgroundResource(R.drawable.blue_btn);
			btn.setTextAppearance(this, R.style.N_16sp_FFFFFF);
			btn2.setText(android.R.string.cancel);
			L_bt.addView(view);
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 선택된 시간이 없으면 무시
					if (curPos < 0) {
						return;
					}
					Intent it = new Intent();
					// Removes every '분' from the chosen label and returns the rest as mm.
					it.putExtra("mm", mUseTimeData.get(curPos).replace("분", ""));
					it.putExtra("tag", getIntent().getStringExtra("tag"));
					setResult(RESULT_OK, it);
					finish();
				}
			});
			
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/**
	 * Adapter over mUseTimeData that draws one label per cell and marks the cell at curPos.
	 */
	public class TimeAdapter extends BaseAdapter{
		Context ctx;
		LayoutInflater inflater;
		String[] label_str;
		public TimeAdapter(Context c) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.time_list_layout, parent, false);
			}
			
			String mData = (String) getItem(position);
			
			TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
			textView1.setText(mData);
			
			// Both branches set the background because a recycled convertView would otherwise keep
			// the previous cell's highlight.
			if(curPos == position){
				textView1.setBackgroundResource(R.drawable.blue_btn);
			} else{
				textView1.setBackgroundResource(R.drawable.blue_border_btn);
			}
			
			return convertView;
		}
	}
}
