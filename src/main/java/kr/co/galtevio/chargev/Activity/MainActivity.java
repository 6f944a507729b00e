/*
 * Home screen that stores the display size into AppSt, offers a button to ChargerInput, and builds
 * one CustomLeftMenu row per left_menu entry. Rows 3 and 4 first open ChargerSearch for a result,
 * and the returned station's name and address are shown in textView3 and textView4. Every other
 * row opens the class that AppSt.mClass holds at the same index.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomLeftMenu;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.R;

public class MainActivity extends Activity {
	TextView textView3;
	TextView textView4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 팝업 크기 계산용 화면 크기
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are static fields, written on every creation of this screen and overwriting
		// earlier values.
		AppSt.VIEW_WIDTH = dm.widthPixels;
		AppSt.VIEW_HEIGHT = dm.heightPixels;

		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);

		CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
		_confirm.setText(getResources().getStringArray(R.array.left_menu2)[1]);
		_confirm.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ChargerInput.class));
			}
		});

		LinearLayout L_1 = (LinearLayout) findViewById(R.id.L_1);
		String[] menu = getResources().getStringArray(R.array.left_menu);
		for (int i = 0; i < menu.length; i++) {
			// The anonymous listener can only capture an effectively final local, which gives each
			// row its own index instead of the loop variable.
			final int pos = i;
			CustomLeftMenu _menu = new CustomLeftMenu(this, menu[i]);
			_menu.onClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 충전소 검색(3), 포토리뷰(4)는 충전소부터 고른다
					if (pos == 3 || pos == 4) {
						Intent it = new Intent(MainActivity.this, ChargerSearch.class);
						// Row 3 asks for reservation mode and row 4 for photo mode. Because other
						// rows index AppSt.mClass by position, mClass needs an entry at every
						// other left_menu position.
						it.putExtra("ST", pos == 3 ? AppSt.ST_RESERVATION : AppSt.ST_PIC);
						startActivityForResult(it, AppSt.REQ_MAP_SEARCH);
					} else {
						startActivity(new Intent(MainActivity.this, AppSt.mClass[pos]));
					}
				}
			});
			L_1.addView(_menu);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three checks are needed. A back press from ChargerSearch gives RESULT_CANCELED and
		// leaves both texts untouched.
		if (resultCode == RESULT_OK && requestCode == AppSt.REQ_MAP_SEARCH && data != null) {
			ChargerModel _data = (ChargerModel) data.getSerializableExtra("data");
			textView3.setText(_data.station_name);
			textView4.setText(_data.station_address);
		}
	}
}
