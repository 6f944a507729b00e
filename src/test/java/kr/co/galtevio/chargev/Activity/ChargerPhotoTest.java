/*
 * Robolectric tests for ChargerPhoto, built on ServerCase helpers. controller reaches the screen
 * the way a user does, through ChargerReservationList in photo mode. The tests then pick or shoot
 * photos, answer popups and submit the report. Gallery and camera answers are delivered by hand
 * with receiveResult.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

public class ChargerPhotoTest extends ServerCase {

	static ChargerPhoto screen() {
		return controller().get();
	}

	/**
	 * The station goes in as the "data" extra in ST_PIC mode. Clicking textView5 on the list's
	 * first row starts ChargerPhoto, and started(list) hands that Intent to buildActivity.
	 */
	static ActivityController<ChargerPhoto> controller() {
		ChargerModel st = new ChargerModel();
		st.station_idx = "5";
		st.station_type = "C";
		st.station_name = "판교역 충전소";
		st.station_address = "경기도 성남시 분당구 판교역로 166";
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChargerReservationList.class).putExtra("data", st).putExtra("ST", AppSt.ST_PIC);
		ChargerReservationList list = open(ChargerReservationList.class, in);
		ListView lv = list.findViewById(R.id.listView);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView5).performClick();
		ActivityController<ChargerPhoto> c = Robolectric.buildActivity(ChargerPhoto.class, started(list)).setup().windowFocusChanged(true);
		net();
		return c;
	}

	static android.graphics.Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
	}

	static void pick(ChargerPhoto a, File jpg) {
		pick(a, jpg.getPath(), true);
	}

	/** A gallery pick whose provider gives no cursor (path null), a cursor with no row, or one row with that path. */
	static void pick(ChargerPhoto a, String path, boolean row) {
		a.findViewById(R.id.cs_bt1).findViewById(R.id.R_1).performClick();
		Intent pick = started(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// nanoTime gives every pick a new uri, so a cursor registered by an earlier pick is never
		// matched.
		Uri uri = Uri.parse("content://test.gallery/images/" + System.nanoTime());
		if (path != null) shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String c) { return 0; }
			@Override public boolean moveToFirst() { return row; }
			// Reading without a row throws, as a real cursor positioned before its first row does.
			@Override public String getString(int i) { if (!row) throw new CursorIndexOutOfBoundsException(-1, 0); return path; }
			@Override public void close() {}
			@Override public void deactivate() {}
		});
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	static File jpg() throws Exception {
		File jpg = File.createTempFile("dmg", ".jpg");
		// A blank 64×48 RGB image is enough to produce a decodable JPEG.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		return jpg;
	}

	/**
	 * Covers the full path. A picked photo appears, and tapping it asks for confirmation with
	 * photo_text5. Confirming empties the slot. A second pick plus a memo is then submitted, after
	 * which the screen toasts, opens MainActivity and finishes.
	 */
	@Test
	public void reportsDamageWithAPhotoAndMemo() throws Exception {
		LoginData me = member("pw1234");
		File jpg = jpg();
		ChargerPhoto a = screen();
		assertEquals("1번 급속", text(a.findViewById(R.id.view1), R.id.textView2));
		assertEquals("경기도 성남시 분당구 판교역로 166", text(a.findViewById(R.id.view2), R.id.textView2));
		assertEquals("급속", text(a.findViewById(R.id.view3), R.id.textView2));
		pick(a, jpg);
		assertNotNull(shown(a));
		a.findViewById(R.id.imageView1).performClick();
		Intent confirm = started(a);
		assertEquals(string(R.string.photo_text5), confirm.getStringExtra("text"));
		Activity p = popup(confirm);
		p.findViewById(R.id.button1).performClick();
		// The popup's own result code and Intent are relayed back by hand, as the system would
		// return them.
		shadowOf(a).receiveResult(confirm, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertNull(shown(a));
		pick(a, jpg);
		((EditText) a.findViewById(R.id.editText1)).setText("커넥터 파손");
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		assertEquals("신고가 접수되었습니다", toast());
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Compares the newest held report row field by field, with user_idx taken from the member
		// created at the start.
		assertEquals(Arrays.asList(me.user_idx, "10", "커넥터 파손", 1), Arrays.asList(held("reports").get(held("reports").size() - 1)));
	}

	/**
	 * Submitting with neither photo nor memo still waits on net(). The dialog must then show the
	 * message that comes back.
	 */
	@Test
	public void emptyReportShowsTheServerMessage() throws Exception {
		member("pw1234");
		ChargerPhoto a = screen();
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		assertEquals("신고 내용을 입력해 주세요", dialogText(a));
	}

	/**
	 * Three picks yield nothing usable: no cursor, a cursor with no row, and a row whose path
	 * cannot be read. The slot must stay empty, and tapping it must start nothing.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: a file it cannot read gives no bitmap
	public void unreadableGalleryPicksLeaveTheSlotFree() throws Exception {
		member("pw1234");
		ChargerPhoto a = screen();
		pick(a, null, false);
		pick(a, "/sdcard/DCIM/cloud.jpg", false);
		pick(a, "/sdcard/DCIM/cloud.jpg", true);
		assertNull(((ImageView) a.findViewById(R.id.imageView1)).getDrawable());
		a.findViewById(R.id.imageView1).performClick();
		assertNull(started(a));
	}

	/** The device's media scanner as the camera hand-off asks it (targetSdk 22): the scanned file keeps its file uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers the call with the file uri of the given path under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Shoots with the camera and writes the JPEG where EXTRA_OUTPUT points. It then recreates the
	 * activity and returns RESULT_OK with no Intent. The new instance must still show the photo,
	 * so the output location has to survive recreation.
	 */
	@Test
	public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
		member("pw1234");
		// Registered under MediaStore.AUTHORITY so the screen's calls to the media store reach
		// MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		ActivityController<ChargerPhoto> c = controller();
		c.get().findViewById(R.id.cs_bt2).findViewById(R.id.R_1).performClick();
		Intent shot = started(c.get());
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		c.recreate();
		shadowOf(c.get()).receiveResult(shot, Activity.RESULT_OK, null);
		assertNotNull(shown(c.get()));
	}
}
