package kr.co.galtevio.chargev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Popup.PopupComm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Screens against the backend stand-in, started once per sandbox on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	protected static StubServer server;
	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static final AtomicInteger seq = new AtomicInteger();

	@BeforeClass
	public static void startServer() throws Exception {
		if (server != null) return;
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override public void write(int b) { write(new byte[] {(byte) b}, 0, 1); }
			@Override public void write(byte[] b, int off, int len) { out.write(b, off, len); synchronized (console) { console.write(b, off, len); } }
		}, true, "UTF-8"));
		server = StubServer.start(0);
		System.setProperty("chargev.server_url", "http://127.0.0.1:" + server.port());
	}

	@Before
	public void freshPreference() throws Exception {
		java.lang.reflect.Field f = SettingPreference.class.getDeclaredField("_SettingPreference");
		f.setAccessible(true);
		f.set(null, null);
		server.billing = () -> false;
		AppSt.VIEW_WIDTH = 480; // MainActivity sets the screen size at launch; popups 302 and 309 size their lists by it
		AppSt.VIEW_HEIGHT = 800;
	}

	/** Idles the main looper until no request's progress dialog is showing. */
	protected static void net() {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || !d.isShowing()) {
				shadowOf(Looper.getMainLooper()).idle();
				d = ShadowDialog.getLatestDialog();
				if (!(d instanceof ProgressDialog) || !d.isShowing()) return;
			}
			sleep();
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no reply");
	}

	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	static void sleep() {
		try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	protected static <T extends Activity> T open(Class<T> c, Intent it) {
		T a = Robolectric.buildActivity(c, it).setup().get();
		net();
		return a;
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		net();
	}

	/** A click as a user makes it: on the inner R_1 of a custom button or menu row, else on the view. */
	protected static void tap(Activity a, int id) {
		View v = a.findViewById(id), inner = v.findViewById(R.id.R_1);
		(inner != null ? inner : v).performClick();
		net();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The next screen the activity started, or null. */
	protected static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The message of the PopupComm dialog the activity opened last. */
	protected static String dialogText(Activity a) {
		Intent it;
		String msg = null;
		while ((it = started(a)) != null) {
			if (PopupComm.class.getName().equals(it.getComponent().getClassName())) msg = it.getStringExtra("text");
		}
		return msg;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Opens the PopupComm that a screen started, with the intent it started. */
	protected static Activity popup(Intent started) {
		return open(PopupComm.class, started);
	}

	/** A form post straight to the stand-in, for setting up members and state. */
	protected static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(sb.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A record list the stand-in keeps (e.g. "reports", "calls"), read as it stands. */
	@SuppressWarnings("unchecked")
	protected static java.util.List<Object[]> held(String field) throws Exception {
		java.lang.reflect.Field f = StubServer.class.getDeclaredField(field);
		f.setAccessible(true);
		return (java.util.List<Object[]>) f.get(server);
	}

	protected static String uniqueEmail() {
		return "user" + System.nanoTime() + seq.incrementAndGet() + "@mail.example";
	}

	/** A unique 11-digit phone number. */
	protected static String uniquePhone() {
		return String.format("010%08d", (System.nanoTime() / 1000 + seq.incrementAndGet()) % 100000000);
	}

	/** The last code the stand-in's SMS gateway printed for that phone. */
	protected static String smsCode(String phone) {
		return printed("SMS", phone);
	}

	/** The last word the stand-in printed on a "[tag] who word" console line. */
	protected static String printed(String tag, String who) {
		String s;
		synchronized (console) { s = new String(console.toByteArray(), StandardCharsets.UTF_8); }
		Matcher m = Pattern.compile("\\[" + tag + "\\] " + Pattern.quote(who) + " (\\S+)").matcher(s);
		String last = null;
		while (m.find()) last = m.group(1);
		return last;
	}

	/** Signs up an associate member through the stand-in, logs in and stores the login as the app does. */
	protected static LoginData member(String password) throws Exception {
		String email = uniqueEmail();
		post("/account/join_normal", "email", email, "user_name", "테스터", "phone_number", uniquePhone(), "password", password);
		return login(email, password);
	}

	/** A regular member (level 120) made through the company sign-up. */
	protected static LoginData regularMember() throws Exception {
		String phone = uniquePhone(), email = uniqueEmail();
		post("/account/b2b_sms_auth_key", "phone_number", phone);
		post("/account/b2b_sms_auth_check", "phone_number", phone, "auth_key", smsCode(phone));
		post("/account/b2b_join", "company_idx", "4", "user_name", "정회원", "email", email, "phone_number", phone,
				"password", "pw1234", "sex", "M", "birthday", "19800101", "post_number", "04524",
				"address1", "서울 중구 세종대로 110", "address2", "1층", "car_number", "VIN1", "membership_card", "1234567812345678", "car_idx", "6");
		return login(email, "pw1234");
	}

	/** Runs the PopupComm (that ST) the caller started for a result, lets the test act on it, and feeds its result back. */
	protected static Activity answer(Activity caller, int st, java.util.function.Consumer<Activity> act) {
		Intent it;
		do { it = started(caller); } while (it != null && it.getIntExtra("ST", 0) != st);
		assertTrue("popup " + st + " not started", it != null);
		Activity p = open(PopupComm.class, it);
		act.accept(p);
		net();
		assertTrue("popup " + st + " stayed open", p.isFinishing());
		shadowOf(caller).receiveResult(it, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		net();
		return p;
	}

	/** Popup 301: types the phone, requests the code, types the code the SMS stand-in printed, OK. */
	protected static Activity verifyPhone(Activity caller, String phone) {
		return answer(caller, 301, p -> {
			((android.widget.EditText) p.findViewById(R.id.editText1)).setText(phone);
			click(p, R.id.R_1);
			((android.widget.EditText) p.findViewById(R.id.editText2)).setText(smsCode(phone));
			click(p, R.id.button1);
		});
	}

	/** Popup 309: searches the keyword, taps the first row, types the detail, OK. */
	protected static Activity pickAddress(Activity caller, String keyword, String detail) {
		return answer(caller, 309, p -> {
			((android.widget.EditText) p.findViewById(R.id.editText8)).setText(keyword);
			click(p, R.id.textView23);
			tapRow(p.findViewById(R.id.listView), 0);
			((android.widget.EditText) p.findViewById(R.id.editText9)).setText(detail);
			click(p, R.id.button1);
		});
	}

	/** Popup 302: taps the car row at that position, OK. */
	protected static Activity pickCar(Activity caller, int row) {
		return answer(caller, 302, p -> {
			tapRow(p.findViewById(R.id.listView), row);
			click(p, R.id.button1);
		});
	}

	protected static void tapRow(android.widget.ListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
	}

	/** Reserves a charger through the stand-in as ChargerReservation sends it (credit_list, reserve_proc), free with
	 *  coupon 1 when {@code free} (received first), else paid from the balance; returns the reserve_idx. */
	protected static String reserve(LoginData m, String chargerIdx, java.time.LocalDateTime start, int minutes, boolean qr, boolean free) throws Exception {
		if (free) post("/event/coupon_receive", "user_idx", m.user_idx, "coupon_idx", "1");
		String d = start.toLocalDate().toString(), t = String.format("%02d:%02d", start.getHour(), start.getMinute());
		String[] q = {"user_idx", m.user_idx, "charger_idx", chargerIdx, "start_date", d, "start_time", t, "charge_time", "" + minutes, "qr", "" + qr};
		JSONObject c = post("/product/credit_list", q);
		String[] kv = java.util.Arrays.copyOf(q, q.length + 6);
		System.arraycopy(new String[] {"credit", c.optString("credit"), "credit_idx", c.optString("credit_idx"), "coupon_idx", free ? "1" : ""}, 0, kv, q.length, 6);
		JSONObject r = post("/charger/reserve_proc", kv);
		if (r.optInt("result") != 1) throw new AssertionError(r.toString());
		org.json.JSONArray l = post("/mypage/reserve_list", "user_idx", m.user_idx).getJSONArray("list");
		for (int i = 0; i < l.length(); i++) {
			JSONObject x = l.getJSONObject(i);
			if (d.equals(x.optString("start_date")) && t.equals(x.optString("start_time"))) return x.getString("reserve_idx");
		}
		throw new AssertionError(l.toString());
	}

	static LoginData login(String email, String password) throws Exception {
		JSONObject r = post("/account/login", "islogin", "true", "email", email, "password", password);
		LoginData d = AppSt.getLoginJson(r.toString());
		d.email = email;
		new SettingPreference(RuntimeEnvironment.getApplication()).setLoginData(d);
		return d;
	}
}
