/*
 * Exercises LoginActivity: email login against the test server, the messages for empty fields and
 * a wrong password, refused and cancelled third-party sign-ins, the payment test button, and the
 * links to join and lookup screens. stored reads the login the app keeps in SettingPreference, so
 * a test can tell whether a login was saved. fill types both fields and taps the login button. A
 * successful login saves the member and finishes the screen; each failure keeps the screen open
 * with nothing stored.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends ServerCase {

	/**
	 * A null user_idx in the result means no login is saved.
	 */
	static LoginData stored() {
		return new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData();
	}

	static void fill(Activity a, String email, String pw) {
		((EditText) a.findViewById(R.id.editText1)).setText(email);
		((EditText) a.findViewById(R.id.editText2)).setText(pw);
		click(a, R.id.button11);
	}

	@Test
	public void logsInByEmailAndPassword() throws Exception {
		String email = uniqueEmail();
		JSONObject j = post("/account/join_normal", "email", email, "user_name", "로그인", "phone_number", uniquePhone(), "password", "pw9876");
		LoginActivity a = open(LoginActivity.class);
		fill(a, email, "pw9876");
		// user_idx must equal what the join endpoint returned, so the saved member is the one the
		// server knows.
		assertEquals(j.getString("user_idx"), stored().user_idx);
		assertEquals("2", stored().user_level);
		assertEquals(email, stored().email);
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyFieldsAndWrongPasswordShowMessages() throws Exception {
		LoginActivity a = open(LoginActivity.class);
		// An empty email is reported first, as fail_msg1 with the email hint; an empty password is
		// reported only once an email is present.
		fill(a, "", "x");
		assertEquals(string(R.string.fail_msg1, string(R.string.hint_email)), dialogText(a));
		fill(a, "a@b.cd", "");
		assertEquals(string(R.string.fail_msg1, string(R.string.hint_pw)), dialogText(a));
		String email = uniqueEmail();
		post("/account/join_normal", "email", email, "user_name", "로그인", "phone_number", uniquePhone(), "password", "right1");
		fill(a, email, "wrong1");
		// A wrong password reaches the server, and its message is shown as a dialog.
		assertEquals("이메일 또는 비밀번호가 일치하지 않습니다", dialogText(a));
		assertFalse(a.isFinishing());
		assertNull(stored().user_idx);
	}

	@Test
	public void naverSignInIsRefusedWithToast() {
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.buttonOAuthLoginImg);
		// The third-party button is refused with a toast carrying an error code and description,
		// and the screen stays open.
		assertEquals("errorCode:unavailable, errorDesc:네이버 로그인을 사용할 수 없습니다", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void googleSignInCancelledStaysOnLogin() {
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.imageView1);
		Intent it = started(a);
		assertEquals(SignInActivity.class.getName(), it.getComponent().getClassName());
		// A cancelled result with no data leaves the screen open, starts nothing further and saves
		// no login.
		shadowOf(a).receiveResult(it, Activity.RESULT_CANCELED, null);
		net();
		assertFalse(a.isFinishing());
		assertNull(started(a));
		assertNull(stored().user_idx);
	}

	@Test
	public void paymentTestButtonGetsUnpaid() {
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.button3);
		// This screen is started for a result, so it is read from the shadow's for-result queue.
		Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AppCallSample.class.getName(), it.getComponent().getClassName());
		ProductModel p = (ProductModel) it.getSerializableExtra("data");
		// The product carries a fixed amount of 5000 and a test email.
		assertEquals("5000", p.P_AMT);
		assertEquals("tester@mail.example", p.P_EMAIL);
		// Run on its own, the payment screen finishes at once with RESULT_CANCELED.
		AppCallSample pay = Robolectric.buildActivity(AppCallSample.class, it).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void linksOpenJoinAndLookupScreens() {
		LoginActivity a = open(LoginActivity.class);
		int[] joins = {R.id.imageView2, R.id.imageView3};
		for (int k = 0; k < 2; k++) {
			click(a, joins[k]);
			Intent it = started(a);
			assertEquals(JoinMember4.class.getName(), it.getComponent().getClassName());
			// imageView2 and imageView3 open JoinMember4 with kind 0 and kind 1, matching the loop
			// index.
			assertEquals(k, it.getIntExtra("kind", -1));
		}
		int[] finds = {R.id.textView11, R.id.textView12};
		for (int k = 0; k < 2; k++) {
			click(a, finds[k]);
			Intent it = started(a);
			assertEquals(MyLogInfo.class.getName(), it.getComponent().getClassName());
			// textView11 and textView12 open MyLogInfo with tag 1 and tag 2; in MyLogInfoTest tag
			// 1 finds the id and tag 2 mails a password.
			assertEquals(k + 1, it.getIntExtra("tag", 0));
		}
		click(a, R.id.textView10);
		// textView10 shows a notice dialog.
		assertEquals("정규 서비스는 8월중 개시 예정 입니다", dialogText(a));
	}
}
