/*
 * Tests the paged usage history MyHistory. charge makes one finished charge on charger "5" with
 * the server clock frozen, so the recorded use time equals the seconds given. scrollTo moves the
 * list and fires its scroll-idle callback by hand, so the paging logic runs. Eleven uses are made,
 * so the first page holds ten and the eleventh loads only after scrolling to the end.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;

import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MyHistoryTest extends ServerCase {

	static void charge(LoginData m, int minutes, long seconds) throws Exception {
		// The server clock is frozen at its current instant so that start and stop times are
		// exact; the finally block restores it even if a post throws.
		Clock c = server.clock;
		Instant t = c.instant();
		server.clock = Clock.fixed(t, c.getZone());
		try {
			reserve(m, "5", LocalDateTime.now(server.clock), minutes, true, false);
			post("/charger/charger_start", "user_idx", m.user_idx, "charger_idx", "5");
			// The stop is stamped the given seconds later: 3725 seconds shows as "1시간 2분 5초" (3600
			// + 120 + 5).
			server.clock = Clock.fixed(t.plusSeconds(seconds), c.getZone());
			post("/charger/charger_stop", "user_idx", m.user_idx, "charger_idx", "5");
		} finally {
			server.clock = c;
		}
	}

	static void scrollTo(ListView lv, int pos) {
		lv.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is read from the ListView's private field mOnScrollListener and called with
		// SCROLL_STATE_IDLE, as if a scroll had just come to rest.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		net();
	}

	@Test
	public void pagesLoadOnScrollToEnd() throws Exception {
		LoginData m = regularMember();
		// Billing is set to approve, so the buy with pay_class 35 succeeds before any charging.
		server.billing = () -> true;
		post("/product/buy", "user_idx", m.user_idx, "pay_class", "35", "tran_idx", "2");
		charge(m, 70, 3725);
		// The long use is made first and ends up at position 10, the only row on the second page.
		for (int i = 0; i < 10; i++) charge(m, 10, 0);
		MyHistory h = open(MyHistory.class);
		ListView lv = h.findViewById(R.id.listView);
		assertEquals(10, lv.getAdapter().getCount());
		scrollTo(lv, 0);
		// Scrolling to the top loads nothing; only reaching row 9, the last of page one, adds the
		// eleventh row.
		assertEquals(10, lv.getAdapter().getCount());
		scrollTo(lv, 9);
		assertEquals(11, lv.getAdapter().getCount());
		scrollTo(lv, 10);
		// getChildAt counts from the first visible row, so the absolute position 10 is offset by
		// it.
		View last = lv.getChildAt(10 - lv.getFirstVisiblePosition());
		assertEquals("1시간 2분 5초", text(last, R.id.textView7));
		assertEquals("강남 테헤란로 충전소 (GN-0201)", text(last, R.id.textView1));
		assertEquals(R.drawable.useview_viewicon3, shadowOf(last.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
		lv.performItemClick(last, 10, 10);
		android.content.Intent it = started(h);
		assertEquals(MyHistoryDetail.class.getName(), it.getComponent().getClassName());
		// Usage detail is opened with ST 5000, and the raw seconds are passed in real_use_time.
		assertEquals(5000, it.getIntExtra("ST", 0));
		assertEquals("3725", ((ChargerModel) it.getSerializableExtra("data")).real_use_time);
	}

	@Test
	public void emptyHistoryShowsTheEmptyLabel() throws Exception {
		member("pw1234");
		MyHistory h = open(MyHistory.class);
		// With no uses, the empty label textView29 is shown.
		assertEquals(View.VISIBLE, h.findViewById(R.id.textView29).getVisibility());
	}
}
