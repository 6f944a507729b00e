// 네이버 아이디로 로그인 SDK 대용 (공개 저장소에 없음, 서비스에 닿을 수 없음): 로그인은 늘 실패한다.
package com.nhn.android.naverlogin;

import android.content.Context;

public class OAuthLogin {
	public static class ErrorCode {
		public String getCode() {
			return "unavailable";
		}
	}

	private static final OAuthLogin instance = new OAuthLogin();

	public static OAuthLogin getInstance() {
		return instance;
	}

	public void init(Context ctx, String clientId, String clientSecret, String clientName) {
	}

	public String getAccessToken(Context ctx) {
		return null;
	}

	public String getRefreshToken(Context ctx) {
		return null;
	}

	public long getExpiresAt(Context ctx) {
		return 0;
	}

	public String getTokenType(Context ctx) {
		return null;
	}

	public ErrorCode getLastErrorCode(Context ctx) {
		return new ErrorCode();
	}

	public String getLastErrorDesc(Context ctx) {
		return "네이버 로그인을 사용할 수 없습니다";
	}

	public String requestApi(Context ctx, String token, String url) {
		return null;
	}
}
