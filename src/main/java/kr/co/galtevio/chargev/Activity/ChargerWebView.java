/*
 * Shows one server web page in a WebView. The page is chosen by the integer ST extra, which
 * indexes both mPath and the web_title array used for the title bar.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Network.WebApi;
import kr.co.galtevio.chargev.R;

/**
 * 약관/FAQ 페이지. ST = AppSt.WEB_PRIVE, WEB_LOCATION, WEB_USE, WEB_FAQ
 */
public class ChargerWebView extends Activity {
	/**
	 * The order must match R.array.web_title, because the same ST indexes both. CustomerGuide
	 * passes a web_title list position as ST. An ST outside 0..3 throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	String[] mPath = {"/web/privacy", "/web/location", "/web/use", "/web/faq"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charger_web_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int ST = getIntent().getIntExtra("ST", AppSt.WEB_PRIVE);
		TextView text_title = (TextView) getWindow().findViewById(R.id.textView);
		text_title.setText(getResources().getStringArray(R.array.web_title)[ST]);
		WebView mWebView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(WebApi.SERVER_URL + mPath[ST]);
	}
}
