/*
 * Shows the chargers of one station, passed in as a ChargerModel under "data", with an int mode
 * "ST" that chooses what each row's action button does. onResume asks the server (STATION_VIEW)
 * for the station's chargers every time the screen comes back, puts the reply into mData and
 * refreshes ListAdapter. For each charger ListAdapter draws a status icon and its fields, and for
 * TYPE_C stations it adds a 24-hour strip of ten-minute cells. The action button opens the photo
 * screen or the reservation screen, or sends a CHARGER_CONTROL request whose outcome chooses
 * between the QR screen and the reservation screen.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class ChargerReservationList extends Activity 
{	
	
	ListAdapter mAdapter;
	ListView mListView;
	
	/**
	 * Row source for ListAdapter; it starts empty, so the list shows nothing until the first
	 * STATION_VIEW reply replaces it.
	 */
	List<ChargerModel> mData = new ArrayList<ChargerModel>();
	
	/**
	 * The station passed in; its station_idx keys the request, and its station_type picks the kind
	 * of grid drawn for every row.
	 */
	ChargerModel _ChargerModel;

	/**
	 * Mode from the intent, compared against AppSt.ST_PIC, ST_RESERVATION and ST_USE; it is 0 when
	 * the extra is missing.
	 */
	int ST;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charger_reservation_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		AppSt.getBar(this , getWindow() , getClass() ,true);
		
		final TextView text_title = (TextView) getWindow().findViewById(R.id.textView);
		
		getWindow().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// getSerializableExtra gives null when "data" is absent, and the next lines read its
		// fields, so callers must always pass a station.
		_ChargerModel = (ChargerModel) getIntent().getSerializableExtra("data");
		
		kog.e( "KDH" , "_ChargerModel.station_type = " + _ChargerModel.station_type);
		
		text_title.setText(_ChargerModel.station_name );
		
		ST = getIntent().getIntExtra("ST" , 0);
		
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume() 
	{
		
		// Built on every resume, so coming back from the photo, reservation or QR screens reloads
		// the charger statuses.
		SendData _data = new SendData();
		_data.NET_ID = "STATION_VIEW";
		_data.SendMsg = getString(R.string.SendMsg);
		_data.user_idx = SettingPreference.getInstance(ChargerReservationList.this).getLoginData().user_idx;
		
		_data.station_idx = _ChargerModel.station_idx;
		
		new NetApi(this, _data, new NetResult() 
		{	
			@Override
			public void onResponse(ApiResult _result) 
			{
				mData.clear();
				// The reply list replaces the reference outright; getCount and getItem read mData
				// on each call, so notifyDataSetChanged picks up the new list.
				mData = (ArrayList<ChargerModel>) _result.mObj1;
				// 24 hours x 6 ten-minute slots per charger
				getTimeData = new int[mData.size()][144];
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onResponseFail(ApiResult _result) 
			{
				// A null result shows nothing, while a non-null failure shows the server's
				// result_msg in a dialog.
				if (_result == null) 
				{
				}
				else
				{
					AppSt.DialogShow( ChargerReservationList.this, _result.result_msg );
				}
			}
		});
		
		super.onResume();
	}
	
	int [][] getTimeData;
	TextView [] text_label;
	TextView [] text_data;
	
	public class ListAdapter extends BaseAdapter
	{
		Context ctx;
		LayoutInflater inflater;
		String [] label_str;
		public ListAdapter(Context c) 
		{
			ctx = c;
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			label_str = c.getResources().getStringArray(R.array.reservation_label);
		}

		@Override
		public int getCount() 
		{
			return mData.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		/**
		 * Indexed by AppSt.getChagerSt(charger_status), so that value must lie in 0 to 2 to pick
		 * one of the three icons here.
		 */
		int[] img_back = new int[]
		{
				R.drawable.charge_icon1 , //  "충전가능"
				R.drawable.charge_icon2,// "사용중"
				R.drawable.charge_icon3,// "고장"
		};
		
		/**
		 * Ids of the six cells inside one view_rect hour block, in order; cell j stands for the
		 * j-th ten-minute slot of that hour.
		 */
		int [] back_id = new int[]
		{
				R.id.back1 ,
				R.id.back2 ,
				R.id.back3 ,
				R.id.back4 ,
				R.id.back5 ,
				R.id.back6 ,
		};
		
		@Override
		public View getView(int position, View view, ViewGroup parent) 
		{
			// Recycled rows come back as they were, so every view state set below, such as
			// visibility and the contents of L_2, is reset on each bind and not only on inflate.
			if (view == null) 
			{
				view = inflater.inflate(R.layout.charger_reservation_list_layout , parent, false);
			}

			kog.e( "KDH" , "view " + view.getWidth());
			
			final ChargerModel _data = (ChargerModel) getItem(position);
			
			ImageView img_icon  = (ImageView) view.findViewById(R.id.imageView200);
			
			img_icon.setBackgroundResource( img_back[ AppSt.getChagerSt(_data.charger_status)] );
			
			final TextView textView2 = (TextView) view.findViewById(R.id.textView2);
			TextView textView4 = (TextView) view.findViewById(R.id.textView4);
			TextView textView6 = (TextView) view.findViewById(R.id.textView6);
			
			textView2.setText(_data.charger_id);
			textView4.setText(_data.charger_type);
			textView6.setText(AppSt.CHARGER_STATUS(ctx, _data.charger_status));
			
			TextView textView5 = (TextView) view.findViewById(R.id.textView5);
			// Reset to visible first because a recycled row may have been hidden for a charger in
			// status index 2.
			textView5.setVisibility(View.VISIBLE);
			

			if (ST == AppSt.ST_PIC ) 
			{
				textView5.setText(R.string.charger_text9);
			}
			
			else if ( ST == AppSt.ST_RESERVATION ) 
			{
				textView5.setText(R.string.reservation);
				if (AppSt.getChagerSt(_data.charger_status) == 2) 
				{
					textView5.setVisibility( View.INVISIBLE );// 충전중엔 안보이게
				}
			}
			else if ( ST == AppSt.ST_USE) 
			{
				// Only the exact string "Y" counts; null or any other value gives the QR title.
				if ( "Y".equals(_data.user_charging ) ) 
				{
					textView5.setText(R.string.use_charging);
				}
				else
				{
					textView5.setText(R.string.Title_qr);
				}
				if (AppSt.getChagerSt(_data.charger_status) == 2) 
				{
					textView5.setVisibility( View.INVISIBLE );// 충전중엔 안보이게
				}
			}
			
			textView5.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					// Copies the station's name and address onto the charger model so the next
					// screen receives them along with the charger's own fields.
					_data.station_address = _ChargerModel.station_address;
					_data.station_name = _ChargerModel.station_name;
					
					kog.e( "KDH" , "ST = " + ST);
					
					if ( ST == AppSt.ST_PIC ) // 사진 촬영
					{
						Intent it = new Intent( ChargerReservationList.this , ChargerPhoto.class );
						it.putExtra("data", _data );
						startActivity( it );
					}
					else if ( ST == AppSt.ST_RESERVATION ) // 예약화면
					{
						// 급속충전,완속충전 (station_type)
						// ST==0 완속 1=급속 , 2= ?
						
						if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_C ) // 완속충전
						{
							// Only TYPE_C stations open the reservation screen; in this mode a tap
							// on a TYPE_H or TYPE_M station does nothing.
							Intent it = new Intent( ChargerReservationList.this , ChargerReservation.class);
							it.putExtra("data", _data );
							it.putExtra("ST", ST );
							startActivity(it);
						}
						else if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_H ) // 급속충전
						{
						}
						else if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_M ) // 완속,급속
						{
							// 급속 충전 예약불가
						}
					}
					else if ( ST == AppSt.ST_USE ) // QR충전화면
					{
						
						// QR mode first sends CHARGER_CONTROL for this charger and user. A reply
						// opens QrDetail with the returned ChargerModel, and any failure,
						// including a null result, opens the reservation screen in the same mode
						// instead.
						SendData _sdata = new SendData();
						_sdata.NET_ID = "CHARGER_CONTROL";
						_sdata.SendMsg = getString(R.string.SendMsg);
						_sdata.user_idx = SettingPreference.getInstance( ChargerReservationList.this ).getLoginData().user_idx;
						_sdata.charger_id = _data.charger_id;
						
						new NetApi( ChargerReservationList.this , _sdata , new NetResult() 
						{
							@Override
							public void onResponse(ApiResult _result) 
							{
								ChargerModel mData = (ChargerModel) _result.mObj1;
								
								Intent it = new Intent( ChargerReservationList.this , QrDetail.class );
								it.putExtra("data", mData );
								startActivity(it);
							}
							@Override
							public void onResponseFail(ApiResult _result) 
							{
								Intent it = new Intent( ChargerReservationList.this , ChargerReservation.class);
								it.putExtra("ST", ST );
								it.putExtra("data", _data );
								startActivity(it);
							}
						});
					}
				}
			});
			
			final HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
			LinearLayout L_2 = (LinearLayout) view.findViewById(R.id.L_2);
			// Cleared on every bind because a recycled row would otherwise keep the previous
			// charger's hour blocks and add a second set.
			L_2.removeAllViews();
			
			kog.e( "KDH" , "(_data.station_type " + _data.station_type );
			kog.e( "KDH" , "(_data.station_type " + AppSt.getStationType(_data.station_type)  );
			
			// The grid kind follows the station passed in and not the row's own station_type
			// logged above, so all rows get the same kind.
			if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_C ) // 완속
			{
				final View [] mView = new View[24];
				
				// Hour i, cell j reads index i*6+j, so hour 13, cell 2 is index 80; the array
				// needs at least 144 entries, and a 1 paints the cell rect_color while any other
				// value paints it white.
				int [] total2 = AppSt.getTimeByte(_data._TimeData);
				
				for ( int i = 0 ; i < mView.length ; i++ ) 
				{
					mView[i] = inflater.inflate(R.layout.view_rect , null);
					View[] mBack = new View[6];
					
					for ( int j = 0 ; j < mBack.length ; j++ ) 
					{
						mBack[j] = mView[i].findViewById ( back_id[j] );
						
						if ( total2[ (i*6)+ j ] == 1 ) 
						{
							mBack[j].setBackgroundResource( R.color.rect_color );
						}
						else
						{
							mBack[j].setBackgroundResource( R.color.white );
						}
					}
					
					TextView textTime = (TextView) mView[i].findViewById(R.id.textView28);
					
					textTime.setText( AppSt.pad(i) + "시" );
					
					L_2.addView( mView[i] );
				}
				// Widths are 0 until layout, so scrolling waits, once, for the first block to be
				// measured. The offset is block width times current hour: 120 px at 14h scrolls to
				// 1680.
				mView[0].getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() 
				{	
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() 
					{
						kog.e( "KDH" , "mHorizontalScrollView.getWidth() = " + mView[0].getWidth() );
						mView[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
						
						// scroll to the current hour's block
						mHorizontalScrollView.postDelayed( new Runnable() 
						{	
							@Override
							public void run() 
							{
								int HH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
								mHorizontalScrollView.scrollTo( mView[0].getWidth() * HH  , 0 );
							}
						}, 100);
						
					}
				});
			}
			else if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_H ) // 급속
			{
				// TYPE_H stations get a single message instead of a time grid; TYPE_M and any
				// other type leave L_2 empty.
				TextView text = new TextView(ChargerReservationList.this);
				text.setTextAppearance( ChargerReservationList.this, R.style.N_14sp_000000);
				text.setText( getString(R.string.charger_msg1) );
				L_2.addView( text );
			}
			else if ( AppSt.getStationType ( _ChargerModel.station_type ) == AppSt.TYPE_M ) // 완속 급속
			{
				// 급속 충전 예약불가
			}
			return view;
		}
	}
	
}
