/*
 * Static helpers and shared constants for the charging app: request codes, popup and tag values,
 * and utilities called from many screens. Date and time helpers build or parse compact strings
 * with Calendar, using pad for two-digit fields and the set*Array parsers for input. Reservation
 * times are modelled as a day of 144 ten-minute slots: intToken splits "HH:MM" and TimeToken turns
 * it into a slot index before getTimeByte and getTimePos fill their arrays. The other helpers
 * cover screen titles (which rely on mClass order), popups through PopupComm, dp sizing, login
 * JSON round-trips, bitmap saving and Base64 encoding, and ellipsoid distance and bearing.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.galtevio.chargev.Activity.ChargerInput;
import kr.co.galtevio.chargev.Activity.ChargerReservation;
import kr.co.galtevio.chargev.Activity.CouponList;
import kr.co.galtevio.chargev.Activity.JoinMember;
import kr.co.galtevio.chargev.Activity.JoinMember2;
import kr.co.galtevio.chargev.Activity.JoinMember3;
import kr.co.galtevio.chargev.Activity.MyLogInfo;
import kr.co.galtevio.chargev.Activity.QrDetail;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.TimeData;
import kr.co.galtevio.chargev.Popup.PopupComm;

import org.json.JSONObject;

public class AppSt {

	public static final String ADDRESS = "address";
	public static final String NAME = "name ";
	public static final String TIME = "time";
	public static final String TODAY = "today";
	public static final String FULL = "full";
	public static final String MONTH = "month";
	
	public static final String TIME_SLUSH = "time_slush";
	public static final String TODAY_SLUSH = "today_slush";
	public static final String TODAY_DASH = "today_dash";
	/**종료 레벨**/
	public static final String POPUP_TAG_LOGOUT  = "logout";
	public static final String POPUP_TAG_EXIT    = "exit";
	public static final String POPUP_TAG_CALL    = "call";
	public static final String POPUP_TAG_START   = "s";
	public static final String POPUP_TAG_END     = "e";
	public static final String POPUP_TAG_DATA     = "data";
	
	public static final String COUPON_PRODUCT     = "product";
	public static final String COUPON_CREDIT     = "credit";
	
	public static final int REQ_MAP_SEARCH = 3;
	public static final int REQ_FAV = 1;
	public static final int REQ_QRCODE = 2;
	public static final int REQ_COUPON = 4;	
	public static final int REQ_ADDR_CHOICE = 5;	
	public static final int JOIN_B2B = 1;	
	public static final int REQ_PHOTO = 7;	
	public static final int REQ_PAYMENT = 8;	
	
	
	public static final String PAY_CLASS = "35";	
	
	
	/**
	 * Mutable static flag, unlike the surrounding constants, so any caller can change it at
	 * runtime.
	 */
	public static boolean isDevelopmentMode=true;
	public final static int NONE = -1;
	public final static int CAR_BMW = NONE + 1;
	public final static int CAR_HD = NONE + 2;
	
	public static final int ST_HISTORY = 5000;
	public static final int ST_RESERVATION = 5001;
	public static final int ST_PIC = 5002;
	public static final int ST_USE = 5003;
	
	public static final String MEMBER = "120";	
	
	public static final String LOGIN_ST_NMEMBER = "2";//  // 준회원 
	public static final String LOGIN_ST_NONMEMBER = "0";//  // 비회원
	
	/**Button Width, Heigth**/
	/** 팝업시**/
	public static int VIEW_WIDTH = 0;
	public static int VIEW_HEIGHT = 0;
	
	
	public static final boolean isLogin = true;
	
	/**
	 * Order matters: getBar uses the index of a class here as the index into R.array.left_menu, so
	 * both lists must keep the same order and length.
	 */
	public static Class[] mClass = {
			kr.co.galtevio.chargev.Activity.LoginActivity.class,
			kr.co.galtevio.chargev.Activity.JoinMember.class,//회원가입
			kr.co.galtevio.chargev.Activity.MyChargerList.class,// 마이페이지 
			kr.co.galtevio.chargev.Activity.ChargerSearch.class,//충전소 검색 
			kr.co.galtevio.chargev.Activity.ChargerPhoto.class,// 포토리뷰
			kr.co.galtevio.chargev.Activity.MyHistory.class,// 이용내역
			kr.co.galtevio.chargev.Activity.CallCenter.class,//고객센터 
			kr.co.galtevio.chargev.Activity.Payment.class,// 결제
			kr.co.galtevio.chargev.Activity.PaymentList.class,//결제내역 
			kr.co.galtevio.chargev.Activity.PrivteSetting.class,// 개인설정
			kr.co.galtevio.chargev.Activity.OtherChargerReg.class, // 충전소등록
			kr.co.galtevio.chargev.Activity.CustomerGuide.class, // 고객센터
			kr.co.galtevio.chargev.Activity.EventList.class, }; // 이벤트 리스트 
	
	public static int[] EditText_Id = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
	
	
	public final static int TYPE_C = 0;//완속
	public final static int TYPE_H = 1;//급속
	public final static int TYPE_M = 2;//초급속 
	
	public static final int POPUP_PHONE = 301;// 전화 번호 팝업
	public static final int POPUP_CAR = 302;// 차종변경 팝업
	public static final int POPUP_MEMBER_CARD = 303;// 멤버쉽 번호
	public static final int POPUP_PUSH = 304;// push들어올때 
	public static final int POPUP_DIALOG = 305;// DIALOG
	public static final int POPUP_MEMBER_JOIN = 306;// 회원가입
	public static final int POPUP_DIALOGYN = 307;// 결제하기
	public static final int POPUP_DIALOG_ADDR = 309;
	public static final int POPUP_DIALOG_RETURN = 310;
	
	public static final int POPUP_TIME_START = 311;
	public static final int POPUP_TIME_END = 312;
	public static final int POPUP_TIME_START_USE = 313;
	
	
	/**웹뷰**/
	public final static int WEB_PRIVE = 0;
	public final static int WEB_LOCATION = 1;
	public final static int WEB_USE = 2;
	public final static int WEB_FAQ = 3;
	
	/**사이즈**/
	public static final int CHARGER_LIST = 400;
	public static final int MY_HISTORY = 401;
	
	public static final int REQ_SIGN = 102; 	
	
	
	public static final String ETC_Y = "Y";
	public static final String ETC_M = "M";
	public static final String ETC_N = "N";
	
	public static final String ETC_ZERO = "0";	
	public static final String ETC_ONE  = "1";	
	
	
	public static File getSdCardPath(){
        return Environment.getExternalStorageDirectory();
    }
	
	
	public static final String TAG_START_TIME = "s";
    public static final String TAG_END_TIME = "e";
	
	
	public static void keyHide(Context ctx,EditText _View){
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_View.getWindowToken(), 0);
	}
	
	/***key 감추기**/
	public static void KeyBoardDown(Window _win){
		_win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/***캘린더 더하기**/
	public static String getCalendarTW(String Date){
		String RetStr = "";
		Calendar ca = Calendar.getInstance();
		int []getDate = setDateArray(Date);
		kog.e("KDH", "getDate[0] = "+getDate[0]+"  getDate[1] "+getDate[1]+"  getDate[2] "+getDate[2]);
		// setDateArray has already made the month zero-based, which is what Calendar.set expects.
		ca.set(getDate[0], getDate[1], getDate[2]);
		ca.add(Calendar.DATE, 1);
		RetStr = String.valueOf(ca.get(Calendar.YEAR))+"/"+pad(ca.get(Calendar.MONTH)+1)+"/"+pad(ca.get(Calendar.DATE));
		return RetStr;
	}

	/***캘린더 데이터**/
	public static String getCalendar(String FLAGE){
		String RetStr = "";
		Calendar ca = Calendar.getInstance();
		// Every comparison ignores case, and equalsIgnoreCase returns false for null, so a null or
		// unknown flag falls through to the last branch.
		if(TODAY.equalsIgnoreCase(FLAGE)){
			RetStr = String.valueOf(ca.get(Calendar.YEAR)) + pad(ca.get(Calendar.MONTH) + 1) + pad(ca.get(Calendar.DATE));
		}else if(TODAY_SLUSH.equalsIgnoreCase(FLAGE)){
			RetStr = String.valueOf(ca.get(Calendar.YEAR)) + "/" + pad(ca.get(Calendar.MONTH) + 1)	+ "/" + pad(ca.get(Calendar.DATE));
		}else if(TODAY_DASH.equalsIgnoreCase(FLAGE)){
			RetStr = String.valueOf(ca.get(Calendar.YEAR)) + "-" + pad(ca.get(Calendar.MONTH) + 1)	+ "-" + pad(ca.get(Calendar.DATE));
		}else if(TIME_SLUSH.equalsIgnoreCase(FLAGE)){
			RetStr = pad(ca.get(Calendar.HOUR_OF_DAY)) + ":" + pad(ca.get(Calendar.MINUTE)) ;
		}else if(TIME.equalsIgnoreCase(FLAGE)){
			RetStr = pad(ca.get(Calendar.HOUR_OF_DAY)) + pad(ca.get(Calendar.MINUTE)) ;
		}else if(MONTH.equalsIgnoreCase(FLAGE)){
			RetStr = String.valueOf(ca.get(Calendar.YEAR)) + pad(ca.get(Calendar.MONTH) + 1) ;
		}else if(FULL.equalsIgnoreCase(FLAGE)){
			RetStr = 
				String.valueOf(ca.get(Calendar.YEAR)) + 
				pad(ca.get(Calendar.MONTH) + 1) + 
				pad(ca.get(Calendar.DATE)) + 
				pad(ca.get(Calendar.HOUR_OF_DAY)) + 
				pad(ca.get(Calendar.MINUTE)) + 
				pad(ca.get(Calendar.SECOND)) ;
		}else{
			// The fallback returns the first day of the current month as yyyyMM01.
			RetStr = String.valueOf(ca.get(Calendar.YEAR)) + pad(ca.get(Calendar.MONTH) + 1)+ "01";
		}
		return RetStr;
	} 
	
	
	/***EDIT LIMIT**/
	 public static boolean isTextLength(String str, int limit){
		 boolean isLeng = false;
		 // True only for a non-empty string whose length equals limit exactly, so a limit of 0
		 // never matches; a null str throws.
		 if (str.length() != 0 && limit == str.length()) {
			 isLeng = true;
		 }
		 return isLeng;
		}
	 /***Email 입력 체크 **/
	public static boolean isValidEmail(String email) {
		boolean isValid = false;
		String regex = "^[_a-z0-9-]+(.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			isValid = true;
		}
		return isValid;
	}
	/**10미만 0을 붙여주기*/
	public static String pad(int c) {
		// Any value below 10 gets a leading zero, e.g. 7 becomes "07" while 12 stays "12"; this
		// keeps month, day, hour and minute fields two characters wide.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	/**** 자른 String 길이를 계산을 얻기위함**/
	public static int[] setDateArray(String DataStr){
		// After the separators are removed, the year is read from the first four characters, the
		// month from the next two (minus one to match Calendar's zero-based months), and the day
		// from the last two, so the input must be at least six digits long.
		String str = DataStr.replace("/", "").replace("-", "").replace(":", "");
		int _ssodate[] = { 
			Integer.parseInt(str.substring(0,4)), 
			Integer.parseInt(str.substring(4,6)) -1,
			Integer.parseInt(str.substring(str.length()-2)) 
			};
		return _ssodate;
	}
	public static int[] setTimeArray(String DataStr){
		// Only "/" is removed, so input like "09/30" gives [9, 30]: hours from the first two
		// characters and minutes from the last two.
		String str = DataStr.replace("/", ""); 
		int _ssodate[] = { 
			Integer.parseInt(str.substring(0,2)), 
			Integer.parseInt(str.substring(str.length()-2)) 
			};
		return _ssodate;
	}
	public static int[] setTimeArray3(String DataStr){
		// With ":" removed, "09:30:15" becomes "093015" and yields [9, 30, 15] from characters
		// 0-2, 2-4 and the final two.
		String str = DataStr.replace(":", ""); 
		int _ssodate[] = { 
			Integer.parseInt(str.substring(0,2)), 
			Integer.parseInt(str.substring(2,4)),
			Integer.parseInt(str.substring(str.length()-2)) 
			};
		return _ssodate;
	}
	
	/****PopUp 알림창********/
	public static void DialogShow(Context ctx,String msg){
		// Opens PopupComm with the POPUP_DIALOG type in the "ST" extra and the message in "text";
		// the overload below also passes "title".
		Intent it = new Intent(ctx, PopupComm.class);
		it.putExtra("ST", POPUP_DIALOG); 
		it.putExtra("text", msg);
		ctx.startActivity(it);
	}
	public static void DialogShow(Context ctx,String msg,String title){
		Intent it = new Intent(ctx, PopupComm.class);
		it.putExtra("ST", POPUP_DIALOG); 
		it.putExtra("text", msg);
		it.putExtra("title", title);
		ctx.startActivity(it);
	}
	/**
	 * Builds the same popup intent with the POPUP_DIALOG_RETURN type but does not start it,
	 * leaving the caller to decide how to launch it.
	 */
	public static Intent DialogShowReturn(Context ctx,String msg){
		Intent it = new Intent(ctx, PopupComm.class);
		it.putExtra("ST", POPUP_DIALOG_RETURN); 
		it.putExtra("text", msg);
		return it;
	}
	/**충전소 상태**/ 
	public static String CHARGER_STATUS(Context ctx, String _status ){
		// Each entry of R.array.charger_status is read as "code,label"; the label of the first
		// entry whose code equals _status is returned, or "" when none match.
		String retstr = "";
		String str[] = ctx.getResources().getStringArray(R.array.charger_status);
		for(int i=0;i<str.length;i++){
			String [] _Token = TextToken(str[i],",");
			if(_status.equals(_Token[0])){
				retstr = _Token[1];
				break;
			}
		}
		return retstr;
	}
	
	/**View사이즈 재조절 다른 디바이스에서도 같인 보이기 위함**/
	public static LinearLayout.LayoutParams BUTTON_PARAMS(Context ctx, int WID, int HEG) {
		// Both dimensions are treated as dp and turned into pixels, so a view sized this way keeps
		// the same physical size across screen densities.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.width = AppSt.getPixelToDp(ctx , WID);
		param.height = AppSt.getPixelToDp(ctx , HEG);
		return param;
	}
	public static int getPixelToDp(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Multiplies by the display's logical density and rounds, e.g. 48 at density 2.0 gives 96
		// pixels.
		int size = Math.round( dp * dm.density );
		return size;
	}
	/**화면 사이즈**/
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Unlike getPixelToDp, this scales by the physical horizontal dpi over DENSITY_DEFAULT
		// (160), e.g. an xdpi of 320 doubles the value, so the two helpers can return different
		// sizes on the same device.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
		return px;
	}
	
	
	/**액션바 설정**/
	public static void getBar(Context ctx,Window _window,Class _class,boolean isMenu){
		// The window's layout must contain R.id.textView; the title is written straight into it.
		TextView text_title = (TextView)_window.findViewById(R.id.textView);
		String[] title = ctx.getResources().getStringArray(R.array.left_menu);
		if(isMenu){
			// Menu screens take their title from R.array.left_menu at the same index the class has
			// in mClass.
			for(int i=0;i<mClass.length;i++){
				if(_class == mClass[i]){
					text_title.setText(title[i]);
				}
			}
		}else{
			/**내정보*/
			if(MyLogInfo.class == _class){
				
			/**회원정보 입력**/
			}else if(JoinMember.class == _class ||
					 JoinMember2.class == _class){
				text_title.setText(ctx.getResources().getString(R.string.Title_Member));
			}else if(JoinMember3.class == _class){
				text_title.setText(ctx.getResources().getString(R.string.Title_Member2));
			}else if(QrDetail.class == _class){
				text_title.setText(R.string.Title_qrdetail);
			}else if(ChargerReservation.class == _class){
				text_title.setText(R.string.Title_Reservation);
			}else if(CouponList.class == _class){
				text_title.setText(R.string.Title_CouponList);
			}else if(ChargerInput.class == _class){
				text_title.setText(R.string.Title_qr);
			}
			
		}
	}
	
	public static int IsCheckBox(boolean isCheck){
		return isCheck ? R.drawable.checkbox_on : R.drawable.checkbox_off;
	}
	public static int IsRadiokBox(boolean isCheck){
		return isCheck ? R.drawable.radio_on : R.drawable.radio_off;
	}
	
	/**뷰아이콘 설정**/
	public static int useListIcon(String _type){
		// Unknown or null types return 0, meaning no drawable.
		int mIcon=0;
		if("R".equalsIgnoreCase(_type)){
			mIcon = R.drawable.useview_viewicon1;
		}else if("S".equalsIgnoreCase(_type)){
			mIcon = R.drawable.useview_viewicon2;	
		}else if("F".equalsIgnoreCase(_type)){
			mIcon = R.drawable.useview_viewicon3;	
		}else if("C".equalsIgnoreCase(_type)){
			mIcon = R.drawable.useview_viewicon4;	
		}
		return mIcon;
	}
	
	
		
	/***시계열로 변환 00"시간 00"분 00"초**/
	public static String  TIME_HMS(Context ctx,int time){
		String hms = "";
		// Splits a count of seconds into hours, minutes and seconds, e.g. 3725 gives 1 hour, 2
		// minutes and 5 seconds; zero parts are left out, 0 gives "", and when there are no hours
		// the text starts with the space added before the minute or second part.
		if (time / 3600 > 0) {
			hms = String.format(ctx.getString(R.string.text_hour), time / 3600);
		}
		hms += (time % 3600 / 60 > 0) ? " "+String.format(ctx.getString(R.string.text_min),time % 3600 / 60) : "";
		hms += (time % 3600 % 60 > 0) ? " "+String.format(ctx.getString(R.string.text_sec),time % 3600 % 60) : "";
		return hms;
	}

	/**하루를 10분 단위 144칸으로 나눠 사용중인 칸을 1로 표시**/
	public static int[] getTimeByte(ArrayList<TimeData> _data){

		// One slot per ten minutes: 24 hours times 6 slots per hour gives 144.
		int total[] = new  int[144];
		
		int getTime[][] = new int[_data.size()][2];
		
		for(int i=0;i<_data.size();i++){
			// Each TimeData start and end ("HH:MM") becomes a slot index, e.g. "09:25" maps to
			// 9*6+2 = 56 and "10:00" to 60.
			int []inH =	TimeToken(intToken(_data.get(i).start_time,":"),
	    			intToken(_data.get(i).end_time,":"));
			getTime[i][0] = inH[0];
			getTime[i][1] = inH[1];
		}
		
		for(int i=0;i<getTime.length;i++){
			// The end slot is exclusive, so 56 to 60 marks slots 56 through 59; an entry whose end
			// slot is not after its start marks nothing, and slots past 143 (after "24:00") are
			// outside the array.
			for(int j=getTime[i][0];j<getTime[i][1];j++){
				total[j] = 1;
	        }
		}
		
		// The joined string is used only for the log line below.
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<total.length;i++){
			sb.append(total[i]+",");
		}
		kog.e("KDH", "total = "+ sb.toString());
		
		return total;
	}
	/**시작 칸부터 getMin 칸만큼 2로 표시**/
	public static int[] getTimePos(ArrayList<TimeData> _data,int getMin){
		int total[] = new  int[144];
    	
    	int getTime[][] = new int[_data.size()][2];
    	
		for(int i=0;i<_data.size();i++){
			int []inH =	TimeToken(intToken(_data.get(i).start_time,":"),
	    			intToken(_data.get(i).end_time,":"));
			getTime[i][0] = inH[0];
			getTime[i][1] = inH[1];
		}
		int start=0; // 시작위치 
		
		// start ends as the start slot of the last entry whose start does not exceed its end; with
		// no such entry, or an empty list, it stays 0.
		for(int i=0;i<getTime.length;i++){
			if(getTime[i][0] <= getTime[i][1]){
				start = getTime[i][0];
			}
        }
		// Marks getMin slots from start, clipped at the end of the day, e.g. start 79 ("13:10")
		// with getMin 6 marks slots 79 through 84.
		int _size = start+getMin;
		if(_size >= total.length){
			_size = total.length;
		}
		for(int i=start;i<_size;i++){
			total[i] = 2;
        }
		
		return total;
	}
	
	
	/**시간데이터 00:00 -> 10분 미만 버림**/
	public  static int [] intToken(String text ,String delim)
	{
		 // The result always has two elements: input with one field leaves the second at 0, and
		 // input with more than two fields does not fit the array.
		 int nTime[] = new int[2];
		 
		 // StringTokenizer skips empty fields, so "09::30" still yields 9 and 30.
		 StringTokenizer st = new StringTokenizer(text,delim);// ":"
		 
		 String[] str = new String[st.countTokens()];

		 for(int i = 0 ; i < str.length ; i++)
		 {
			 nTime[i]= Integer.parseInt(st.nextToken());
			 
		 }
		 
		 
		 return nTime;
	}
	/***시:분을 10분 단위 칸 위치로 변환**/
	public static int []TimeToken(int[] time1, int[] time2){
		// Hours times six plus minutes divided by ten, using integer division, so the minutes are
		// rounded down to the start of their ten-minute slot; e.g. [9, 25] gives 56.
		int getbit[] = { (time1[0]*6 +time1[1]/10) ,(time2[0]*6 +time2[1]/10) };
		return getbit;
	}
	
	
	/**로그인정보***/
	public static String setLoginJson(LoginData data) {
		JSONObject arrayObj = new JSONObject();
		// Any exception from put is swallowed, so the returned JSON may hold only the fields
		// written before the failure.
		try {
			arrayObj.put("user_idx", data.user_idx);
			arrayObj.put("user_level", data.user_level);
			arrayObj.put("user_name", data.user_name);
			arrayObj.put("sex", data.sex);
			arrayObj.put("birthday", data.birthday);
			arrayObj.put("post_number", data.post_number);
			arrayObj.put("address1", data.address1);//기본주소
			arrayObj.put("address2", data.address2);//상세주소
			arrayObj.put("reservation_yn", data.reservation_yn);//멤버쉽 정보권뷰여부
			arrayObj.put("roaming_yn", data.roaming_yn);// 로밍여부
			arrayObj.put("balance_point", data.balance_point);//포인트 
			arrayObj.put("membership_card", data.membership_card);
			arrayObj.put("email", data.email);
			arrayObj.put("phone_number", data.phone_number);
			arrayObj.put("password", data.password);
		} catch (Exception e) {
		}
		kog.e("KDH","setLoginJson user_idx = " + data.user_idx);
		return arrayObj.toString();
	}
	public static LoginData getLoginJson(String user){
		kog.e("KDH","getLoginJson");
		LoginData data = new LoginData(); 
		try{
			// Malformed JSON throws here and is swallowed, so the LoginData is returned without
			// any field set from the input.
			JSONObject arrayObj = new JSONObject(user);
			// optString gives "" for a missing key, so absent fields become empty strings rather
			// than null.
			data.user_idx = arrayObj.optString("user_idx");
			data.user_level = arrayObj.optString("user_level");
			data.user_name  = arrayObj.optString("user_name");
			data.sex		= arrayObj.optString("sex");
			data.birthday	= arrayObj.optString("birthday");
			data.post_number	= arrayObj.optString("post_number");
			data.address1		= arrayObj.optString("address1");
			data.address2		= arrayObj.optString("address2");
			data.reservation_yn	= arrayObj.optString("reservation_yn");//멤버쉽 정보권뷰여부
			data.roaming_yn		= arrayObj.optString("roaming_yn");// 로밍여부
			data.balance_point	= arrayObj.optString("balance_point");//포인트 
			data.membership_card= arrayObj.optString("membership_card");		
			data.email			= arrayObj.optString("email");		
			data.phone_number	= arrayObj.optString("phone_number");		
			data.password		= arrayObj.optString("password");		
			
		}catch(Exception e){
		}
		return data;
	}
	
	/***yyyymmdd -> mm/dd**/
	public static String getMMDD(String str){
		// After removing "-" and "/", characters 4-6 and 6-8 are read, so "yyyymmdd" becomes
		// "mm/dd"; input shorter than eight digits throws.
		String temp = str.replace("-", "").replace("/", "");
		kog.e("KDH", "getMMDD = "+temp);
		return temp.substring(4, 6)+"/"+temp.substring(6, 8);
	}
	
	// 스트링 토큰
	public static String[] TextToken(String _str,String delim){
		// Adjacent delimiters produce no empty tokens, so "a,,b" with "," gives two elements.
		StringTokenizer st = new StringTokenizer(_str,delim);
		String[] str = new String[st.countTokens()];
		for(int i = 0 ; i < str.length ; i++){
			str[i] = st.nextToken();
		}
		return str;
	}
	/**pos 0: 마지막 토큰, pos 1: 두번째와 세번째 토큰***/
	public static String TextToken(String _str,String delim,int pos){
		StringTokenizer st = new StringTokenizer(_str,delim);
		String[] str = new String[st.countTokens()];
		for(int i = 0 ; i < str.length ; i++){
			str[i] = st.nextToken();
		}
		String retstr ="";
		// pos 1 needs at least three tokens; any pos other than 0 or 1 returns "".
		if(pos ==0){
			retstr = str[str.length-1];
		}else if(pos ==1){
			retstr = str[1] +" "+ str[2];
		}
		
		
		return retstr;
	}
	
	
	
	
	/**비트맵 파일 캐시안에 생성 */
	public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

		// Creates the directory, and any missing parents, before the file is written.
		File file = new File(strFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	    
		// The file name is appended directly to strFilePath, so the path must already end with a
		// separator.
		File fileCacheItem = new File(strFilePath + filename);
		OutputStream out = null; 
	    
	    try 
	    {
	    	
		   fileCacheItem.createNewFile();
	       out = new FileOutputStream(fileCacheItem);
	       // Written as JPEG at quality 100; any failure is printed rather than thrown, so callers
	       // get no sign that the save failed.
	       bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    } catch (Exception e) {
	    	
	        e.printStackTrace();
	    } finally {
	    	
	    	// The stream is closed in finally so it is released even when compression throws.
	    	try {
	    		
	    		if (out != null) {
	    			out.close();
	    		}
	    		
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	}
	
	/**충전기 타입**/
	public static int getStationType(String type){
		// Unknown types return 0, the same value as TYPE_C.
		int rType=0;
		if("C".equals(type)){
			rType =  AppSt.TYPE_C;
		}else if("H".equals(type)){
			rType =  AppSt.TYPE_H;
		}else if("M".equals(type)){
			rType =  AppSt.TYPE_M;
		}
		return rType;
	}
	/**충전기상태 **/
	public static int getChagerSt(String type){
		// Unknown states return 0, the same value as "charging".
		int rType=0;
		if("charging".equals(type)){
			rType =  0;
		}else if("standby".equals(type)){
			rType =  1;
		}else if("fixed".equals(type)){
			rType =  2;
		}
		kog.e("KDH", "getChagerSt = " + rType +"  type = "+type);
		return rType;
	}

	public static String bitmapToByteArray(String path) {
		// The path must point to a decodable image; decodeFile returns null otherwise and the
		// compress call below cannot run on it.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		// NO_WRAP produces a single line with no inserted line breaks.
		String imageEncoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
		return imageEncoded;
	}
	
	/**결제 금액에 3자리마다 , 찍기**/
	public static String Comma_won(String junsu){
		// 3자리 콤마 1000 단위마다 콤마(,)를찍어주는 DecimalFormat 선언
		int inValues = Integer.parseInt(junsu);//금액
		// e.g. "1234567" is formatted as "1,234,567"; input that is not an integer within int
		// range throws NumberFormatException.
		DecimalFormat Commas = new DecimalFormat("#,###");
		String result_int = Commas.format(inValues);
		return result_int;
	}
	
	/**두 좌표 사이 거리(타원체 기준, 미터)**/
	public static double distance(double P1_latitude, double P1_longitude, double P2_latitude, double P2_longitude) {
		double d;
		// Identical points return 0 without running the series below.
		if (P1_latitude == P2_latitude && P1_longitude == P2_longitude) {
			d = 0.0;
		} else {
			double lat1 = Math.PI * P1_latitude / 180.0;
			double lon1 = Math.PI * P1_longitude / 180.0;
			double lat2 = Math.PI * P2_latitude / 180.0;
			double lon2 = Math.PI * P2_longitude / 180.0;
			// 극반지름, 적도반지름, 편평률
			double polarRadius = 6356752.314140910;
			double equatorRadius = 6378137.000000000;
			double flattening = 0.0033528107;
			// Works with reduced latitudes on the ellipsoid and evaluates Vincenty-style series
			// once, using the longitude difference directly without iterating; the result is in
			// meters because the radii are in meters.
			double lonDiff = lon2 - lon1;
			double tanU1 = (1.0 - flattening) * Math.tan(lat1);
			double u1 = Math.atan(tanU1);
			double sinU1 = Math.sin(u1);
			double cosU1 = Math.cos(u1);
			double tanU2 = (1.0 - flattening) * Math.tan(lat2);
			double u2 = Math.atan(tanU2);
			double sinU2 = Math.sin(u2);
			double cosU2 = Math.cos(u2);
			double sinSqSigma = Math.sin(lonDiff) * cosU2 * cosU2 * Math.sin(lonDiff)
					+ (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lonDiff)) * (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lonDiff));
			double cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * Math.cos(lonDiff);
			double tanSigma = Math.sqrt(sinSqSigma) / cosSigma;
			double sinAlpha;
			// Guards against dividing by zero when the two points coincide on the auxiliary
			// sphere.
			if (sinSqSigma == 0.0) {
				sinAlpha = 0.0;
			} else {
				sinAlpha = cosU1 * cosU2 * Math.sin(lonDiff) / Math.sqrt(sinSqSigma);
			}
			double cos2SigmaM;
			// When cos²α is zero (a geodesic along the equator), cos2σm is set to 0 to avoid
			// dividing by zero.
			if (Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)) == 0.0) {
				cos2SigmaM = 0.0;
			} else {
				cos2SigmaM = cosSigma - 2.0 * sinU1 * sinU2 / (Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)));
			}
			double uSq = Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)) * (equatorRadius * equatorRadius - polarRadius * polarRadius) / (polarRadius * polarRadius);
			double coefA = 1.0 + uSq / 16384.0 * (4096.0 + (-768.0 + (320.0 - 175.0 * uSq) * uSq) * uSq);
			double coefB = uSq / 1024.0 * (256.0 + (-128.0 + (74.0 - 47.0 * uSq) * uSq) * uSq);
			double deltaSigma = Math.sqrt(sinSqSigma) * coefB * (coefB / 4.0
					* ((-1.0 + 2.0 * cos2SigmaM * cos2SigmaM) * cosSigma - coefB / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSqSigma) * (-3.0 + 4.0 * cos2SigmaM * cos2SigmaM))
					+ cos2SigmaM);
			d = polarRadius * coefA * (Math.atan(tanSigma) - deltaSigma);
		}
		return d;
	}
	/**P1에서 P2로의 방위각(도)**/
	public short bearingP1toP2(double P1_latitude, double P1_longitude, double P2_latitude, double P2_longitude) {
		double Cur_Lat_radian = P1_latitude * 0.01745328888888889;
		double Cur_Lon_radian = P1_longitude * 0.01745328888888889;
		double Dest_Lat_radian = P2_latitude * 0.01745328888888889;
		double Dest_Lon_radian = P2_longitude * 0.01745328888888889;
		double radian_distance = Math.acos(Math.sin(Cur_Lat_radian) * Math.sin(Dest_Lat_radian)
				+ Math.cos(Cur_Lat_radian) * Math.cos(Dest_Lat_radian) * Math.cos(Cur_Lon_radian - Dest_Lon_radian));
		// acos returns an angle between 0 and π; when the destination lies westward (negative sine
		// of the longitude difference) the value is mirrored to 360 minus it to cover the full
		// circle.
		double radian_bearing = Math.acos((Math.sin(Dest_Lat_radian)
				- Math.sin(Cur_Lat_radian) * Math.cos(radian_distance))
				/ (Math.cos(Cur_Lat_radian) * Math.sin(radian_distance)));
		double true_bearing;
		if (Math.sin(Dest_Lon_radian - Cur_Lon_radian) < 0.0) {
			true_bearing = radian_bearing * 57.29579143313326;
			true_bearing = 360.0 - true_bearing;
		} else {
			true_bearing = radian_bearing * 57.29579143313326;
		}
		// The cast to short drops the fractional part of the bearing.
		return (short) true_bearing;
	}
	
}
