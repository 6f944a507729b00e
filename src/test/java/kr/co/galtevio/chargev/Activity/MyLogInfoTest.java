/*
 * Tests MyLogInfo's two lookups, chosen by the tag extra. Tag 1 finds a member's email from name
 * and phone; tag 2 mails a temporary password for an email and name. confirm types both fields,
 * presses confirm and then calls net(). The mailed password is read from the test server's printed
 * output and used to log in.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyLogInfoTest extends ServerCase {

	static MyLogInfo screen(int tag) {
		return open(MyLogInfo.class, new Intent(RuntimeEnvironment.getApplication(), MyLogInfo.class).putExtra("tag", tag));
	}

	static void confirm(MyLogInfo a, String f1, String f2) {
		((EditText) a.findViewById(R.id.editText1)).setText(f1);
		((EditText) a.findViewById(R.id.editText2)).setText(f2);
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
	}

	@Test
	public void findsTheIdByNameAndPhone() throws Exception {
		String email = uniqueEmail(), phone = uniquePhone();
		post("/account/join_normal", "email", email, "user_name", "아이디", "phone_number", phone, "password", "pw1");
		MyLogInfo a = screen(1);
		confirm(a, "아이디", phone);
		// The found email is shown in a dialog, and the screen stays open.
		assertTrue(dialogText(a).contains(email));
		assertFalse(a.isFinishing());
	}

	@Test
	public void mailsATemporaryPassword() throws Exception {
		String email = uniqueEmail();
		post("/account/join_normal", "email", email, "user_name", "비번", "phone_number", uniquePhone(), "password", "old123");
		MyLogInfo a = screen(2);
		confirm(a, email, "비번");
		assertEquals("임시 비밀번호를 이메일로 보냈습니다", toast());
		assertTrue(a.isFinishing());
		// The temporary password is taken from the server's printed MAIL output for this address.
		String pw = printed("MAIL", email);
		assertNotNull(pw);
		assertEquals(1, post("/account/login", "islogin", "true", "email", email, "password", pw).getInt("result"));
	}

	@Test
	public void badInputAndUnknownMemberShowMessages() {
		MyLogInfo a = screen(2);
		confirm(a, "not-an-email", "이름");
		// The email format is checked first: "not-an-email" gives fail_msg1 with "이메일", and then
		// an empty name gives it with "이름".
		assertEquals(string(R.string.fail_msg1, "이메일"), dialogText(a));
		confirm(a, "a@b.cd", "");
		assertEquals(string(R.string.fail_msg1, "이름"), dialogText(a));
		assertNull(ShadowDialog.getLatestDialog());
		confirm(a, uniqueEmail(), "이름");
		// Only input that passes these checks reaches the server, whose no-match message is the
		// same for both tags.
		assertEquals("일치하는 회원 정보가 없습니다", dialogText(a));
		MyLogInfo b = screen(1);
		confirm(b, "없는사람", uniquePhone());
		assertEquals("일치하는 회원 정보가 없습니다", dialogText(b));
	}
}
