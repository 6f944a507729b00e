/*
 * Checks the main screen's left menu and how it displays a search result. Each menu row is built
 * from AppSt.mClass and captioned from the left_menu array in the same order. Rows 3 and 4 both
 * open ChargerSearch and are told apart by the ST extra; every other row opens its own class.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;

public class MainActivityTest extends ServerCase {

	@Test
	public void menuEntriesStartTheirScreens() {
		MainActivity a = open(MainActivity.class);
		ViewGroup menu = a.findViewById(R.id.L_1);
		// There is one row for each entry of AppSt.mClass, so the captions array must be at least
		// as long.
		assertEquals(AppSt.mClass.length, menu.getChildCount());
		String[] captions = a.getResources().getStringArray(R.array.left_menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			assertEquals(captions[i], text(menu.getChildAt(i), R.id.textView1));
			menu.getChildAt(i).findViewById(R.id.R_1).performClick();
			Intent it = started(a);
			assertEquals(i == 3 || i == 4 ? ChargerSearch.class.getName() : AppSt.mClass[i].getName(), it.getComponent().getClassName());
			// Row 3 passes ST_RESERVATION and row 4 passes ST_PIC.
			if (i == 3 || i == 4) assertEquals(i == 3 ? AppSt.ST_RESERVATION : AppSt.ST_PIC, it.getIntExtra("ST", 0));
		}
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		assertEquals(ChargerInput.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void showsTheStationReturnedBySearch() {
		MainActivity a = open(MainActivity.class);
		((ViewGroup) a.findViewById(R.id.L_1)).getChildAt(3).findViewById(R.id.R_1).performClick();
		ChargerModel m = new ChargerModel();
		m.station_name = "서울시청 충전소";
		m.station_address = "서울특별시 중구 세종대로 110";
		// Row 3 opens the search; returning a station from it fills textView3 and textView4 with
		// its name and address.
		shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("data", m));
		assertEquals("서울시청 충전소", text(a, R.id.textView3));
		assertEquals("서울특별시 중구 세종대로 110", text(a, R.id.textView4));
	}
}
