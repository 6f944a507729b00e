// T map 내비 앱 연동 대용 (SK planet SDK, 공개 저장소에 없음): 설치 확인과 geo: 길안내 인텐트.
package com.skp.Tmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

public class TMapTapi {
	private static final String PACKAGE = "com.skt.tmap.ku";
	private final Context mContext;

	public TMapTapi(Context context) {
		mContext = context;
	}

	public boolean isTmapApplicationInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public ArrayList<String> getTMapDownUrl() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("market://details?id=" + PACKAGE);
		return list;
	}

	public void invokeRoute(String name, float x, float y) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + y + "," + x + "?q=" + y + "," + x + "(" + Uri.encode(name) + ")"));
		if (!(mContext instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}
}
