// 대체 화면: Google 로그인 화면 (외부 로그인 서비스, 이 빌드에는 없음)
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import kr.co.galtevio.chargev.R;

public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.signin_msg, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
