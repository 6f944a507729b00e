/*
 * Robolectric tests for the charger list of one station. The list is opened with a ChargerModel
 * station and an ST mode code built by intent(). Each test first creates a member on the
 * ServerCase server. Mode 5001 shows an hourly booking grid and opens ChargerReservation, 5002
 * opens ChargerPhoto, and 5003 makes a network call before opening ChargerReservation. The last
 * two tests check that the grid survives a pause/resume refresh and that a horizontal scroll
 * survives later layouts.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ChargerReservationListTest extends ServerCase {

	/**
	 * Every station field is derived from idx, so station "1" is named 충전소1; ST selects the
	 * screen's mode, and the model travels as the serializable "data" extra.
	 */
	static Intent intent(String idx, String type, int st) {
		ChargerModel m = new ChargerModel();
		m.station_idx = idx;
		m.station_type = type;
		m.station_name = "충전소" + idx;
		m.station_address = "주소" + idx;
		return new Intent(RuntimeEnvironment.getApplication(), ChargerReservationList.class).putExtra("ST", st).putExtra("data", m);
	}

	/**
	 * Waits until at least i+1 rows are laid out, then returns child i. A child index equals the
	 * adapter position only while the list is at its top.
	 */
	static View row(ChargerReservationList a, int i) {
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getChildCount() > i);
		return lv.getChildAt(i);
	}

	/**
	 * Throws ClassCastException unless the background is a plain ColorDrawable, which is how the
	 * tests expect the hour cells to be painted.
	 */
	static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void reservationModeShowsStatusesGridAndOpensReservation() throws Exception {
		LoginData d = member("pw1");
		// Gives the member coupon 1 so the direct reserve_proc call below can pass coupon_idx 1
		// with a 600 credit price.
		post("/event/coupon_receive", "user_idx", d.user_idx, "coupon_idx", "1");
		ZoneId z = ZoneId.of("Asia/Seoul");
		// Pins the server clock to 00:05 Seoul time today so a 01:00 booking is in the future. The
		// finally block restores the system clock even if booking or opening throws.
		server.clock = Clock.fixed(LocalDate.now(z).atTime(0, 5).atZone(z).toInstant(), z);
		ChargerReservationList a;
		try {
			// Books charger 2 from 01:00 for 30 minutes. The assertions below expect row 1
			// (SC-0102) to paint hour cell 1's back3 part as booked and its back4 part as free.
			assertEquals(1, post("/charger/reserve_proc", "user_idx", d.user_idx, "charger_idx", "2", "start_date", LocalDate.now(z).toString(),
					"start_time", "01:00", "charge_time", "30", "credit", "600", "credit_idx", "", "coupon_idx", "1", "qr", "false").getInt("result"));
			a = open(ChargerReservationList.class, intent("1", "C", 5001));
		} finally {
			server.clock = Clock.systemDefaultZone();
		}
		assertEquals("충전소1", text(a, R.id.textView));
		View r = row(a, 1);
		assertEquals("SC-0102", text(r, R.id.textView2));
		assertEquals("충전가능", text(r, R.id.textView6));
		ViewGroup grid = r.findViewById(R.id.L_2);
		// There is one child per hour of the day, so child 1 is labelled 01시.
		assertEquals(24, grid.getChildCount());
		assertEquals("01시", text(grid.getChildAt(1), R.id.textView28));
		int booked = a.getColor(R.color.rect_color), free = a.getColor(R.color.white);
		assertEquals(booked, color(grid.getChildAt(1).findViewById(R.id.back3)));
		assertEquals(free, color(grid.getChildAt(1).findViewById(R.id.back4)));
		// Row 3 is under inspection; its action button is hidden but keeps its space, because it
		// is INVISIBLE rather than GONE.
		assertEquals("점검중", text(row(a, 3), R.id.textView6));
		assertEquals(View.INVISIBLE, row(a, 3).findViewById(R.id.textView5).getVisibility());
		assertEquals(string(R.string.reservation), text(row(a, 0), R.id.textView5));
		// In mode 5001 the row action starts ChargerReservation with the same ST and a model that
		// carries both the tapped charger's index and the station name.
		row(a, 0).findViewById(R.id.textView5).performClick();
		Intent it = started(a);
		assertEquals(ChargerReservation.class.getName(), it.getComponent().getClassName());
		assertEquals(5001, it.getIntExtra("ST", 0));
		ChargerModel m = (ChargerModel) it.getSerializableExtra("data");
		assertEquals("1", m.charger_idx);
		assertEquals("충전소1", m.station_name);
	}

	@Test
	public void photoModeOpensChargerPhoto() throws Exception {
		member("pw1");
		ChargerReservationList a = open(ChargerReservationList.class, intent("1", "C", 5002));
		assertEquals(string(R.string.charger_text9), text(row(a, 0), R.id.textView5));
		row(a, 0).findViewById(R.id.textView5).performClick();
		Intent it = started(a);
		assertEquals(ChargerPhoto.class.getName(), it.getComponent().getClassName());
		assertEquals("SC-0101", ((ChargerModel) it.getSerializableExtra("data")).charger_id);
	}

	@Test
	public void quickChargeWithoutCurrentReservationOpensImmediateReservation() throws Exception {
		member("pw1");
		ChargerReservationList a = open(ChargerReservationList.class, intent("1", "C", 5003));
		assertEquals(string(R.string.Title_qr), text(row(a, 0), R.id.textView5));
		row(a, 0).findViewById(R.id.textView5).performClick();
		// The tap issues a request before anything is started, so net() must drain it first or
		// started() would find no intent.
		net();
		Intent it = started(a);
		assertEquals(ChargerReservation.class.getName(), it.getComponent().getClassName());
		assertEquals(5003, it.getIntExtra("ST", 0));
		assertEquals("SC-0101", ((ChargerModel) it.getSerializableExtra("data")).charger_id);
	}

	@Test
	public void nonSlowStationOffersNoReservationGrid() throws Exception {
		member("pw1");
		// For station 3, of type H, the test expects a single message cell instead of 24 hour
		// blocks, and a tap on the action starts nothing.
		ChargerReservationList a = open(ChargerReservationList.class, intent("3", "H", 5001));
		ViewGroup grid = row(a, 0).findViewById(R.id.L_2);
		assertEquals(1, grid.getChildCount());
		assertEquals(string(R.string.charger_msg1), ((TextView) grid.getChildAt(0)).getText().toString());
		row(a, 0).findViewById(R.id.textView5).performClick();
		// started() gives null when no activity was launched.
		assertNull(started(a));
	}

	@Test
	public void refreshOnResumeKeeps24HourBlocksPerRow() throws Exception {
		member("pw1");
		// A controller is used so the activity can be paused and resumed; net() after each phase
		// lets the first load and the refresh reply arrive.
		ActivityController<ChargerReservationList> c = Robolectric.buildActivity(ChargerReservationList.class, intent("1", "C", 5001)).setup();
		net();
		c.pause().resume();
		net();
		ListView lv = c.get().findViewById(R.id.listView);
		row(c.get(), 3);
		// Each laid-out row must still hold exactly 24 blocks after the second load.
		for (int i = 0; i < lv.getChildCount(); i++) {
			assertEquals(24, ((ViewGroup) lv.getChildAt(i).findViewById(R.id.L_2)).getChildCount());
		}
		// Passing row 3 as convertView recycles a row whose action was INVISIBLE; binding position
		// 0 into it must make the button VISIBLE again.
		View reused = lv.getAdapter().getView(0, row(c.get(), 3), lv);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.textView5).getVisibility());
	}

	@Test
	public void hourGridKeepsTheUsersScrollThroughLaterLayouts() throws Exception {
		member("pw1");
		ChargerReservationList a = open(ChargerReservationList.class, intent("1", "C", 5001));
		View r = row(a, 0);
		HorizontalScrollView h = r.findViewById(R.id.horizontalScrollView);
		// Runs pending layout and posted work on the main looper for 300 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Chooses a target that differs from the current scroll: one hour block's width if the
		// view sits at 0, otherwise 0. This lets the assert tell a kept scroll from an untouched
		// one.
		int hour = ((ViewGroup) r.findViewById(R.id.L_2)).getChildAt(0).getWidth(), x = h.getScrollX() == 0 ? hour : 0;
		h.scrollTo(x, 0);
		// Forces another layout pass, which must not reset the scroll.
		r.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(x, h.getScrollX());
	}
}
