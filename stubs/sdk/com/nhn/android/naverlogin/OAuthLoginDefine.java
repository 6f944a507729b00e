// 네이버 아이디로 로그인 SDK 대용 (공개 저장소에 없음): 설정 값.
package com.nhn.android.naverlogin;

public class OAuthLoginDefine {
	public static boolean DEVELOPER_VERSION;
}
