/*
 * Robolectric tests for the station search screen. search() opens it in an ST mode, types a query
 * and presses the search icon, and row() waits for result rows. The tests cover: results listed
 * nearest first from a simulated GPS fix; returning the tapped station to the caller; a row action
 * that depends on mode and member level; a route button that opens a store page or starts a geo:
 * intent; and a spinner that changes the search code.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChargerSearchTest extends ServerCase {

	static ChargerSearch search(int st, String q) {
		ChargerSearch a = open(ChargerSearch.class, new Intent(RuntimeEnvironment.getApplication(), ChargerSearch.class).putExtra("ST", st));
		((EditText) a.findViewById(R.id.editText)).setText(q);
		click(a, R.id.imageView5);
		return a;
	}

	static View row(Activity a, int i) {
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getChildCount() > i);
		return lv.getChildAt(i);
	}

	@Test
	public void searchListsNearestStationsAndReturnsTheTappedOne() {
		// Grants fine location and feeds one GPS fix at the first station's coordinates, so its
		// distance renders as 0.0 km.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5663);
		here.setLongitude(126.9779);
		shadowOf(lm).simulateLocation(here);
		ChargerSearch a = search(5001, "충전소");
		// Five stations match 충전소.
		assertEquals(5, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
		View r = row(a, 0);
		assertEquals("서울시청 충전소", text(r, R.id.textView1));
		assertEquals(string(R.string.km, "0.0") + " 서울특별시 중구 세종대로 110", text(r, R.id.textView2));
		assertEquals(string(R.string.charger_type, 2, 2, "24시간"), text(r, R.id.textView3));
		// Tapping the row body (L_B) returns the station as the RESULT_OK "data" extra and
		// finishes the search.
		r.findViewById(R.id.L_B).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("1", ((ChargerModel) shadowOf(a).getResultIntent().getSerializableExtra("data")).station_idx);
		assertTrue(a.isFinishing());
	}

	@Test
	public void rowActionOpensChargersByModeAndMemberLevel() throws Exception {
		member("pw1");
		ChargerSearch a = search(5001, "시청");
		// A plain member is sent to JoinMember3. After regularMember(), the same row opens the
		// charger list, passing the ST and the station through.
		row(a, 0).findViewById(R.id.textView4).performClick();
		assertEquals(JoinMember3.class.getName(), started(a).getComponent().getClassName());
		regularMember();
		row(a, 0).findViewById(R.id.textView4).performClick();
		Intent it = started(a);
		assertEquals(ChargerReservationList.class.getName(), it.getComponent().getClassName());
		assertEquals(5001, it.getIntExtra("ST", 0));
		assertEquals("1", ((ChargerModel) it.getSerializableExtra("data")).station_idx);
		member("pw1");
		// In modes 5002 and 5003 the route button is GONE, and the action opens the list even for
		// a plain member.
		for (int st : new int[] {5002, 5003}) {
			ChargerSearch b = search(st, "시청");
			assertEquals(View.GONE, row(b, 0).findViewById(R.id.textView5).getVisibility());
			row(b, 0).findViewById(R.id.textView4).performClick();
			it = started(b);
			assertEquals(ChargerReservationList.class.getName(), it.getComponent().getClassName());
			assertEquals(st, it.getIntExtra("ST", 0));
		}
	}

	@Test
	public void routeButtonAsksForTmapThenStartsTheRoute() {
		ChargerSearch a = search(5001, "시청");
		row(a, 0).findViewById(R.id.textView5).performClick();
		// While the navigation package is not installed, the route tap opens its market page;
		// waitFor covers a start that is posted rather than immediate.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("market://details?id=com.skt.tmap.ku", started(a).getDataString());
		PackageInfo tmap = new PackageInfo();
		tmap.packageName = "com.skt.tmap.ku";
		// Registers the package with the shadow package manager so the second tap takes the
		// installed branch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tmap);
		row(a, 0).findViewById(R.id.textView5).performClick();
		Intent it = started(a);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		// The geo URI must begin with the station's coordinates; the message argument prints the
		// full URI on failure.
		assertTrue(it.getDataString(), it.getDataString().startsWith("geo:37.5663,126.9779?"));
		// The second tap starts exactly one activity.
		assertNull(started(a));
	}

	@Test
	public void searchCodeFollowsSpinnerAndNoMatchShowsServerMessage() {
		ChargerSearch a = search(5001, "세종대로");
		// With the spinner in its default position an address query finds nothing and shows the
		// server's message. Selecting item 1 switches the search code, so the same text then finds
		// the city-hall station.
		assertEquals("검색 결과가 없습니다", dialogText(a));
		Spinner sp = a.findViewById(R.id.spinner1);
		sp.setSelection(1);
		net();
		click(a, R.id.imageView5);
		assertEquals("서울시청 충전소", text(row(a, 0), R.id.textView1));
	}
}
