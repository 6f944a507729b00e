/*
 * Checks the time-picking popups, PopupTime chosen by its tag and PopupComm chosen by ST 311 to
 * 313. Each returns its choice as extras of the result when OK is pressed.
 */
package kr.co.galtevio.chargev.Popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PopupTimeTest extends ServerCase {

	static Intent comm(int st) {
		return new Intent(RuntimeEnvironment.getApplication(), PopupComm.class).putExtra("ST", st);
	}

	/**
	 * Presses OK and returns the result intent, failing unless the popup set RESULT_OK.
	 */
	static Intent ok(Activity p) {
		p.findViewById(R.id.button1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		return shadowOf(p).getResultIntent();
	}

	/**
	 * Five hours on, wrapped at 24 (21 gives 2), so the expected hour differs from the current one
	 * and must come from the value set.
	 */
	static int otherHour() {
		return (LocalTime.now().getHour() + 5) % 24;
	}

	@Test
	public void startPickerReturnsDateAndTenMinuteSteps() {
		PopupTime p = open(PopupTime.class, new Intent(RuntimeEnvironment.getApplication(), PopupTime.class).putExtra("tag", "s"));
		LocalDate day = LocalDate.now().plusDays(1);
		((DatePicker) p.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		TimePicker tp = p.findViewById(R.id.timePicker);
		int h = otherHour();
		tp.setHour(h);
		// Minute value 4 comes back as :40, so this picker counts ten-minute steps.
		tp.setMinute(4);
		Intent r = ok(p);
		assertEquals(day.toString(), r.getStringExtra("yymmdd"));
		assertEquals(String.format("%02d:40", h), r.getStringExtra("hhmm"));
		assertEquals("s", r.getStringExtra("tag"));
	}

	@Test
	public void durationGridReturnsTheTappedCellOnly() {
		PopupTime p = open(PopupTime.class, new Intent(RuntimeEnvironment.getApplication(), PopupTime.class).putExtra("tag", "e"));
		GridView g = p.findViewById(R.id.gridView);
		assertEquals(18, g.getAdapter().getCount());
		// OK before any cell is tapped keeps the popup open.
		p.findViewById(R.id.button1).performClick();
		assertFalse(p.isFinishing());
		waitFor(() -> g.getChildCount() > 2);
		// Tapping cell 2, the third, returns 30.
		g.performItemClick(g.getChildAt(2), 2, 2);
		Intent r = ok(p);
		assertEquals("30", r.getStringExtra("mm"));
		assertEquals("e", r.getStringExtra("tag"));
	}

	@Test
	public void reservationStartPopupReturnsPickedSlot() {
		PopupComm p = open(PopupComm.class, comm(311));
		LocalDate day = LocalDate.now().plusDays(2);
		((DatePicker) p.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		TimePicker tp = p.findViewById(R.id.timePicker);
		int h = otherHour();
		tp.setHour(h);
		// Value 3 becomes :30, again in ten-minute steps.
		tp.setMinute(3);
		Intent r = ok(p);
		assertEquals(day.toString(), r.getStringExtra("yymmdd"));
		assertEquals(String.format("%02d:30", h), r.getStringExtra("hhmm"));
	}

	@Test
	public void durationWheelReturnsTheSettledLabel() {
		PopupComm p = open(PopupComm.class, comm(312));
		WheelView w = p.findViewById(R.id.main_wv);
		// Scrolls down two rows of 40dp each, converted to pixels by the display density, then
		// lets the wheel settle before its label is read.
		w.scrollTo(0, 2 * (int) (40 * p.getResources().getDisplayMetrics().density));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("50분", ok(p).getStringExtra("mm"));
	}

	@Test
	public void quickChargeStartPopupReturnsPlainMinutes() {
		PopupComm p = open(PopupComm.class, comm(313));
		TimePicker tp = p.findViewById(R.id.timePicker2);
		int h = otherHour();
		tp.setHour(h);
		// Popup 313 keeps plain minutes: 37 comes back as :37.
		tp.setMinute(37);
		Intent r = ok(p);
		LocalDate d = LocalDate.parse(r.getStringExtra("yymmdd"));
		// The date label shows the returned yymmdd, formatted with text_yymmdd.
		assertEquals(string(R.string.text_yymmdd, d.getYear(), d.getMonthValue(), d.getDayOfMonth()), text(p, R.id.textView30));
		assertEquals(String.format("%02d:37", h), r.getStringExtra("hhmm"));
	}
}
