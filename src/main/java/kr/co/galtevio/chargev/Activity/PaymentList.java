/*
 * Shows the signed-in user's charge history as a list that fills one server page at a time.
 * onCreate requests page 1 of CHARGE_LIST, and each response appends its ProductModel rows to the
 * shared mCListData and refreshes ListAdapter, which renders straight from that list. A scroll
 * listener tracks whether the last row is visible. When scrolling stops there and total_page is
 * still above CurPage, it requests the next page. An empty result after a load reveals textView29
 * as the empty-list notice.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.CListData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class PaymentList extends Activity {
	ListView mListView;
	ListAdapter mAdapter;
	/**
	 * Single backing store shared by both network callbacks and the adapter; pages are only ever
	 * appended, so row order is page order.
	 */
	CListData mCListData = new CListData();
	/**
	 * Last page number sent to the server; starts at 1 for the initial request made at the end of
	 * onCreate.
	 */
	int                   CurPage = 1;
	/**
	 * True when the list bottom is reached (set by onScroll); the idle-scroll handler only loads
	 * more while it is true.
	 */
	boolean isLockListView;
	TextView textView29;


	int ST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.payment_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
		textView29 = (TextView) findViewById(R.id.textView29);
		textView29.setVisibility(View.GONE);


		// Starts true so a stop before any onScroll call can still trigger paging.
		isLockListView = true;
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


			}
		});


		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLockListView) {
					kog.e("KDH", "last = !!!");
					// The page number is advanced before the request, so the number sent is one
					// past the last page requested, while that page still exists.
					if(mCListData.total_page > CurPage){
						// With total_page 3, the first stop at the bottom sends page 2, the next
						// sends page 3, and after that 3 > 3 fails so no more requests go out.
						CurPage++;
						SendData _data = new SendData();
						_data.NET_ID = "CHARGE_LIST";
						_data.user_idx = SettingPreference.getInstance(PaymentList.this).getLoginData().user_idx;
						_data.SendMsg = getString(R.string.SendMsg);
						_data.current_page = CurPage;

						NetApi.NetResult netResult = new NetApi.NetResult() {
							@Override
							public void onResponse(ApiResult _result) {
								// The response replaces total_page, so a change on the server
								// moves the paging limit.
								CListData _CListData = (CListData)_result.mObj1;
								mCListData.total_page = _CListData.total_page;
								mCListData._ProductModel.addAll(_CListData._ProductModel);
								isLockListView = true;
								mAdapter.notifyDataSetChanged();

								// Only true when every page loaded so far was empty.
								if(mCListData._ProductModel.size() == 0){
									textView29.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void onResponseFail(ApiResult _result) {
								if(_result != null){
									AppSt.DialogShow(PaymentList.this,_result.result_msg);
								}
							}
						};
						new NetApi(PaymentList.this,_data,netResult);
					}
				}
			}


			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The bottom counts as reached when the visible rows end at or past the last item;
				// an empty list (totalItemCount 0) never counts.
				if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
					isLockListView = true;
				}else{
					isLockListView = false;
				}
			}
		});

		SendData _data = new SendData();
		_data.NET_ID = "CHARGE_LIST";
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
		_data.SendMsg = getString(R.string.SendMsg);
		_data.current_page = CurPage;

		new NetApi(this,_data,new NetApi.NetResult() {
			@Override
			public void onResponse(ApiResult _result) {
				CListData _CListData = (CListData)_result.mObj1;
				mCListData.total_page = _CListData.total_page;
				mCListData._ProductModel.addAll(_CListData._ProductModel);
				mAdapter.notifyDataSetChanged();
				if(mCListData._ProductModel.size() == 0){
					textView29.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				if(_result != null){
					AppSt.DialogShow(PaymentList.this,_result.result_msg);
				}
			}
		});

	}

	public class ListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Row count tracks the appended list, so notifyDataSetChanged after each page shows
			// the new rows.
			return mCListData != null ? mCListData._ProductModel.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mCListData._ProductModel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view and inflates payment_list_layout only when none is
			// supplied.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.payment_list_layout, parent, false);
			}
			ProductModel _data = (ProductModel)getItem(position);

			TextView text_title = (TextView)convertView.findViewById(R.id.textView1);
			TextView text_amount = (TextView)convertView.findViewById(R.id.textView3);
			TextView text_coupon = (TextView)convertView.findViewById(R.id.textView5);
			TextView text_stats = (TextView)convertView.findViewById(R.id.textView7);
			TextView text_class = (TextView)convertView.findViewById(R.id.textView9);
			TextView text_apply = (TextView)convertView.findViewById(R.id.textView11);

			text_title.setText(_data.product_name);
			text_amount.setText(_data.pay_amount);
			text_coupon.setText(_data.use_coupon);
			text_stats.setText(_data.pay_status);
			text_class.setText(_data.pay_class);
			text_apply.setText(_data.apply_dt);


			return convertView;
		}
	}

}
