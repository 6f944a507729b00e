/*
 * Tests three information screens: the event list, where a tap requests that event's coupon; the
 * call-center screen, which sends the member's last known location with a request; and the
 * other-charger page's title and text. row() binds an adapter row and joins its title, count and
 * status texts with |. tap() clicks a row, then waits for the network reply.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InfoScreensTest extends ServerCase {

	/**
	 * Binds position i into a fresh view, so rows can be read without being on screen.
	 */
	static String row(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		return text(v, R.id.textView1) + "|" + text(v, R.id.textView5) + "|" + text(v, R.id.textView7);
	}

	static void tap(EventList a, ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		net();
	}

	@Test
	public void receivesAnEventCouponOnce() throws Exception {
		LoginData me = member("pw1234");
		EventList a = open(EventList.class);
		ListView lv = a.findViewById(R.id.listView);
		assertEquals(3, lv.getAdapter().getCount());
		String before = row(lv, 0);
		// Strips every non-digit from the joined row to recover the remaining count. This relies
		// on the title and status texts having no digits.
		int left = Integer.parseInt(before.replaceAll("\\D", ""));
		assertEquals("신규 회원 무료충전 이벤트|" + string(R.string.event_text1, left) + "|" + string(R.string.event_text3), before);
		tap(a, lv, 0);
		assertEquals("쿠폰이 발급되었습니다", dialogText(a));
		// After the coupon is received, the count drops by one and the status switches to
		// event_text2.
		assertEquals("신규 회원 무료충전 이벤트|" + string(R.string.event_text1, left - 1) + "|" + string(R.string.event_text2), row(lv, 0));
		tap(a, lv, 0);
		// A second tap on a received event shows no dialog.
		assertNull(dialogText(a));
		assertEquals("1", post("/mypage/coupon_list", "user_idx", me.user_idx, "type", "credit").getJSONArray("list").getJSONObject(0).getString("coupon_idx"));
		// Coupon 2 is granted directly, so tapping event 1 then reports it as already received.
		post("/event/coupon_receive", "user_idx", me.user_idx, "coupon_idx", "2");
		tap(a, lv, 1);
		assertEquals("이미 받은 쿠폰입니다", dialogText(a));
	}

	@Test
	public void callCenterSendsTheLastLocation() throws Exception {
		LoginData me = member("pw1234");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(37.5663);
		l.setLongitude(126.9779);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The screen reads the last known GPS location, so seeding it is enough and no fix has to
		// be simulated.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		CallCenter a = open(CallCenter.class);
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		assertEquals("상담 요청이 접수되었습니다", dialogText(a));
		// held("calls") returns the server's recorded requests; the newest one must start with the
		// user index, latitude and longitude as strings.
		List<Object[]> calls = held("calls");
		assertEquals(Arrays.asList(me.user_idx, "37.5663", "126.9779"), Arrays.asList(calls.get(calls.size() - 1)).subList(0, 3));
	}

	@Test
	public void otherChargerPageShowsItsTitle() {
		OtherChargerReg a = open(OtherChargerReg.class);
		// The title is item 10 of the left_menu array; the page text is the first child of the
		// content view.
		assertEquals(a.getResources().getStringArray(R.array.left_menu)[10], text(a, R.id.textView));
		assertEquals(string(R.string.other_reg_text), ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}
}
