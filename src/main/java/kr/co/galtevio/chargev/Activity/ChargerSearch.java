/*
 * Lets the user search charging stations by text and by a category picked from a spinner, near the
 * device's GPS position, and lists the matches. getData sends STATION_LIST and replaces mData with
 * the reply; ListAdapter reads mData directly, so each reply shows after notifyDataSetChanged.
 * Tapping a row hands that station and the whole list back to the caller through setResult and
 * closes the screen. The row's action button opens ChargerReservationList in the same ST mode or a
 * membership screen, and a route button starts T map navigation to the station.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.skp.Tmap.TMapData;
import com.skp.Tmap.TMapPoint;
import com.skp.Tmap.TMapTapi;
import com.skp.Tmap.TMapView;

import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.GPSTracker;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SearchData;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class ChargerSearch extends Activity
{
	ListAdapter mAdapter;
	ListView mListView;
	
	/**
	 * Spinner entries, paired by index: code from R.array.search_code and name from
	 * R.array.search_label; filled at the end of onCreate.
	 */
	ArrayList<SearchData> mSpData = new ArrayList<SearchData>();
	/**
	 * Initial rows come from the "data" extra and are null when it is absent; getCount treats null
	 * as an empty list.
	 */
	ArrayList<ChargerModel> mData;
	
	/**
	 * Index of the chosen spinner entry; it starts at 0, the first code, until a selection event
	 * changes it.
	 */
	int cusPos;
	
	GPSTracker mGpsTracker;
	/**
	 * Not attached to any layout here; invokeRoute uses it only to check points with
	 * isValidTMapPoint.
	 */
	private TMapView mTMapView = null;
	int ST;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charger_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		AppSt.getBar(this , getWindow() , getClass() ,true);
		
		getWindow().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		Toast.makeText(this, R.string.search_msg , Toast.LENGTH_SHORT).show();
		
		mGpsTracker = new GPSTracker(this);
		mGpsTracker.getLocation();
		
		mData = new ArrayList<ChargerModel>();
		
		final EditText mEditText = (EditText) findViewById(R.id.editText);
		mEditText.setText( getIntent().getStringExtra("word") );
		
		mData = (ArrayList<ChargerModel>) getIntent().getSerializableExtra("data");
		ST =  getIntent().getIntExtra("ST" , 0 );
		
		// In test builds the word passed by the caller is replaced with a fixed query.
		if ( kog.TEST ) 
		{
			mEditText.setText("구로");
		}
		
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditText.setOnEditorActionListener(new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v , int actionId , KeyEvent event) 
			{
				// Only the search action is handled. It consumes the event even when the text is
				// empty, in which case no request is sent, and every other action returns false so
				// the system handles it.
				boolean handle = false;
				switch (actionId) 
				{
	                case EditorInfo.IME_ACTION_SEARCH: // Enter key: 검색을 수행합니다.
	                	String search = mEditText.getText().toString();
	                	if (search.length()>0) 
	                	{
	                		getData( search );
						}
	                	handle = true;
	                    break;
				}
				return handle;
			}
		});
		
		findViewById(R.id.imageView5).setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
            	String search = mEditText.getText().toString();
            	if (search.length()>0) 
            	{
            		getData( search );
				}
			}
		});
		
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
		
		// mSpData is still empty here, so getCount returns 0 until the spinner data below is
		// loaded.
		mAdapter.notifyDataSetInvalidated();
		
		String [] search_code = getResources().getStringArray(R.array.search_code);
		String [] search_label = getResources().getStringArray(R.array.search_label);
		
		// search_label must hold at least as many entries as search_code, or indexing throws
		// ArrayIndexOutOfBoundsException.
		for ( int i = 0 ; i < search_code.length ; i++ ) 
		{
			SearchData _data = new SearchData();
			_data.code = search_code[i];
			_data.name = search_label[i];
			mSpData.add( _data );
		}
		
		final Spinner _sp = (Spinner) findViewById(R.id.spinner1);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, search_label);
		
		_sp.setAdapter(adapter);
		_sp.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				cusPos = _sp.getSelectedItemPosition();		
			}
		});
		
		mTMapView = new TMapView(this);
		mTMapView.setSKPMapApiKey("YOUR_TMAP_API_KEY");
	}
	private void getData(String search) 
	{
		SendData _data = new SendData();
		
		// All four charger-kind flags are "Y", so only st, q and the coordinates change between
		// searches.
		_data.NET_ID = "STATION_LIST";
		_data.SendMsg = getString(R.string.SendMsg);
		
		_data.ac3 = "Y";
		_data.demo = "Y";
		_data.combo = "Y";
		_data.slow = "Y";
		
		_data.st = mSpData.get(cusPos).code;
		_data.q = search;
		// Coordinates are read from the tracker when the request is sent and go out as decimal
		// strings, so 37.5 becomes "37.5".
		_data.lat = String.valueOf( mGpsTracker.getLatitude() );
		_data.lng = String.valueOf( mGpsTracker.getLongitude() );
	
		
		new NetApi( this , _data , new NetResult() 
		{	
			@Override
			public void onResponse(ApiResult _result) 
			{
				// The reply list replaces the one from the intent, so the "allData" returned on a
				// row tap is the latest search result.
				mData = (ArrayList<ChargerModel>) _result.mObj1;
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void onResponseFail(ApiResult _result) 
			{
				if (_result == null) 
				{
				}
				else
				{
					AppSt.DialogShow( ChargerSearch.this , _result.result_msg );
				}
			}
		});
	}
	/**
	 * Checks for the T map app twice. A background thread opens the first URL from getTMapDownUrl
	 * when the app is missing, while the caller gets its own isTmapApplicationInstalled result at
	 * once, so a tap without the app opens the download page and does not route.
	 */
	public boolean tmapInstall(){
		TMapTapi tmaptapi = new TMapTapi(this);
		new Thread(){
			public void run() {
				if(tmaptapi.isTmapApplicationInstalled() == false){
					Uri uri =  Uri.parse(tmaptapi.getTMapDownUrl().get(0));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			};
		}.start();
		return tmaptapi.isTmapApplicationInstalled();
	}

	public void invokeRoute(double lat , double lng ) 
	{
		// The target is turned into an address first and the route starts only inside that
		// callback; a point that isValidTMapPoint rejects does nothing.
		final TMapPoint point = new TMapPoint( lat , lng);

		TMapData tmapdata = new TMapData();
		if(mTMapView.isValidTMapPoint(point)){
			tmapdata.convertGpsToAddress(point.getLatitude(), point.getLongitude(),
					new TMapData.ConvertGPSToAddressListenerCallback(){
						@Override
						public void onConvertToGPSToAddress(String strAddress) 
						{
							TMapTapi tmaptapi = new TMapTapi(ChargerSearch.this);
							// invokeRoute takes x as longitude and y as latitude, both as float,
							// so precision drops: near 126 degrees a float steps by about
							// 0.0000076.
							float fY = (float) point.getLatitude();
							float fX = (float) point.getLongitude();
							tmaptapi.invokeRoute(strAddress, fX, fY);
						}
				});
		}
	}

	public class ListAdapter extends BaseAdapter
	{
		LayoutInflater inflater;
		
		public ListAdapter(Context c) 
		{
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() 
		{
			// Returns 0 both before spinner data exists and when no list has been set, so the list
			// asks for no rows from a null mData.
			if ( mSpData.size() > 0 && mData != null ) 
			{
				return mData.size();
			}
			else
			{
				return 0;
			}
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

		@Override
		public View getView(int position, View view, ViewGroup parent) 
		{
			if ( view == null ) 
			{
				view = inflater.inflate(R.layout.charger_search_list_layout ,parent,false);
			}
			
			final ChargerModel _data = (ChargerModel) getItem(position);
			
			TextView text_addr = (TextView) view.findViewById(R.id.textView1);
			TextView textView2 = (TextView) view.findViewById(R.id.textView2);// 거리 , 주소
			TextView textView3 = (TextView) view.findViewById(R.id.textView3);// 표기
			
			text_addr.setText(_data.station_name);
			// R.string.km formats station_distance and the address follows after a space;
			// R.string.charger_type is filled with charger_type_rapidity, charger_type_slow and
			// station_usetime in that order.
			textView2.setText( String.format(getString(R.string.km) , _data.station_distance ) + " " + _data.station_address );
			textView3.setText( String.format(getString(R.string.charger_type) , _data.charger_type_rapidity , _data.charger_type_slow , _data.station_usetime ));
			
			LinearLayout L_B = (LinearLayout)view.findViewById(R.id.L_B);
			// Tapping the row body hands the chosen station and the full current list back with
			// RESULT_OK and closes the search.
			L_B.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					Intent it = new Intent();
					it.putExtra("data", _data);
					it.putExtra("allData", mData);
					setResult( RESULT_OK , it );
					finish();
				}
			});
			
			TextView textView4 = (TextView) view.findViewById(R.id.textView4);
			final TextView textView5 = (TextView) view.findViewById(R.id.textView5);
			
			// The route button shows only in reservation mode; photo and QR modes use GONE so it
			// takes no space.
			if ( ST == AppSt.ST_PIC ) 
			{
				textView4.setText(R.string.charger_text9);
				textView5.setVisibility( View.GONE );
			}
			else if ( ST == AppSt.ST_RESERVATION ) 
			{
				textView4.setText(R.string.reservation);
				textView5.setVisibility( View.VISIBLE );
			}
			else if ( ST == AppSt.ST_USE) 
			{
				textView4.setText(R.string.Title_qr);
				textView5.setVisibility( View.GONE );
			}
			
			textView4.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					kog.e( "KDH" , "reservation_yn = " + SettingPreference.getInstance(ChargerSearch.this).getLoginData().reservation_yn );
					// Photo and QR modes, and users whose level equals AppSt.MEMBER, go straight
					// to the charger list in the same ST mode; other users in reservation mode are
					// sent to another screen.
					if ( ST == AppSt.ST_PIC || ST == AppSt.ST_USE || AppSt.MEMBER.equals(SettingPreference.getInstance(ChargerSearch.this).getLoginData().user_level) ) 
					{
					kog.e( "KDH" , "textView4 = "  + ST );
						Intent it = new Intent( ChargerSearch.this , ChargerReservationList.class );
						it.putExtra("ST", ST );
						it.putExtra("data", _data );
						startActivity(it);
					}
					else
					{
						if ( AppSt.MEMBER.equals(SettingPreference.getInstance(ChargerSearch.this).getLoginData().user_level) )
						{
							if ( "N".equals(SettingPreference.getInstance(ChargerSearch.this).getLoginData().reservation_yn) ) 
							{
								Intent it = new Intent( ChargerSearch.this , Payment.class );
								startActivity(it);
								
							}
							else
							{
								Intent it = new Intent( ChargerSearch.this , LoginActivity.class );
								startActivity(it);
							}
						}
						else
						{
							// Users whose stored level is not AppSt.MEMBER end here, on the
							// JoinMember3 screen.
							Intent it = new Intent( ChargerSearch.this , JoinMember3.class );
							startActivity(it);
						}
					}
				}
			});
			
			textView5.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					// tmapInstall returns false right after opening the download page, so the
					// route runs only when T map is already installed.
					if (tmapInstall()) 
					{
						invokeRoute( _data.station_lat , _data.station_lng );
					}
				}
			});
			return view;
		}
	}
}
