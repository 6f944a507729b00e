/*
 * Shows the user's charging history as a paged list and loads more pages as the user scrolls to
 * the end. onCreate requests page 1 of USE_LIST. Each response appends its rows to the shared
 * mCListData and updates total_page, which the scroll listener compares with CurPage before it
 * asks for another page. onScroll sets isLockListView only while the last row is visible, and that
 * flag gates the check made when scrolling stops, so a page is fetched only when the list settles
 * at the bottom. Tapping a row opens MyHistoryDetail in history mode for that entry.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.CListData;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class MyHistory extends Activity {
	ListAdapter mAdapter;
	/**
	 * Created up front so the adapter and the scroll listener can read it before the first
	 * response. Pages are appended here and the list is never replaced.
	 */
	CListData mCListData = new CListData();
	ListView mListView;
	TextView textView29;
	/**
	 * 1-based number of the last page requested. It is advanced as soon as a request is sent and
	 * is not rolled back if that request fails.
	 */
	int CurPage=1;
	int ST=0;
	boolean isLockListView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.my_history);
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
        // Starts true; the first onScroll callback recomputes it.
        isLockListView=true;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(MyHistory.this, MyHistoryDetail.class);
				it.putExtra("ST", AppSt.ST_HISTORY);
				// The position indexes straight into the accumulated list, which has the same
				// order the adapter shows.
				it.putExtra("data", mCListData._ChargerModel.get(position));
				startActivity(it);
			}
		});
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acting only on the idle state means a fling leads to at most one check, made
				// when it stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isLockListView) {
					kog.e("KDH", "last = !!!");
					// Another page is requested only while CurPage is below total_page,
					// which each response refreshes.
					if(mCListData.total_page>CurPage){
						// Example: total_page 3 and CurPage 1 request page 2, then page 3. Once
						// CurPage is 3, the test above fails and no more requests are sent.
						CurPage++;
						SendData _data = new SendData();
						_data.NET_ID = "USE_LIST";
						_data.user_idx = SettingPreference.getInstance(
								MyHistory.this).getLoginData().user_idx;
						_data.SendMsg = getString(R.string.SendMsg);
						_data.current_page = CurPage;
						new NetApi(MyHistory.this, _data, new NetResult() {

							@Override
							public void onResponse(ApiResult _result) {
								CListData _CListData = (CListData) _result.mObj1;
								mCListData.total_page=_CListData.total_page;
								// Appends in server order, page after page.
								mCListData._ChargerModel.addAll(_CListData._ChargerModel);
								// onScroll recomputes this flag from the new item count on its
								// next call.
								isLockListView=true;
								mAdapter.notifyDataSetChanged();
								if(mCListData._ChargerModel.size()==0){
									textView29.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onResponseFail(ApiResult _result) {
								if (_result != null) {
									AppSt.DialogShow(MyHistory.this, _result.result_msg);
								}
							}
						});
					}
				}
			}
			
			// Example: first 0, visible 10 and total 10 give true; with total 20 the result is
			// false until the list reaches row 19.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// the next page may be loaded only once the last item is visible
				isLockListView = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
			}
		});
        // First page; CurPage is still 1 here.
        SendData _data = new SendData();
		_data.NET_ID = "USE_LIST";
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
		_data.SendMsg = getString(R.string.SendMsg);
		_data.current_page=CurPage;
		new NetApi(this, _data, new NetResult() {

			@Override
			public void onResponse(ApiResult _result) {
				CListData _CListData = (CListData) _result.mObj1;
				// Sets the page limit that the scroll listener checks.
				mCListData.total_page=_CListData.total_page;
				mCListData._ChargerModel.addAll(_CListData._ChargerModel);
				mAdapter.notifyDataSetChanged();
				if(mCListData._ChargerModel.size()==0){
					textView29.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				if (_result != null) {
					AppSt.DialogShow(MyHistory.this,_result.result_msg);
				}
			}
		});
    }
	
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
	    public View getView(int position, View view, ViewGroup parent) {
	        if (view == null) {
	            view = inflater.inflate(R.layout.customer_guide_list_layout,
	                parent, false);
	        }
	        ChargerModel _data = (ChargerModel) getItem(position);
	        ImageView img=(ImageView)view.findViewById(R.id.imageView1);
	        // The row icon comes from AppSt.useListIcon applied to the record's use_status_color.
	        img.setBackgroundResource(AppSt.useListIcon(_data.use_status_color));
	        TextView text_title = (TextView) view.findViewById(R.id.textView1);
	        TextView text_date = (TextView) view.findViewById(R.id.textView3);
	        TextView text_time = (TextView) view.findViewById(R.id.textView7);
	        TextView text_credit = (TextView) view.findViewById(R.id.textView9);
	        text_title.setText(_data.station_name+" ("+_data.charger_id+")");
	        text_date.setText(_data.start_date);
	        // Integer.parseInt throws NumberFormatException if real_use_time is null or not
	        // numeric; the seconds-style value is formatted by AppSt.TIME_HMS.
	        text_time.setText(AppSt.TIME_HMS(MyHistory.this, Integer.parseInt(_data.real_use_time)));
	        text_credit.setText(_data.real_use_point);
	        return view;
	    }
	}
}
