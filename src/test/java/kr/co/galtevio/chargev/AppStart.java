/*
 * Opens the main screen against the stub server, then prints the server address and every visible
 * text to standard output.
 */
package kr.co.galtevio.chargev;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.galtevio.chargev.Activity.MainActivity;

import org.junit.Test;

/** The README's start command: the launcher screen against the backend stand-in, printed as text. */
public class AppStart extends ServerCase {

	@Test
	public void start() {
		MainActivity a = open(MainActivity.class);
		System.out.println("Backend stand-in: " + System.getProperty("chargev.server_url"));
		print(a.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first; an invisible view hides its whole subtree, and empty texts
	 * are skipped.
	 */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
