/*
 * Loads the user's coupons with a COUPON_LIST request and returns the tapped one to the caller as
 * the "data" extra with RESULT_OK. The type and charger_idx extras are copied unchanged into the
 * request. mData stays null until the response arrives, and the adapter reports zero rows until
 * then. The response replaces the list and notifies the adapter. textView29 starts hidden and is
 * shown only when the returned list is empty.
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

/**
 * 쿠폰 선택. type = AppSt.COUPON_PRODUCT(결제) / COUPON_CREDIT(예약, charger_idx)
 * 고른 쿠폰을 "data"로 돌려준다.
 */
public class CouponList extends Activity {
	ListAdapter mAdapter;
	/**
	 * Shared by the response callback, the click listener and the adapter. It is null until
	 * COUPON_LIST succeeds.
	 */
	ArrayList<CouponData> mData;
	ListView mListView;
	TextView textView29;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.coupon_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), false);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
		textView29 = (TextView) findViewById(R.id.textView29);
		// Hidden up front so the empty-list message is not visible while the request is pending.
		textView29.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				// A row can only be clicked once rows exist, so mData is non-null here, and
				// position indexes it directly.
				it.putExtra("data", mData.get(position));
				setResult(RESULT_OK, it);
				finish();
			}
		});
		SendData _data = new SendData();
		_data.NET_ID = "COUPON_LIST";
		_data.user_idx = SettingPreference.getInstance(this).getLoginData().user_idx;
		// Either extra may be absent. getStringExtra then yields null, and that null is put into
		// the request field.
		_data.type = getIntent().getStringExtra("type");
		_data.charger_idx = getIntent().getStringExtra("charger_idx");
		_data.SendMsg = getString(R.string.SendMsg);
		new NetApi(this, _data, new NetResult() {
			@Override
			public void onResponse(ApiResult _result) {
				// The cast assumes the COUPON_LIST response carries an ArrayList<CouponData> in
				// mObj1.
				mData = (ArrayList<CouponData>) _result.mObj1;
				mAdapter.notifyDataSetChanged();
				if (mData.size() == 0) {
					textView29.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponseFail(ApiResult _result) {
				if (_result != null) {
					AppSt.DialogShow(CouponList.this, _result.result_msg);
				}
			}
		});
	}

	/**
	 * Reads the enclosing activity's mData on every call. Replacing that field and calling
	 * notifyDataSetChanged is therefore enough to refresh the list.
	 */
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
				// ListView hands back recycled rows, so a row is inflated only when none is
				// offered. Every text field is then rewritten so no old values remain.
				view = inflater.inflate(R.layout.coupon_list_layout, parent, false);
			}
			CouponData _data = (CouponData) getItem(position);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView3 = (TextView) view.findViewById(R.id.textView3);
			TextView textView5 = (TextView) view.findViewById(R.id.textView5);
			TextView textView7 = (TextView) view.findViewById(R.id.textView7);
			textView1.setText(_data.coupon_name);
			// Point and unit are joined with no separator. For example, a point of 1000 and a unit
			// of "P" show as "1000P".
			textView3.setText(_data.coupon_point + _data.coupon_unit);
			textView5.setText(_data.coupon_date);
			textView7.setText(_data.coupon_condition);
			return view;
		}
	}
}
