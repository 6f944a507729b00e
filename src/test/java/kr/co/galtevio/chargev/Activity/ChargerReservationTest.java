/*
 * Robolectric tests for the reservation form: choosing a start and a duration through PopupComm,
 * applying a coupon through CouponList, agreeing to terms and confirming. Each popup is opened by
 * clicking a view on the form, and the intent it was started with is kept in the static req. The
 * popup's result code and intent are then fed back to the form through receiveResult, followed by
 * net() for the repricing call. The tests compare the shown price and balance with server state
 * such as reserve_list and the stored login data. Because req is shared, popup() must run before
 * each result().
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChargerReservationTest extends ServerCase {

	static Intent req;
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

	// a 10-minute start at least 20 minutes past now plus the given hours
	static LocalDateTime slot(int hours) {
		LocalDateTime t = LocalDateTime.now(ZoneId.of("Asia/Seoul")).plusHours(hours).plusMinutes(29);
		// Example: at 13:47 with hours 2, t is 16:16; truncation gives 16:00 and 16/10*10 adds 10,
		// so the slot is 16:10, 23 minutes past 15:47. Late in the day, plusHours can roll the
		// date over.
		return t.truncatedTo(ChronoUnit.HOURS).plusMinutes(t.getMinute() / 10 * 10);
	}

	/**
	 * Opens station 1 in mode 5001, taps the action of the row at index charger (0 is SC-0101),
	 * and opens the activity that tap started.
	 */
	static ChargerReservation screen(int charger) {
		ChargerReservationList l = open(ChargerReservationList.class, ChargerReservationListTest.intent("1", "C", 5001));
		ChargerReservationListTest.row(l, charger).findViewById(R.id.textView5).performClick();
		return open(ChargerReservation.class, started(l));
	}

	/**
	 * Clicks the given view on the form (for cs_bt2, its inner R_1), records the started intent in
	 * req for result(), checks the target class and opens it.
	 */
	static Activity popup(Activity a, int view, Class<? extends Activity> c) {
		(view == R.id.cs_bt2 ? a.findViewById(view).findViewById(R.id.R_1) : a.findViewById(view)).performClick();
		req = started(a);
		assertEquals(c.getName(), req.getComponent().getClassName());
		return open(c, req);
	}

	static void result(Activity a, Activity p) {
		// Delivers the popup's result code and intent as the answer to req, then drains network
		// work so the repriced fields are set before asserting.
		shadowOf(a).receiveResult(req, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		net();
	}

	/**
	 * Sets the start in the date/time popup, then opens the duration popup and accepts its
	 * default; the tests expect that default to be 30 minutes.
	 */
	static void pick(ChargerReservation a, LocalDateTime s) {
		Activity p = popup(a, R.id.L_1, PopupComm.class);
		((DatePicker) p.findViewById(R.id.datePicker)).updateDate(s.getYear(), s.getMonthValue() - 1, s.getDayOfMonth());
		TimePicker tp = p.findViewById(R.id.timePicker);
		tp.setHour(s.getHour());
		// The minute is given as a 10-minute step index, so a start of 16:10 is set as minute 1.
		tp.setMinute(s.getMinute() / 10);
		p.findViewById(R.id.button1).performClick();
		result(a, p);
		p = popup(a, R.id.L_2, PopupComm.class);
		p.findViewById(R.id.button1).performClick();
		result(a, p);
	}

	static void coupon(ChargerReservation a, String idx) {
		Activity p = popup(a, R.id.cs_bt2, CouponList.class);
		ListView lv = p.findViewById(R.id.listView);
		// Waits until every adapter row is laid out, so the loop sees all coupons. Each row whose
		// coupon_idx matches is clicked; an idx that is not listed clicks nothing.
		waitFor(() -> lv.getChildCount() > 0 && lv.getChildCount() == lv.getAdapter().getCount());
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (idx.equals(((CouponData) lv.getAdapter().getItem(i)).coupon_idx)) lv.performItemClick(lv.getChildAt(i), i, i);
		}
		result(a, p);
	}

	static void duration(ChargerReservation a, int minutes) {
		Activity p = popup(a, R.id.L_2, PopupComm.class);
		WheelView wv = p.findViewById(R.id.main_wv);
		// The offset index is minutes/10 - 3, so 30 minutes is item 0, 40 scrolls one item and 180
		// scrolls 15 items, each item being a third of the wheel's height.
		wv.scrollTo(0, (minutes / 10 - 3) * wv.getHeight() / 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		p.findViewById(R.id.button1).performClick();
		result(a, p);
	}

	static void confirm(Activity a) {
		// The confirm bar's clickable area is its R_1 child; net() waits for the booking request.
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
	}

	@Test
	public void reservesPickedSlotWithCouponAndReturnsToMain() throws Exception {
		LoginData d = regularMember();
		// Billing approval lets product/buy with pay_class 35 go through. The balance is then set
		// to 10000 in the stored login data that the form shows.
		server.billing = () -> true;
		post("/product/buy", "user_idx", d.user_idx, "pay_class", "35", "tran_idx", "1");
		d.balance_point = "10000";
		new SettingPreference(RuntimeEnvironment.getApplication()).setLoginData(d);
		// Coupon 2 takes 10% off, as the later assertions show: 600 becomes 540.
		post("/event/coupon_receive", "user_idx", d.user_idx, "coupon_idx", "2");
		ChargerReservation a = screen(0);
		assertEquals("10000", text(a, R.id.textView10));
		LocalDateTime s = slot(2);
		pick(a, s);
		assertEquals(s.toLocalDate() + " " + HM.format(s), text(a, R.id.textView22));
		assertEquals("30분", text(a, R.id.textView4));
		// 30 minutes prices at 600, and 10000 minus 600 gives the 9400 shown as remaining.
		assertEquals("600", text(a, R.id.textView11));
		assertEquals("9400", text(a, R.id.textView12));
		coupon(a, "2");
		assertEquals("540", text(a, R.id.textView11));
		a.findViewById(R.id.L_check).performClick();
		// L_check is the agreement box; without it, confirm shows charger_text8, as the next test
		// checks.
		confirm(a);
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// 10000 minus the 540 paid leaves 9460 in the stored login data.
		assertEquals("9460", new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData().balance_point);
		JSONObject r = post("/mypage/reserve_list", "user_idx", d.user_idx).getJSONArray("list").getJSONObject(0);
		assertEquals("SC-0101", r.getString("charger_id"));
		assertEquals(s.toLocalDate() + " " + HM.format(s), r.getString("start_date") + " " + r.getString("start_time"));
		assertEquals("540", r.getString("use_point"));
	}

	@Test
	public void refusesWithoutAgreementOverlapOrPrice() throws Exception {
		LoginData first = regularMember();
		// Another member books charger 2 at slot(4) for 30 minutes, so a start 10 minutes later on
		// row 1 overlaps it.
		post("/event/coupon_receive", "user_idx", first.user_idx, "coupon_idx", "1");
		LocalDateTime s = slot(4);
		assertEquals(1, post("/charger/reserve_proc", "user_idx", first.user_idx, "charger_idx", "2", "start_date", s.toLocalDate().toString(),
				"start_time", HM.format(s), "charge_time", "30", "credit", "600", "credit_idx", "", "coupon_idx", "1", "qr", "false").getInt("result"));
		member("pw1");
		ChargerReservation a = screen(1);
		confirm(a);
		// Confirming with no agreement and no time shows the agreement message first.
		assertEquals(string(R.string.charger_text8), dialogText(a));
		pick(a, s.plusMinutes(10));
		assertEquals("이미 예약된 시간입니다", dialogText(a));
		// A refused start clears both the start and the duration fields.
		assertEquals("", text(a, R.id.textView22));
		assertEquals("", text(a, R.id.textView4));
		a.findViewById(R.id.L_check).performClick();
		confirm(a);
		// Confirming with nothing priced shows charger_text13 and closes the form.
		assertEquals(string(R.string.charger_text13), toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void couponRulesApplyToShownPrice() throws Exception {
		LoginData d = regularMember();
		post("/event/coupon_receive", "user_idx", d.user_idx, "coupon_idx", "1");
		post("/event/coupon_receive", "user_idx", d.user_idx, "coupon_idx", "2");
		ChargerReservation a = screen(0);
		coupon(a, "2");
		// A coupon applied before any time is picked shows its name but a zero price. Picking then
		// applies 10% off 600, which is 540, and with a zero balance the remaining shows -540.
		assertEquals("충전 10% 할인 쿠폰", text(a, R.id.textView21));
		assertEquals("0", text(a, R.id.textView11));
		pick(a, slot(6));
		assertEquals("540", text(a, R.id.textView11));
		assertEquals("-540", text(a, R.id.textView12));
		// Removing the coupon hides its remove button and restores the full 600.
		a.findViewById(R.id.cs_bt3).findViewById(R.id.R_1).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.cs_bt3).getVisibility());
		assertEquals(string(R.string.pay_text4), text(a, R.id.textView21));
		assertEquals("600", text(a, R.id.textView11));
		assertEquals("-600", text(a, R.id.textView12));
		// Coupon 1 is the free-charge coupon, which brings both price and remaining to 0.
		coupon(a, "1");
		assertEquals("0", text(a, R.id.textView11));
		assertEquals("0", text(a, R.id.textView12));
	}

	@Test
	public void failedRequestsDropTheOldPrice() throws Exception {
		// Books a 30-minute slot starting 80 to 89 minutes ahead, so a 180-minute reservation
		// starting now overlaps it while 40 or 30 minutes do not.
		reserve(member("pw1"), "1", slot(1), 30, false, true);
		member("pw1");
		// immediate mode: a refused price keeps the start (now), so the next duration is priced again
		ChargerReservationList l = open(ChargerReservationList.class, ChargerReservationListTest.intent("1", "C", 5003));
		ChargerReservationListTest.row(l, 0).findViewById(R.id.textView5).performClick();
		net();
		ChargerReservation a = open(ChargerReservation.class, started(l));
		// 40 minutes prices at 800, the same 20 per minute as 600 for 30.
		duration(a, 40);
		assertEquals("800", text(a, R.id.textView11));
		duration(a, 180);
		assertEquals("이미 예약된 시간입니다", dialogText(a));
		duration(a, 30);
		assertEquals("30분", text(a, R.id.textView4));
		assertEquals("600", text(a, R.id.textView11));
		// reservation mode: a refused booking leaves no price to send again
		ChargerReservation b = screen(0);
		// This member bought no credits, so the booking is refused for lack of points.
		pick(b, slot(8));
		b.findViewById(R.id.L_check).performClick();
		confirm(b);
		assertEquals("포인트가 부족합니다", dialogText(b));
		// The second confirm must not resend the refused price; it shows charger_text13 and closes
		// the form.
		confirm(b);
		assertEquals(string(R.string.charger_text13), toast());
		assertTrue(b.isFinishing());
	}
}
