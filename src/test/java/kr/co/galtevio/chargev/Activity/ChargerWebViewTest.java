/*
 * Checks that ChargerWebView loads the local server page chosen by the ST index and titles the
 * window to match, and that each CustomerGuide row opens ChargerWebView with its own index. PATHS
 * and TITLES are parallel arrays indexed by ST, so their orders must match the screen's.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChargerWebViewTest extends ServerCase {
	static final String[] PATHS = {"/web/privacy", "/web/location", "/web/use", "/web/faq"};
	static final String[] TITLES = {"개인정보처리방침", "위치기반서비스 이용약관", "이용약관", "자주 묻는 질문"};

	@Test
	public void loadsThePageAndTitleOfItsST() {
		for (int st = 0; st < PATHS.length; st++) {
			ChargerWebView a = open(ChargerWebView.class, new Intent(RuntimeEnvironment.getApplication(), ChargerWebView.class).putExtra("ST", st));
			WebView w = a.findViewById(R.id.webView);
			assertEquals("http://127.0.0.1:" + server.port() + PATHS[st], shadowOf(w).getLastLoadedUrl());
			assertEquals(TITLES[st], ((TextView) a.getWindow().findViewById(R.id.textView)).getText().toString());
		}
	}

	@Test
	public void customerGuideRowsOpenTheirPages() {
		CustomerGuide a = open(CustomerGuide.class);
		ListView lv = a.findViewById(R.id.listView);
		assertEquals(4, lv.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(TITLES[i], lv.getAdapter().getItem(i));
			// getView with a null convertView builds a fresh row for the click, so rows need not
			// be laid out first.
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
			Intent it = started(a);
			assertEquals(ChargerWebView.class.getName(), it.getComponent().getClassName());
			assertEquals(i, it.getIntExtra("ST", -1));
		}
	}
}
