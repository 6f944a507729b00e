/*
 * Checks AppSt's static helpers: the day's ten-minute grid, date and time parsing, and labels. It
 * runs under Robolectric because the labels are read from app resources.
 */
package kr.co.galtevio.chargev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Supplier;

import kr.co.galtevio.chargev.Model.TimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStTest {

	/**
	 * Pairs the arguments into start and end windows; an odd count throws.
	 */
	static ArrayList<TimeData> windows(String... t) {
		ArrayList<TimeData> l = new ArrayList<>();
		for (int i = 0; i < t.length; i += 2) {
			TimeData d = new TimeData();
			d.start_time = t[i];
			d.end_time = t[i + 1];
			l.add(d);
		}
		return l;
	}

	static int[] cells(int[] grid, int v) {
		return java.util.stream.IntStream.range(0, grid.length).filter(i -> grid[i] == v).toArray();
	}

	@Test
	public void timeGridMarksTenMinuteCells() {
		assertArrayEquals(new int[] {9, 40}, AppSt.intToken("09:40", ":"));
		// A time maps to hour*6 + minute/10, rounded down: 9:45 gives 54+4 = 58, and 24:00 gives
		// 144.
		assertArrayEquals(new int[] {58, 144}, AppSt.TimeToken(new int[] {9, 45}, new int[] {24, 0}));
		int[] busy = AppSt.getTimeByte(windows("00:15", "00:40", "23:50", "24:00"));
		assertEquals(144, busy.length);
		// A window marks its start cell up to, but not including, its end cell: 00:15 to 00:40
		// covers cells 1 to 3, and 23:50 to 24:00 covers cell 143.
		assertArrayEquals(new int[] {1, 2, 3, 143}, cells(busy, 1));
		assertArrayEquals(new int[] {18, 19, 20}, cells(AppSt.getTimePos(windows("01:00", "02:00", "03:00", "04:00", "05:00", "04:00"), 3), 2));
		// From 23:30 (cell 141) the run stops at the last cell, 143, though 12 is asked.
		assertArrayEquals(new int[] {141, 142, 143}, cells(AppSt.getTimePos(windows("23:30", "24:00"), 12), 2));
	}

	/**
	 * Formats the clock before and after calling app and compares only when both agree, otherwise
	 * retries, so a call that crosses a minute or a day cannot fail the test.
	 */
	static String stable(Supplier<String> app, String pattern) {
		while (true) {
			String before = new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime()), got = app.get();
			if (before.equals(new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime()))) {
				assertEquals(before, got);
				return got;
			}
		}
	}

	@Test
	public void parsesDatesAndTimes() {
		// The month comes back zero-based, and both - and / separators are read.
		assertArrayEquals(new int[] {2026, 11, 18}, AppSt.setDateArray("2026-12-18"));
		assertArrayEquals(new int[] {2026, 0, 5}, AppSt.setDateArray("2026/01/05"));
		assertArrayEquals(new int[] {12, 30, 45}, AppSt.setTimeArray3("12:30:45"));
		stable(() -> AppSt.getCalendar(AppSt.TODAY), "yyyyMMdd");
		stable(() -> AppSt.getCalendar(AppSt.TODAY_DASH), "yyyy-MM-dd");
		stable(() -> AppSt.getCalendar(AppSt.TIME_SLUSH), "HH:mm");
		// An unknown format gives the first day of the current month.
		stable(() -> AppSt.getCalendar("unknown"), "yyyyMM'01'");
	}

	@Test
	public void labelsDurationsStatusesAndIcons() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("1시간 2분 5초", AppSt.TIME_HMS(c, 3725));
		// Zero parts are dropped: 3600 seconds gives 1시간 alone.
		assertEquals("1시간", AppSt.TIME_HMS(c, 3600));
		assertEquals("2분 5초", AppSt.TIME_HMS(c, 125).trim());
		assertEquals("충전중,충전가능,점검중,", AppSt.CHARGER_STATUS(c, "charging") + "," + AppSt.CHARGER_STATUS(c, "standby") + ","
				+ AppSt.CHARGER_STATUS(c, "fixed") + "," + AppSt.CHARGER_STATUS(c, "broken"));
		// Unknown and null statuses give 0, the same code as charging.
		assertArrayEquals(new int[] {0, 1, 2, 0, 0}, new int[] {AppSt.getChagerSt("charging"), AppSt.getChagerSt("standby"),
				AppSt.getChagerSt("fixed"), AppSt.getChagerSt("unknown"), AppSt.getChagerSt(null)});
		assertArrayEquals(new int[] {R.drawable.useview_viewicon1, R.drawable.useview_viewicon2, R.drawable.useview_viewicon3,
				R.drawable.useview_viewicon4, 0}, new int[] {AppSt.useListIcon("R"), AppSt.useListIcon("s"), AppSt.useListIcon("F"),
				AppSt.useListIcon("C"), AppSt.useListIcon("X")});
	}
}
