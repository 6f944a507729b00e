/*
 * Shows events fetched with an EVENT_LIST request and lets the user claim an event's coupon with
 * COUPON_RECEIVE by tapping its row. The list lives in mData, which is shared by both callbacks
 * and the adapter. On a successful claim, the tapped CouponData is changed in place and the
 * adapter redrawn. The row therefore switches to the received label and its remaining count drops
 * by one without reloading the list. The claim shows the server message on success and on failure;
 * the list load shows it only on failure.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;

public class EventList extends Activity {
	ListAdapter mAdapter;
	ArrayList<CouponData> mData;
	ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.event_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
		// 아직 받지 않은 쿠폰만 받기 요청
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Declared final so the response callback can update this same object. It is the
				// instance held in mData, so the change appears in the list.
				final CouponData _cdata = mData.get(position);
				// Rows already marked "Y" send nothing. Any other value, including null, counts as
				// not yet received.
				if ("Y".equals(_cdata.coupon_receive)) {
					return;
				}
				SendData _data = new SendData();
				_data.NET_ID = "COUPON_RECEIVE";
				_data.SendMsg = getString(R.string.SendMsg);
				_data.user_idx = SettingPreference.getInstance(EventList.this).getLoginData().user_idx;
				_data.coupon_idx = _cdata.coupon_idx;
				new NetApi(EventList.this, _data, new NetResult() {
					@Override
					public void onResponse(ApiResult _result) {
						_cdata.coupon_receive = "Y";
						// The local count follows the claim (for example, 5 left becomes 4) and is
						// not re-read from the server.
						_cdata.coupon_rest_cnt--;
						mAdapter.notifyDataSetChanged();
						AppSt.DialogShow(EventList.this, _result.result_msg);
					}

					@Override
					public void onResponseFail(ApiResult _result) {
						if (_result != null) {
							AppSt.DialogShow(EventList.this, _result.result_msg);
						}
					}
				});
			}
		});
		SendData _data = new SendData();
		_data.NET_ID = "EVENT_LIST";
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
		_data.SendMsg = getString(R.string.SendMsg);
		new NetApi(this, _data, new NetResult() {
			@Override
			public void onResponse(ApiResult _result) {
				// Replaces the whole list. Until this runs, the adapter's count is zero and no row
				// can be tapped.
				mData = (ArrayList<CouponData>) _result.mObj1;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				if (_result != null) {
					AppSt.DialogShow(EventList.this, _result.result_msg);
				}
			}
		});
	}

	public class ListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public ListAdapter(Context c) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.event_list_layout, parent, false);
			}
			CouponData _data = (CouponData) getItem(position);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView3 = (TextView) view.findViewById(R.id.textView3);
			TextView textView5 = (TextView) view.findViewById(R.id.textView5);
			TextView textView7 = (TextView) view.findViewById(R.id.textView7);
			textView1.setText(_data.event_name);
			textView3.setText(_data.event_date);
			// event_text1 is a format string filled with the remaining count.
			textView5.setText(String.format(getString(R.string.event_text1), _data.coupon_rest_cnt));
			// setText with a resource id picks the label: event_text2 when received, event_text3
			// otherwise.
			textView7.setText("Y".equals(_data.coupon_receive) ? R.string.event_text2 : R.string.event_text3);
			return view;
		}
	}
}
