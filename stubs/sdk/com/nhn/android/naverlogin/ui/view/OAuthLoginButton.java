// 네이버 아이디로 로그인 SDK 대용 (공개 저장소에 없음, 서비스에 닿을 수 없음): 누르면 실패를 알린다.
package com.nhn.android.naverlogin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.naverlogin.OAuthLoginHandler;

public class OAuthLoginButton extends ImageView {
	private OAuthLoginHandler mHandler;

	public OAuthLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHandler != null) mHandler.run(false);
			}
		});
	}

	public void setOAuthLoginHandler(OAuthLoginHandler handler) {
		mHandler = handler;
	}

	public void setBgResourceId(int resId) {
		setBackgroundResource(resId);
	}
}
