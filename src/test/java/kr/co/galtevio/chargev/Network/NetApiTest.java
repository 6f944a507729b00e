/*
 * Checks which NetApi callback runs for a login with a wrong password, sent by a new member under
 * several request ids. Each callback is recorded in a list for the tests to compare.
 */
package kr.co.galtevio.chargev.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NetApiTest extends ServerCase {

	final List<String> calls = new ArrayList<>();

	/**
	 * Building NetApi is what sends the request, and net() waits for its progress dialog to close.
	 * member() also stores the new login. Calls build up in the shared list, which the caller
	 * clears between sends.
	 */
	List<String> send(String netId) throws Exception {
		SendData d = new SendData();
		d.NET_ID = netId;
		d.SendMsg = "...";
		d.islogin = true;
		d.email = member("pw1234").email;
		d.password = "wrong";
		new NetApi(Robolectric.buildActivity(Activity.class).setup().get(), d, new NetApi.NetResult() {
			@Override public void onResponse(ApiResult r) { calls.add("ok"); }
			@Override public void onResponseFail(ApiResult r) { calls.add(r == null ? "null" : r.result + " " + r.result_msg); }
		});
		net();
		return calls;
	}

	@Test
	public void failuresReachOnResponseFail() throws Exception {
		assertEquals("[0 이메일 또는 비밀번호가 일치하지 않습니다]", send(NetApi.LOGIN).toString());
		calls.clear();
		// An unknown id still ends in onResponseFail, with a null result.
		assertEquals("[null]", send("NO_SUCH_ID").toString());
	}

	@Test
	public void emptyIdSendsNothing() throws Exception {
		// With an empty id no progress dialog opens and neither callback runs.
		send("");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, calls.size());
	}
}
