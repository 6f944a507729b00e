// 네이버 아이디로 로그인 SDK 대용 (공개 저장소에 없음): 로그인 결과를 받는다.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
	public abstract void run(boolean success);
}
