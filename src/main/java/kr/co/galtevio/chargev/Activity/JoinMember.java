/*
 * Sign-up entry screen that only routes: one button opens JoinMember2 and the other opens
 * JoinMember3, with no extras passed and no request made. Neither button finishes this screen, so
 * back from either sign-up screen returns here.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.R;

public class JoinMember extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.join_member);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), false);
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 일반 회원가입
		CustomButton _confirm = (CustomButton) findViewById(R.id.confirm);
		_confirm.setText(R.string.join_text1);
		_confirm.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launched without extras, so JoinMember2 receives nothing from this screen.
				startActivity(new Intent(JoinMember.this, JoinMember2.class));
			}
		});
		// 정회원 가입
		CustomButton _confirm2 = (CustomButton) findViewById(R.id.confirm2);
		_confirm2.setText(R.string.Title_Member2);
		_confirm2.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JoinMember.this, JoinMember3.class));
			}
		});
	}
}
