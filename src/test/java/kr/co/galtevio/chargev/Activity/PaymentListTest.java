/*
 * Tests paging in the purchase-attempt list PaymentList. Eleven unapproved buys are posted, so the
 * first page shows ten rows. drag sends a real upward swipe from near the bottom of the list to
 * load the next page. Once the eleventh row has arrived, scrolling again must not open another
 * dialog.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentListTest extends ServerCase {

	static void drag(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// The swipe starts 10 pixels above the bottom edge and moves up 30 pixels every 50 ms for
		// ten steps, 300 pixels in all. It lifts 2 seconds after the down event.
		int x = lv.getWidth() / 2, y = lv.getHeight() - 10;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesThroughPurchaseAttempts() throws Exception {
		LoginData me = member("pw1234");
		// Billing is not set to approve here, so every attempt is shown as 미승인.
		for (int i = 0; i < 11; i++) post("/product/buy", "user_idx", me.user_idx, "pay_class", "35", "tran_idx", "1");
		PaymentList a = open(PaymentList.class);
		ListView lv = a.findViewById(R.id.listView);
		assertEquals(10, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		// The row text joins product name, amount and status.
		assertEquals("1만 크레딧 10000 미승인", text(row, R.id.textView1) + " " + text(row, R.id.textView3) + " " + text(row, R.id.textView7));
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		drag(lv);
		net();
		assertEquals(11, lv.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.textView29).getVisibility());
		Dialog last = ShadowDialog.getLatestDialog();
		MyHistoryTest.scrollTo(lv, 10);
		// Scrolling past the end with nothing left to load must not show a new dialog, so the
		// latest dialog stays the same object.
		assertSame(last, ShadowDialog.getLatestDialog());
	}
}
