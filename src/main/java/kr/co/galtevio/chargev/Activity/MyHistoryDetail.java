/*
 * Shows one charging record or reservation passed in the "data" extra, in one of two modes chosen
 * by the "ST" extra. Each of the nine rows in View_id takes its label from the myhistory_text
 * array by index and its value from the ChargerModel. History mode fills the usage fields and
 * hides the three buttons. Reservation mode shows the time range and the points and offers cancel,
 * route and charger control. Cancelling goes through a confirmation popup, then RESERVE_CANCEL in
 * onActivityResult, and on success returns the same ChargerModel with RESULT_OK so the caller can
 * drop it from its list.
 */
package kr.co.galtevio.chargev.Activity;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skp.Tmap.TMapData;
import com.skp.Tmap.TMapPoint;
import com.skp.Tmap.TMapTapi;
import com.skp.Tmap.TMapView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;

public class MyHistoryDetail extends Activity {
	/**
	 * The index order is relied on below: 0 name, 1 address, 2 charger id and type, 3 date, 4
	 * time, 5 to 7 usage details, 8 points. The label array needs at least nine entries, or str[i]
	 * throws.
	 */
	int[] View_id = { R.id.view1, R.id.view2, R.id.view2_1, R.id.view2_2,
			R.id.view2_3, R.id.view2_4, R.id.view2_5, R.id.view2_6, R.id.view3};
	View[] mView;
	TextView[] text_label;
	TextView[] text_data;
	ChargerModel mData;
	/**
	 * 0 when the extra is missing, in which case neither mode branch runs and rows 4 to 8 keep
	 * their layout text.
	 */
	int ST;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.my_history_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.custom_title);
        AppSt.getBar(this, getWindow(), getClass(), false);
        TextView text_title = (TextView) getWindow().findViewById(R.id.textView);
        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});        
        // Used only for isValidTMapPoint in invokeRoute; it is created here, before any button
        // click can reach it.
        mTMapView = new TMapView(this); 
        mTMapView.setSKPMapApiKey("YOUR_SKP_MAP_API_KEY");
        ST = getIntent().getIntExtra("ST", 0);
        // Must be present, because every value below dereferences it.
        mData = (ChargerModel)getIntent().getSerializableExtra("data");
        String[] str = getResources().getStringArray(R.array.myhistory_text);
        mView = new View[View_id.length];
        text_label=new TextView[View_id.length];
        text_data=new TextView[View_id.length];
        for (int i = 0; i < View_id.length; i++) {
        	mView[i] = findViewById(View_id[i]);
            // Each row view has its own textView1 and textView2, so the same ids are looked up
            // inside mView[i] rather than in the whole layout.
            text_label[i]=(TextView)mView[i].findViewById(R.id.textView1);
            text_data[i]=(TextView)mView[i].findViewById(R.id.textView2);
            text_label[i].setText(str[i]);
        }
        text_data[0].setText(mData.station_name);
        text_data[1].setText(mData.station_address);
        // dash_2 formats two values, here charger_id and charger_type.
        text_data[2].setText(String.format(getString(R.string.dash_2), mData.charger_id, mData.charger_type));
        text_data[3].setText(mData.start_date);
        LinearLayout L_bt1=(LinearLayout)findViewById(R.id.L_bt1);
        LinearLayout L_bt2=(LinearLayout)findViewById(R.id.L_bt2);
        LinearLayout L_bt3=(LinearLayout)findViewById(R.id.L_bt3);
        L_bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In history mode this opens a new reservation from the record; in reservation
				// mode it asks to cancel, and the answer comes back in onActivityResult.
				if(ST==AppSt.ST_HISTORY){
					Intent it = new Intent(MyHistoryDetail.this, ChargerReservation.class);
					it.putExtra("data", mData);
					startActivity(it);
				}else if(ST==AppSt.ST_RESERVATION){
					Intent it = new Intent(MyHistoryDetail.this, PopupComm.class);
					it.putExtra("ST", AppSt.POPUP_DIALOGYN);
					it.putExtra("text",
							String.format(getString(R.string.my_charger_text1),
									mData.station_name));
					it.putExtra("data", mData);
					it.putExtra("tag", AppSt.POPUP_TAG_DATA);
					startActivityForResult(it, AppSt.POPUP_DIALOGYN);
				}
			}
		});
        
        L_bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The route is launched only if tmapInstall reports the app installed on this
				// thread.
				if(tmapInstall()){
					invokeRoute(mData.station_lat,mData.station_lng);
				}
			}
		});
        
        L_bt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendData _sdata = new SendData();
				_sdata.NET_ID = "CHARGER_CONTROL";
				_sdata.SendMsg = getString(R.string.SendMsg);
				_sdata.user_idx = SettingPreference.getInstance(MyHistoryDetail.this).getLoginData().user_idx;
				// Unlike the list screen, which sends reserve_idx, this request identifies the
				// charger by charger_id.
				_sdata.charger_id=mData.charger_id;
				new NetApi(MyHistoryDetail.this, _sdata, new NetResult() {
					
					@Override
					public void onResponse(ApiResult _result) {
						ChargerModel mData = (ChargerModel)_result.mObj1;
						Intent it = new Intent(MyHistoryDetail.this, QrDetail.class);
						it.putExtra("data", mData);
						startActivity(it);
					}
					
					@Override
					public void onResponseFail(ApiResult _result) {
						AppSt.DialogShow(MyHistoryDetail.this, _result.result_msg);
					}
				});
			}
		});
        
        TextView textView10=(TextView)findViewById(R.id.textView10);
        
        if(ST==AppSt.ST_HISTORY){
        	text_title.setText(getString(R.string.Title_History));
        	textView10.setText(getString(R.string.reservation));
        	// Shown raw here, while the history list formats the same field through TIME_HMS.
        	text_data[4].setText(mData.real_use_time);
            text_data[5].setText(mData.real_use_watt);
            text_data[6].setText(mData.use_type);
            text_data[7].setText(mData.use_status);
            text_data[8].setText(mData.real_use_point);
            L_bt1.setVisibility(View.GONE);
            L_bt2.setVisibility(View.GONE);
            L_bt3.setVisibility(View.GONE);
        }else if(ST==AppSt.ST_RESERVATION){
        	text_title.setText(getString(R.string.Title_My_Reservation));
        	textView10.setText(getString(R.string.reservation_cancel2));
            text_data[4].setText(String.format(getString(R.string.dash_2), mData.start_time, mData.end_time));
            // Usage rows 5 to 7 do not apply to a reservation; row 8 shows use_point instead of
            // real_use_point.
            mView[5].setVisibility(View.GONE);
            mView[6].setVisibility(View.GONE);
            mView[7].setVisibility(View.GONE);
            text_data[8].setText(mData.use_point);
            L_bt3.setVisibility(View.VISIBLE);
        }
	 }
	 private TMapView mTMapView = null;
	 /**
	  * A background thread opens the first TMap download URL if the app is missing. Meanwhile the
	  * return value is checked separately on the calling thread and does not wait for that thread.
	  */
	 public boolean tmapInstall() {
			final TMapTapi tmaptapi = new TMapTapi(this);		
			new Thread() {
				@Override
				public void run() {
					if (!tmaptapi.isTmapApplicationInstalled()) {
						ArrayList<String> urlList = tmaptapi.getTMapDownUrl();
						Uri uri = Uri.parse(urlList.get(0));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
			}.start();
			return tmaptapi.isTmapApplicationInstalled();
		}

		public void invokeRoute(double lat, double lng) {
			final TMapPoint point = new TMapPoint(lat, lng);
			TMapData tmapdata = new TMapData();
			// An invalid point returns without any message.
			final boolean validPoint = mTMapView.isValidTMapPoint(point);
			if (!validPoint) {
				return;
			}

			// Reverse-geocodes the point, and the resulting address becomes the route's
			// destination name.
			tmapdata.convertGpsToAddress(point.getLatitude(),
					point.getLongitude(),
					new TMapData.ConvertGPSToAddressListenerCallback() {
						@Override
						public void onConvertToGPSToAddress(String strAddress) {
							TMapTapi tmaptapi = new TMapTapi(MyHistoryDetail.this);
							// invokeRoute takes x as longitude and y as latitude. Example: lat
							// 37.5 and lng 127.0 give fX 127.0 and fY 37.5.
							float fY = (float) point.getLatitude();
							float fX = (float) point.getLongitude();
							tmaptapi.invokeRoute(strAddress, fX, fY);
						}
					});

		}
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK is handled, and super is called only in that case.
			if (resultCode == RESULT_OK) {
				if(requestCode == AppSt.POPUP_DIALOGYN){
					if(data!=null){
						if(AppSt.POPUP_TAG_DATA.equals(data.getStringExtra("tag"))){
							SendData _data = new SendData();
							_data.NET_ID = "RESERVE_CANCEL";
							_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
							// Cancels this screen's own mData rather than the record carried in
							// the popup result.
							_data.reserve_idx = mData.reserve_idx;
							_data.SendMsg = getString(R.string.SendMsg);
							new NetApi(this, _data, new NetResult() {
								
								@Override
								public void onResponse(ApiResult _result) {
									Intent it = new Intent();
									// Returns the same record so MyChargerList, which waits on
									// ST_RESERVATION, can remove it by reserve_idx.
									it.putExtra("data", mData);
									setResult(RESULT_OK,it);
									finish();
								}
								
								@Override
								public void onResponseFail(ApiResult _result) {
									if (_result != null) {
										AppSt.DialogShow(MyHistoryDetail.this,_result.result_msg);
									}									
								}
							});
								
						}
					}
						
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
}
