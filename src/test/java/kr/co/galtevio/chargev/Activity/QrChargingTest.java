/*
 * Covers QR charging. Typing a charger number on ChargerInput, or picking a row in the station
 * search, leads to QrDetail once the member holds a reservation on that charger. QrDetail then
 * starts and stops charging through confirmation popups. Reservations and charges are made
 * directly on the stub server, which keeps its state across tests, so tests cancel or stop what
 * they created.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class QrChargingTest extends ServerCase {

	/**
	 * Types the number, presses the confirm row's inner R_1 and returns the first screen started
	 * after the reply: a PopupComm for a refusal or QrDetail on success.
	 */
	static Intent control(String number) {
		ChargerInput a = open(ChargerInput.class);
		((EditText) a.findViewById(R.id.editText1)).setText(number);
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		return started(a);
	}

	/**
	 * Gives null for any intent that does not start PopupComm, so a success is never read as a
	 * dialog.
	 */
	static String dialogOf(Intent it) {
		return PopupComm.class.getName().equals(it.getComponent().getClassName()) ? it.getStringExtra("text") : null;
	}

	@Test
	public void chargerNumberOpensQrDetail() throws Exception {
		LoginData m = regularMember();
		// A single space is refused with the same required-field message as empty input.
		assertEquals(string(R.string.fail_msg1, string(R.string.input_hint1)), dialogOf(control(" ")));
		assertEquals("현재 이용 가능한 예약이 없습니다", dialogOf(control("GN-0202")));
		// Charger 6 from now for 10 minutes, with QR, and free through coupon 1, so no balance is
		// needed.
		String rid = reserve(m, "6", LocalDateTime.now(), 10, true, true);
		Intent it = control("GN-0202");
		assertEquals(QrDetail.class.getName(), it.getComponent().getClassName());
		ChargerModel d = (ChargerModel) it.getSerializableExtra("data");
		assertEquals("6", d.charger_idx);
		assertEquals("QR", d.certification_type);
		// Frees the slot so other tests can reserve charger 6 for the same time.
		post("/mypage/reserve_cancel", "user_idx", m.user_idx, "reserve_idx", rid);
	}

	@Test
	public void startCountsDownAndStopReturnsToMain() throws Exception {
		LoginData m = regularMember();
		reserve(m, "6", LocalDateTime.now(), 10, true, true);
		QrDetail q = open(QrDetail.class, control("GN-0202"));
		assertEquals("GN-0202 - 완속", text(q.findViewById(R.id.view1_1), R.id.textView2));
		assertTrue(text(q.findViewById(R.id.view1_2), R.id.textView2).matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d"));
		assertEquals("10분", text(q.findViewById(R.id.view1_3), R.id.textView2));
		assertEquals("QR", text(q.findViewById(R.id.view1_4), R.id.textView2));
		assertEquals("충전대기", text(q.findViewById(R.id.view1_5), R.id.textView2));
		assertEquals("0", text(q.findViewById(R.id.view1_6), R.id.textView2));
		// L_bt2, the stop button, stays hidden until charging starts.
		assertEquals(View.GONE, q.findViewById(R.id.L_bt2).getVisibility());
		confirm(q, R.id.L_bt1);
		assertEquals("충전을 시작합니다", dialogText(q));
		waitFor(() -> text(q.findViewById(R.id.view1_7), R.id.textView2).length() > 0);
		// Either nine or ten minutes, since a minute boundary may pass between reserving and
		// drawing the countdown.
		assertTrue(text(q.findViewById(R.id.view1_7), R.id.textView2).matches("남은시간 약 0 시간 (9|10) 분"));
		assertEquals(View.GONE, q.findViewById(R.id.L_bt1).getVisibility());
		assertEquals(View.VISIBLE, q.findViewById(R.id.L_bt2).getVisibility());
		confirm(q, R.id.L_bt2);
		Intent main = started(q);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("충전을 종료했습니다", toast());
		assertTrue(q.isFinishing());
		JSONObject use = post("/mypage/use_list", "user_idx", m.user_idx, "current_page", "1").getJSONArray("list").getJSONObject(0);
		assertEquals("GN-0202", use.getString("charger_id"));
		assertEquals("QR", use.getString("use_type"));
	}

	/**
	 * Clicks the button, opens the PopupComm it started, presses OK and hands that result back as
	 * the activity's onActivityResult, then waits for the request that follows. The click must
	 * start a popup, or the open fails.
	 */
	static void confirm(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent it = started(a);
		PopupComm p = open(PopupComm.class, it);
		p.findViewById(R.id.button1).performClick();
		// Robolectric does not pass results between separately built activities, so the result is
		// delivered here by hand.
		shadowOf(a).receiveResult(it, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		net();
	}

	@Test
	public void stationSearchRowOpensQrDetail() throws Exception {
		LoginData m = regularMember();
		String rid = reserve(m, "6", LocalDateTime.now(), 10, true, true);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ChargerSearch.class).putExtra("ST", AppSt.ST_USE);
		ChargerSearch s = open(ChargerSearch.class, it);
		((EditText) s.findViewById(R.id.editText)).setText("강남");
		click(s, R.id.imageView5);
		ListView lv = s.findViewById(R.id.listView);
		lv.getChildAt(0).findViewById(R.id.textView4).performClick();
		ChargerReservationList l = open(ChargerReservationList.class, started(s));
		ListView cl = l.findViewById(R.id.listView);
		// Row 1 of the charger list is GN-0202, labelled as usable by QR.
		View row = cl.getChildAt(1);
		assertEquals("GN-0202", text(row, R.id.textView2));
		assertEquals(string(R.string.Title_qr), text(row, R.id.textView5));
		row.findViewById(R.id.textView5).performClick();
		net();
		Intent q = started(l);
		assertEquals(QrDetail.class.getName(), q.getComponent().getClassName());
		assertEquals("GN-0202", ((ChargerModel) q.getSerializableExtra("data")).charger_id);
		post("/mypage/reserve_cancel", "user_idx", m.user_idx, "reserve_idx", rid);
	}

	@Test
	public void countdownStopsWithTheScreen() throws Exception {
		LoginData m = regularMember();
		reserve(m, "6", LocalDateTime.now(), 10, true, true);
		// Charging is started on the server first, so QrDetail opens with a countdown running.
		post("/charger/charger_start", "user_idx", m.user_idx, "charger_idx", "6");
		ActivityController<QrDetail> c = Robolectric.buildActivity(QrDetail.class, control("GN-0202")).setup();
		TextView left = c.get().findViewById(R.id.view1_7).findViewById(R.id.textView2);
		waitFor(() -> left.length() > 0);
		// After teardown the field is cleared; a tick still scheduled would write it again during
		// the sleep and idle below.
		c.pause().stop().destroy();
		left.setText("");
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", left.getText().toString());
		// Ends the charge so charger 6 is free for other tests.
		post("/charger/charger_stop", "user_idx", m.user_idx, "charger_idx", "6");
	}
}
