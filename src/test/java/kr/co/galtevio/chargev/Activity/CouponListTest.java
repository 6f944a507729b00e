/*
 * Tests the coupon picker, which is opened with a type and a charger_idx. coupons() creates a
 * member, gives them coupon 1 and opens the list. Type credit lists that coupon and returns the
 * tapped CouponData as the RESULT_OK "data" extra before finishing. Type product has no coupons
 * and shows the empty label instead.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CouponListTest extends ServerCase {

	static CouponList coupons(String type) throws Exception {
		LoginData d = member("pw1");
		post("/event/coupon_receive", "user_idx", d.user_idx, "coupon_idx", "1");
		return open(CouponList.class, new Intent(RuntimeEnvironment.getApplication(), CouponList.class).putExtra("type", type).putExtra("charger_idx", "1"));
	}

	@Test
	public void creditCouponsAreListedAndTheTappedOneReturned() throws Exception {
		CouponList a = coupons("credit");
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		View r = lv.getChildAt(0);
		// Coupon 1 is a free-charge coupon: its amount shows 0원 and its calculation type is f.
		assertEquals("무료충전 쿠폰", text(r, R.id.textView1));
		assertEquals("0원", text(r, R.id.textView3));
		assertEquals("2030-12-31", text(r, R.id.textView5));
		assertEquals("예약 충전 1회", text(r, R.id.textView7));
		// The empty label textView29 stays GONE while the list has rows.
		assertEquals(View.GONE, a.findViewById(R.id.textView29).getVisibility());
		// Simulates a tap on row 0, with position and id both 0.
		lv.performItemClick(r, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		CouponData c = (CouponData) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertEquals("1", c.coupon_idx);
		assertEquals("f", c.coupon_cal_type);
		assertTrue(a.isFinishing());
	}

	@Test
	public void productTypeWithoutCouponsShowsEmptyLabel() throws Exception {
		CouponList a = coupons("product");
		assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textView29).getVisibility());
		assertEquals(string(R.string.coupon_text1), text(a, R.id.textView29));
	}
}
