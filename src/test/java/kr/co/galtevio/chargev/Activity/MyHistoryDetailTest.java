/*
 * Tests MyHistoryDetail in two modes. Reservation detail uses ST 5001 and is reached from
 * MyChargerList; usage detail is reached from MyHistory. Reservation detail shows the slot rows
 * and buttons to cancel or start. Cancelling goes through a PopupComm confirmation and returns
 * RESULT_OK, which the list then uses to drop the row. Usage detail shows the finished charge and
 * hides all three buttons.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class MyHistoryDetailTest extends ServerCase {

	static String row(Activity a, int id) {
		// Each labelled row keeps its value in its own textView2, so the row id picks which value
		// is read.
		return text(a.findViewById(id), R.id.textView2);
	}

	@Test
	public void reservationDetailCancelsAndReturnsToList() throws Exception {
		LoginData m = regularMember();
		LocalDate day = LocalDate.now().plusDays(22);
		reserve(m, "6", day.atTime(10, 0), 30, false, true);
		MyChargerList list = open(MyChargerList.class);
		((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.L_1).performClick();
		net();
		// The list starts the detail for a result; the same intent opens the detail here and later
		// carries its result back to the list.
		ShadowActivity.IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
		MyHistoryDetail d = open(MyHistoryDetail.class, r.intent);
		assertEquals(string(R.string.Title_My_Reservation), text(d, R.id.textView));
		assertEquals("강남 테헤란로 충전소", row(d, R.id.view1));
		assertEquals("서울특별시 강남구 테헤란로 152", row(d, R.id.view2));
		// The charger id and its speed are joined with " - ": GN-0202 is 완속 here, while GN-0201 is
		// 급속 in the usage test.
		assertEquals("GN-0202 - 완속", row(d, R.id.view2_1));
		assertEquals(day.toString(), row(d, R.id.view2_2));
		assertEquals("10:00 - 10:30", row(d, R.id.view2_3));
		// view2_4 is hidden for a reservation.
		assertEquals(View.GONE, d.findViewById(R.id.view2_4).getVisibility());
		assertEquals("0", row(d, R.id.view3));
		d.findViewById(R.id.L_bt1).performClick();
		Intent it = started(d);
		PopupComm p = open(PopupComm.class, it);
		p.findViewById(R.id.button1).performClick();
		shadowOf(d).receiveResult(it, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		net();
		assertTrue(d.isFinishing());
		// The detail finishes with RESULT_OK after the cancel, and the list reacts to that result.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(0, post("/mypage/reserve_list", "user_idx", m.user_idx).getJSONArray("list").length());
		// Handing that result back to the list empties it, matching the already empty server list.
		shadowOf(list).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void startFromReservationDetail() throws Exception {
		LoginData m = regularMember();
		String rid = reserve(m, "5", LocalDateTime.now(), 10, true, true);
		MyChargerList list = open(MyChargerList.class);
		// The detail is opened by hand with the list's own item and ST 5001 rather than through a
		// click.
		ChargerModel item = (ChargerModel) ((ListView) list.findViewById(R.id.listView)).getAdapter().getItem(0);
		MyHistoryDetail d = open(MyHistoryDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), MyHistoryDetail.class).putExtra("data", item).putExtra("ST", 5001));
		click(d, R.id.L_bt3);
		Intent it = started(d);
		assertEquals(QrDetail.class.getName(), it.getComponent().getClassName());
		assertEquals("GN-0201", ((ChargerModel) it.getSerializableExtra("data")).charger_id);
		post("/mypage/reserve_cancel", "user_idx", m.user_idx, "reserve_idx", rid);
		// After the reservation is cancelled through the API, the same button shows the
		// no-reservation dialog instead of opening QrDetail.
		click(d, R.id.L_bt3);
		assertEquals("현재 이용 가능한 예약이 없습니다", dialogText(d));
	}

	@Test
	public void useDetailIsReadOnly() throws Exception {
		LoginData m = regularMember();
		reserve(m, "5", LocalDateTime.now(), 10, true, true);
		// Starting and stopping charger "5" leaves one finished use in the history.
		post("/charger/charger_start", "user_idx", m.user_idx, "charger_idx", "5");
		post("/charger/charger_stop", "user_idx", m.user_idx, "charger_idx", "5");
		MyHistory h = open(MyHistory.class);
		ListView lv = h.findViewById(R.id.listView);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		MyHistoryDetail d = open(MyHistoryDetail.class, started(h));
		assertEquals(string(R.string.Title_History), text(d, R.id.textView));
		assertEquals("강남 테헤란로 충전소", row(d, R.id.view1));
		assertEquals("GN-0201 - 급속", row(d, R.id.view2_1));
		// In usage mode view2_2 holds a date and time and view2_3 a number; both depend on the
		// clock, so they are matched by pattern.
		assertTrue(row(d, R.id.view2_2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(row(d, R.id.view2_3).matches("\\d+"));
		assertEquals("QR", row(d, R.id.view2_5));
		assertEquals("충전완료", row(d, R.id.view2_6));
		assertEquals("0", row(d, R.id.view3));
		// All three action buttons are hidden in usage mode.
		for (int id : new int[] {R.id.L_bt1, R.id.L_bt2, R.id.L_bt3}) assertEquals(View.GONE, d.findViewById(id).getVisibility());
	}
}
