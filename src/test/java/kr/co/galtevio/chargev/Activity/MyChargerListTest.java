/*
 * Tests the reservation list MyChargerList, using reservations made on the test server for a new
 * regular member. A row shows station, date and time slot. One click area opens a PopupComm
 * confirmation whose result, handed back, cancels the reservation on the server and returns the
 * coupon. The other area goes to QrDetail for a current reservation and to MyHistoryDetail
 * otherwise. Tests that leave a reservation behind cancel it at the end through the API.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MyChargerListTest extends ServerCase {

	static View row(MyChargerList a) {
		// Only the first row is read, since each test makes a single reservation.
		return ((ListView) a.findViewById(R.id.listView)).getChildAt(0);
	}

	@Test
	public void rowShowsReservationAndCancelReturnsCoupon() throws Exception {
		LoginData m = regularMember();
		LocalDate day = LocalDate.now().plusDays(20);
		// Charger "6" for 30 minutes from 10:00, twenty days ahead; the row shows the slot as
		// "10:00~10:30".
		reserve(m, "6", day.atTime(10, 0), 30, false, true);
		MyChargerList a = open(MyChargerList.class);
		View row = row(a);
		assertEquals("강남 테헤란로 충전소(GN-0202)", text(row, R.id.textView1));
		assertEquals(day.toString(), text(row, R.id.textView3));
		assertEquals("10:00~10:30", text(row, R.id.textView7));
		row.findViewById(R.id.L1).performClick();
		Intent it = started(a);
		// The popup text names the station without its charger id.
		assertEquals(string(R.string.my_charger_text1, "강남 테헤란로 충전소"), it.getStringExtra("text"));
		PopupComm p = open(PopupComm.class, it);
		p.findViewById(R.id.button1).performClick();
		// The popup's own result code and intent are handed back to the list, because the two
		// activities are run separately here.
		shadowOf(a).receiveResult(it, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		net();
		assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(0, post("/mypage/reserve_list", "user_idx", m.user_idx).getJSONArray("list").length());
		JSONArray c = post("/mypage/coupon_list", "user_idx", m.user_idx, "type", "credit").getJSONArray("list");
		// Cancelling gives back coupon 1 as a credit coupon.
		assertEquals("1", c.getJSONObject(0).getString("coupon_idx"));
	}

	@Test
	public void startOnCurrentReservationOpensQrDetail() throws Exception {
		LoginData m = regularMember();
		// A reservation starting now on charger "5" is current, so the start click goes straight
		// to QrDetail and the list finishes.
		String rid = reserve(m, "5", LocalDateTime.now(), 10, true, true);
		MyChargerList a = open(MyChargerList.class);
		row(a).findViewById(R.id.L_1).performClick();
		net();
		Intent it = started(a);
		assertEquals(QrDetail.class.getName(), it.getComponent().getClassName());
		assertEquals("GN-0201", ((ChargerModel) it.getSerializableExtra("data")).charger_id);
		assertTrue(a.isFinishing());
		// The reservation is cancelled so it does not stay on the server after the test.
		post("/mypage/reserve_cancel", "user_idx", m.user_idx, "reserve_idx", rid);
	}

	@Test
	public void startRefusedOpensReservationDetail() throws Exception {
		LoginData m = regularMember();
		// A reservation twenty-one days ahead cannot be started, so the detail screen opens
		// instead, started for a result with request code 5001, the same value as its ST extra.
		String rid = reserve(m, "6", LocalDate.now().plusDays(21).atTime(10, 0), 10, false, true);
		MyChargerList a = open(MyChargerList.class);
		row(a).findViewById(R.id.L_1).performClick();
		net();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MyHistoryDetail.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(5001, r.requestCode);
		assertEquals(5001, r.intent.getIntExtra("ST", 0));
		assertEquals(rid, ((ChargerModel) r.intent.getSerializableExtra("data")).reserve_idx);
		assertTrue(!a.isFinishing());
		post("/mypage/reserve_cancel", "user_idx", m.user_idx, "reserve_idx", rid);
	}
}
