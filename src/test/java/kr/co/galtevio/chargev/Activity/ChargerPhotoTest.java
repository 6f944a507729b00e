package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import org.robolectric.fakes.BaseCursor;

public class ChargerPhotoTest extends ServerCase {

	static ChargerPhoto screen() {
		ChargerModel st = new ChargerModel();
		st.station_idx = "5";
		st.station_type = "C";
		st.station_name = "판교역 충전소";
		st.station_address = "경기도 성남시 분당구 판교역로 166";
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChargerReservationList.class).putExtra("data", st).putExtra("ST", AppSt.ST_PIC);
		ChargerReservationList list = open(ChargerReservationList.class, in);
		ListView lv = list.findViewById(R.id.listView);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView5).performClick();
		ChargerPhoto a = Robolectric.buildActivity(ChargerPhoto.class, started(list)).setup().windowFocusChanged(true).get();
		net();
		return a;
	}

	static android.graphics.Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
	}

	static void pick(ChargerPhoto a, File jpg) {
		a.findViewById(R.id.cs_bt1).findViewById(R.id.R_1).performClick();
		Intent pick = started(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://test.gallery/images/" + jpg.getName().hashCode());
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String c) { return 0; }
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int i) { return jpg.getPath(); }
			@Override public void close() {}
			@Override public void deactivate() {}
		});
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void reportsDamageWithAPhotoAndMemo() throws Exception {
		LoginData me = member("pw1234");
		File jpg = File.createTempFile("dmg", ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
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
		shadowOf(a).receiveResult(confirm, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertNull(shown(a));
		pick(a, jpg);
		((EditText) a.findViewById(R.id.editText1)).setText("커넥터 파손");
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		assertEquals("신고가 접수되었습니다", toast());
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(Arrays.asList(me.user_idx, "10", "커넥터 파손", 1), Arrays.asList(held("reports").get(held("reports").size() - 1)));
	}

	@Test
	public void emptyReportShowsTheServerMessage() throws Exception {
		member("pw1234");
		ChargerPhoto a = screen();
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
		assertEquals("신고 내용을 입력해 주세요", dialogText(a));
	}
}
