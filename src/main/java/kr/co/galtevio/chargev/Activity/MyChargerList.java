/*
 * Lists the logged-in user's charger reservations and lets each row be cancelled or used to start
 * charging. onCreate sends a MYPAGE_RESERVE_LIST request, and its response fills mCListData, which
 * the inner ListAdapter reads for its count and rows. Until that response arrives the adapter
 * reports zero rows. A row's cancel button opens a confirmation popup; onActivityResult then sends
 * RESERVE_CANCEL and removes the matching entry by reserve_idx. A row's control button sends
 * CHARGER_CONTROL and opens QrDetail on success or the reservation detail screen on failure, and a
 * cancellation made there also comes back through onActivityResult.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.CListData;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class MyChargerList extends Activity{
	ListAdapter mAdapter;
	/**
	 * Replaced as a whole by the list response and null until then, which getCount treats as an
	 * empty list.
	 */
	CListData mCListData;
	ListView mListView;
	TextView textView29;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws; the custom
        // title set just after supplies img_back.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.my_charger_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.custom_title);
        AppSt.getBar(this, getWindow(), getClass(), true);
        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});        
        mListView=(ListView)findViewById(R.id.listView);
        mAdapter = new ListAdapter(this);
        mListView.setAdapter(mAdapter);
        textView29=(TextView)findViewById(R.id.textView29);
        textView29.setVisibility(View.GONE);
        SendData _data = new SendData();
		_data.NET_ID = "MYPAGE_RESERVE_LIST";
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
		_data.SendMsg = getString(R.string.SendMsg);
		// The response arrives later through this callback, so the adapter set above starts out
		// showing no rows.
		new NetApi(this, _data, new NetResult() {

			@Override
			public void onResponse(ApiResult _result) {
				// Swaps in the server's list object; the adapter reads the outer field directly,
				// so the notify call is what redraws the rows.
				mCListData = (CListData) _result.mObj1;
				mAdapter.notifyDataSetChanged();
				// The empty-list message is only ever made visible here and is never hidden again,
				// even if rows are added later.
				if(mCListData._ChargerModel.size()==0){
					textView29.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				// A null result shows nothing, so that failure passes silently.
				if (_result != null) {
					AppSt.DialogShow(MyChargerList.this,_result.result_msg);
				}
			}
		});
		// Runs right after the request is started, without waiting for the response.
		mAdapter.notifyDataSetInvalidated();
    }
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK results are handled, and super is called only inside this branch.
			if (resultCode == RESULT_OK) {
				if(requestCode == AppSt.POPUP_DIALOGYN){
					kog.e("KDH", "POPUP_DIALOGYN ");
					if(data!=null){
						kog.e("KDH", "POPUP_DIALOGYN data");
						kog.e("KDH", "POPUP_DIALOGYN data = "+data.getStringExtra("tag"));
						// The tag must match the one set when the popup was opened from a row, and
						// the popup result must carry the reservation in "data".
						if(AppSt.POPUP_TAG_DATA.equals(data.getStringExtra("tag"))){
							final ChargerModel _Cdata = (ChargerModel)data.getSerializableExtra("data");
							SendData _data = new SendData();
							_data.NET_ID = "RESERVE_CANCEL";
							_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
							_data.reserve_idx = _Cdata.reserve_idx;
							_data.SendMsg = getString(R.string.SendMsg);
							new NetApi(this, _data, new NetResult() {
								
								@Override
								public void onResponse(ApiResult _result) {
										// Removes only the first entry whose reserve_idx matches,
										// then breaks, so removing inside the loop never skips an
										// index. Example: ids ["7","9"] and cancelled "9": i=0
										// does not match, i=1 is removed, leaving ["7"].
										for(int i=0;i<mCListData._ChargerModel.size();i++){
											if(mCListData._ChargerModel.get(i).reserve_idx.equals(_Cdata.reserve_idx)){
												mCListData._ChargerModel.remove(i);
												mAdapter.notifyDataSetChanged();
												break;
											}
										}
										
								}
								
								@Override
								public void onResponseFail(ApiResult _result) {
									if (_result != null) {
										AppSt.DialogShow(MyChargerList.this,_result.result_msg);
									}									
								}
							});
								
						}
					}
						
				}else if(requestCode == AppSt.ST_RESERVATION){
					if(data!=null){
						final ChargerModel _Cdata = (ChargerModel)data.getSerializableExtra("data");
						for(int i=0;i<mCListData._ChargerModel.size();i++){
							if(mCListData._ChargerModel.get(i).reserve_idx.equals(_Cdata.reserve_idx)){
								mCListData._ChargerModel.remove(i);
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	
	/**
	 * Reads the outer mCListData on every call, so any replacement or removal shows only after
	 * notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter {
	    LayoutInflater inflater;

	    public ListAdapter(Context c) {
	        inflater = (LayoutInflater) c
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }

	    @Override
	    public int getCount() {
	    	return mCListData!=null?mCListData._ChargerModel.size():0;
	    }

	    @Override
	    public Object getItem(int position) {
	    	return mCListData._ChargerModel.get(position);

	    }

	    @Override
	    public long getItemId(int position) {
	        return position;

	    }

	    @Override
	    public View getView(final int position, View view, ViewGroup parent) {
	        // Recycled rows are reused, so every text and listener is set again on each call to
	        // avoid showing an earlier row's data.
	        if (view == null) {
	            view = inflater.inflate(R.layout.my_charger_list_layout, parent, false);
	        }
	        // Final so this row's listeners capture its own reservation.
	        final ChargerModel _data = (ChargerModel) getItem(position);
	        TextView text_addr = (TextView) view.findViewById(R.id.textView1);
	        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
	        TextView textView7 = (TextView) view.findViewById(R.id.textView7);
	        // For example, station_name "A" and charger_id "3" display as "A(3)".
	        text_addr.setText(_data.station_name+"("+_data.charger_id+")");
	        textView3.setText(_data.start_date);
	        textView7.setText(_data.start_time+"~"+_data.end_time);
	        
	        LinearLayout L_1 = (LinearLayout)view.findViewById(R.id.L_1);
	        // Sends charger control keyed by this row's reserve_idx.
	        L_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SendData _sdata = new SendData();
					_sdata.NET_ID = "CHARGER_CONTROL";
					_sdata.SendMsg = getString(R.string.SendMsg);
					_sdata.user_idx = SettingPreference.getInstance(MyChargerList.this).getLoginData().user_idx;
					_sdata.reserve_idx=_data.reserve_idx;
					new NetApi(MyChargerList.this, _sdata, new NetResult() {
						
						@Override
						public void onResponse(ApiResult _result) {
							ChargerModel mData = (ChargerModel)_result.mObj1;
							Intent it = new Intent(MyChargerList.this, QrDetail.class);
							// CLEAR_TOP with SINGLE_TOP reuses a QrDetail already in the task
							// instead of stacking a new one, and this list then finishes.
							it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							it.putExtra("data", mData);
							startActivity(it);
							finish();
						}
						
						@Override
						public void onResponseFail(ApiResult _result) {
							// Shows no error; instead it opens the reservation detail for a
							// result, so a cancellation made there reaches the ST_RESERVATION
							// branch above.
							Intent it = new Intent(MyChargerList.this, MyHistoryDetail.class);
							it.putExtra("data", _data);
							it.putExtra("ST", AppSt.ST_RESERVATION);
							startActivityForResult(it, AppSt.ST_RESERVATION);
						}
					});
				}
			});
	        
	        LinearLayout L1 = (LinearLayout)view.findViewById(R.id.L1);
	        L1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup gets the same "data" and "tag" that onActivityResult checks before
					// it cancels anything.
					Intent it = new Intent(MyChargerList.this, PopupComm.class);
					it.putExtra("ST", AppSt.POPUP_DIALOGYN);
					it.putExtra("text",
							String.format(getString(R.string.my_charger_text1),
									_data.station_name));
					it.putExtra("data", _data);
					it.putExtra("tag", AppSt.POPUP_TAG_DATA);
					startActivityForResult(it, AppSt.POPUP_DIALOGYN);
				}
			});
	        
	        LinearLayout L2 = (LinearLayout)view.findViewById(R.id.L2);
	        L2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	        return view;
	    }
	}

}
