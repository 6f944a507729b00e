/*
 * Lists the titles of R.array.web_title and opens ChargerWebView for the tapped title, passing the
 * row position as ST.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.R;

public class CustomerGuide extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.customer_guide);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView mListView = (ListView) findViewById(R.id.listView);
		// simple_list_item_1 gives one text row per title, so the array order fixes which page
		// each row opens.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.web_title)));
		// 위치가 곧 ChargerWebView의 ST
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(CustomerGuide.this, ChargerWebView.class);
				// Positions run from 0 to the array length minus one, so web_title needs a
				// matching path in ChargerWebView for every entry.
				it.putExtra("ST", position);
				startActivity(it);
			}
		});
	}
}
