/*
 * Runs one server request per NetApi instance off the main thread and reports the outcome to a
 * NetResult callback. The constructor checks that the SendData carries a request id in NET_ID,
 * shows a progress dialog with its SendMsg text, and starts NetTask. NetTask.doInBackground maps
 * NET_ID to the matching WebApi call, and onPostExecute closes the dialog and calls onResponse or
 * onResponseFail. The string constants below are the request ids callers put in NET_ID, and they
 * are compared by value with equals. If NET_ID is null or empty, nothing is sent, no dialog
 * appears and neither callback is invoked.
 */
package kr.co.galtevio.chargev.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.kog;

public class NetApi {

	// 로그인
	public static final String LOGIN = "LOGIN";
	// 아이디 찾기
	public static final String FIND_ID = "FIND_ID";
	// 패스워드 찾기
	public static final String FIND_PW = "FIND_PW";
	// 일반 회원가입
	public static final String JOIN_NORMAL = "JOIN_NORMAL";
	// 정기 회원가입
	public static final String JOIN_REGULAR = "JOIN_REGULAR";
	// 내정보 보기
	public static final String MYINFO = "MYINFO";
	// 차량 리스트 / 차량 정보 보기
	public static final String CAR_LIST = "CAR_LIST";
	// 상품 리스트
	public static final String PRODUCT_LIST = "PRODUCT_LIST";
	// sms 인증번호 요청
	public static final String SMS_AUTH_KEY = "SMS_AUTH_KEY";
	// sms 인증번호 체크
	public static final String SMS_AUTH_CHECK = "SMS_AUTH_CHECK";
	// 생년월일 변경
	public static final String UPDATE_BIRTHDAY = "UPDATE_BIRTHDAY";
	// 성별 변경
	public static final String UPDATE_SEX = "UPDATE_SEX";
	// 주소 변경
	public static final String UPDATE_ADDRESS = "UPDATE_ADDRESS";
	// 차량 정보 수정
	public static final String UPDATE_CAR = "UPDATE_CAR";
	
	// 발신 설정 /이용 제한 설정
	public static final String UPDATE_ALRAM = "UPDATE_ALRAM";
	// 이용 내역 리스트
	public static final String USE_LIST = "USE_LIST";
	// 정산 내역 리스트
	public static final String CHARGE_LIST = "CHARGE_LIST";
	// 충전소 리스트
	public static final String STATION_LIST = "STATION_LIST";
	// 충전소 상세
	public static final String STATION_VIEW = "STATION_VIEW";
	// 파손 신고 사항 전송
	public static final String DESTROYED_REPORT = "DESTROYED_REPORT";
	// 비밀번호 수정
	public static final String UPDATE_PASSWORD = "UPDATE_PASSWORD";
	// 마이 페이지_예약내역
	public static final String MYPAGE_RESERVE_LIST = "MYPAGE_RESERVE_LIST";
	// 예약 취소
	public static final String RESERVE_CANCEL = "RESERVE_CANCEL";
	// 충전기 예약 리스트
	public static final String CHARGER_RESERVE_LIST = "CHARGER_RESERVE_LIST";
	// 예약 처리 결과
	public static final String RESERVE_PROC = "RESERVE_PROC";
	// 카드 관리
	public static final String CREDIT_LIST = "CREDIT_LIST";
	// 쿠폰 리스트
	public static final String COUPON_LIST = "COUPON_LIST";
	// 이벤트 리스트
	public static final String EVENT_LIST = "EVENT_LIST";
	// 쿠폰 받기
	public static final String COUPON_RECEIVE = "COUPON_RECEIVE";
	// 쿠폰 구매
	public static final String BUY = "BUY";
	// 충전기 콘트롤
	public static final String CHARGER_CONTROL = "CHARGER_CONTROL";
	// 주소 요청
	public static final String JUSO = "JUSO";
	// 고객센터 요청
	public static final String CALL_CENTER = "CALL_CENTER";
	// 충전 시작 IRP
	public static final String CHARGER_START = "CHARGER_STARTL";
	// 충전 종료 IRP
	public static final String CHARGER_STOP = "CHARGER_STOP";
	// B2B 고객 sms 인증번호 요청
	public static final String B2B_SMS_AUTH_KEY = "B2B_SMS_AUTH_KEY";
	// B2B 고객 sms 인증번호 체크
	public static final String B2B_SMS_AUTH_CHECK = "B2B_SMS_AUTH_CHECK";
	// B2B 회원 가입
	public static final String B2B_JOIN = "B2B_JOIN";
	
	/**
	 * Context passed to every WebApi call and used to build the progress dialog.
	 */
	Context mCtx;
	/**
	 * Callback that receives the outcome; it is read only in onPostExecute.
	 */
	NetResult mNetResult;

	/**
	 * For a request that passes validation, exactly one of the two methods is called, on the main
	 * thread.
	 */
	public static interface NetResult {
		/**
		 * response_result
		 * 
		 * @param result
		 */
		public void onResponse(ApiResult result);

		/**
		 * Called with null when the WebApi call threw, NET_ID matched no branch, or error_code was
		 * not ERR_NONE. Called with the ApiResult itself when it arrived with error_code ERR_NONE
		 * but its result field was not RESULT_NONE.
		 */
		public void onResponseFail(ApiResult result);
	}

	/**
	 * Stays null when validation fails, which is why DialogDismiss checks it before dismissing.
	 */
	ProgressDialog mDialog;

	public NetApi(Context ctx, SendData _data, NetResult _result) {
		mCtx = ctx;
		// On a failed check the constructor only stores the callback, so the caller gets no
		// response of any kind.
		if (isValidation(_data)) {
			mDialog = ProgressDialog.show(mCtx, "", _data.SendMsg, true);
			mDialog.show();
			new NetTask().execute(_data);
		}
		mNetResult = _result;
	}

	/**
	 * 서버단에 데이터를 보내기 전 사전 검사
	 * 
	 * @param _data
	 * @return
	 */
	private boolean isValidation(SendData _data) {
		boolean result = false;

		// True only for a non-null, non-empty id. The id is not checked against the constants
		// here, so an unknown id passes this check and ends as a failure in NetTask.
		if (_data.NET_ID != null && !TextUtils.isEmpty(_data.NET_ID)) {
			result = true;
		}

		return result;
	}

	/**
	 * 프로그래스바 종료
	 */
	private void DialogDismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Performs the WebApi call on a background thread and hands the result to onPostExecute on the
	 * main thread, where the dialog and callbacks are used.
	 */
	class NetTask extends AsyncTask<SendData, String, ApiResult> {
		SendData _sData = null;

		@Override
		protected ApiResult doInBackground(SendData... params) {
			ApiResult _data = null;
			_sData = params[0];
			try {
				// The first matching id wins. An id that matches none of the branches leaves _data
				// null, which ends in onResponseFail(null).
				if (LOGIN.equals(_sData.NET_ID)) {
					_data = WebApi.login(mCtx, _sData);
				} else if (FIND_ID.equals(_sData.NET_ID)) {
					_data = WebApi.find_id(mCtx, _sData);
				} else if (FIND_PW.equals(_sData.NET_ID)) {
					_data = WebApi.find_pw(mCtx, _sData);
				} else if (JOIN_NORMAL.equals(_sData.NET_ID)) {
					_data = WebApi.join_normal(mCtx, _sData);
				} else if (MYINFO.equals(_sData.NET_ID)) {
					_data = WebApi.myinfo(mCtx, _sData);
				} else if (CAR_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.car_list(mCtx, _sData);
				} else if (PRODUCT_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.product_list(mCtx, _sData);
				} else if (JOIN_REGULAR.equals(_sData.NET_ID)) {
					_data = WebApi.join_regular(mCtx, _sData);
				} else if (SMS_AUTH_KEY.equals(_sData.NET_ID)) {
					_data = WebApi.sms_auth_key(mCtx, _sData);
				} else if (SMS_AUTH_CHECK.equals(_sData.NET_ID)) {
					_data = WebApi.sms_auth_check(mCtx, _sData);
				} else if (UPDATE_BIRTHDAY.equals(_sData.NET_ID)) {
					_data = WebApi.update_birthday(mCtx, _sData);
				} else if (UPDATE_SEX.equals(_sData.NET_ID)) {
					_data = WebApi.update_sex(mCtx, _sData);
				} else if (UPDATE_ADDRESS.equals(_sData.NET_ID)) {
					_data = WebApi.update_address(mCtx, _sData);
				} else if (UPDATE_CAR.equals(_sData.NET_ID)) {
					_data = WebApi.update_car(mCtx, _sData);
				} else if (UPDATE_ALRAM.equals(_sData.NET_ID)) {
					_data = WebApi.update_alram(mCtx, _sData);
				} else if (USE_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.use_list(mCtx, _sData);
				} else if (CHARGE_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.charge_list(mCtx, _sData);
				} else if (STATION_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.station_list(mCtx, _sData);
				} else if (STATION_VIEW.equals(_sData.NET_ID)) {
					_data = WebApi.station_view(mCtx, _sData);
				} else if (DESTROYED_REPORT.equals(_sData.NET_ID)) {
					_data = WebApi.destroyed_report(mCtx, _sData);
				} else if (UPDATE_PASSWORD.equals(_sData.NET_ID)) {
					_data = WebApi.update_password(mCtx, _sData);
				} else if (MYPAGE_RESERVE_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.mypage_reserve_list(mCtx, _sData);
				} else if (RESERVE_CANCEL.equals(_sData.NET_ID)) {
					_data = WebApi.reserve_cancel(mCtx, _sData);
				} else if (CREDIT_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.credit_list(mCtx, _sData);
				} else if (CHARGER_RESERVE_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.charger_reserve_list(mCtx, _sData);
				} else if (RESERVE_PROC.equals(_sData.NET_ID)) {
					_data = WebApi.reserve_proc(mCtx, _sData);
				} else if (COUPON_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.coupon_list(mCtx, _sData);
				} else if (EVENT_LIST.equals(_sData.NET_ID)) {
					_data = WebApi.event_list(mCtx, _sData);
				} else if (COUPON_RECEIVE.equals(_sData.NET_ID)) {
					_data = WebApi.coupon_receive(mCtx, _sData);
				} else if (BUY.equals(_sData.NET_ID)) {
					_data = WebApi.buy(mCtx, _sData);
				} else if (CHARGER_CONTROL.equals(_sData.NET_ID)) {
					_data = WebApi.charger_control(mCtx, _sData);
				} else if (JUSO.equals(_sData.NET_ID)) {
					_data = WebApi.juso(mCtx, _sData);
				} else if (CALL_CENTER.equals(_sData.NET_ID)) {
					_data = WebApi.call_center(mCtx, _sData);
				} else if (CHARGER_START.equals(_sData.NET_ID)) {
					_data = WebApi.charger_start(mCtx, _sData);
				} else if (CHARGER_STOP.equals(_sData.NET_ID)) {
					_data = WebApi.charger_stop(mCtx, _sData);
				} else if (B2B_SMS_AUTH_KEY.equals(_sData.NET_ID)) {
					_data = WebApi.b2b_sms_auth_key(mCtx, _sData);
				} else if (B2B_SMS_AUTH_CHECK.equals(_sData.NET_ID)) {
					_data = WebApi.b2b_sms_auth_check(mCtx, _sData);
				} else if (B2B_JOIN.equals(_sData.NET_ID)) {
					_data = WebApi.b2b_join(mCtx, _sData);
				}
			} catch (Exception e) {
				// Any exception from a WebApi call is printed and turned into a null result, so
				// the task still reaches onPostExecute.
				e.printStackTrace();
				_data = null;
			}
			// Only results whose error_code is ERR_NONE (200) are passed on. A timeout, disconnect
			// or JSON error code such as 1500 is collapsed to null, so the callback cannot tell
			// which error occurred.
			if (_data != null && _data.error_code == ApiResult.ERR_NONE) {
				return _data;
			} else {
				_data = null;
			}
			return _data;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			// The dialog is closed on both outcomes, before either callback runs.
			DialogDismiss();
			// Success needs both error_code 200, already checked in doInBackground, and result
			// equal to RESULT_NONE (1). For example, result 0 with error_code 200 goes to
			// onResponseFail with the object itself rather than null.
			if (result != null && result.result == ApiResult.RESULT_NONE) {
				kog.e("KDH", "RESULT = " + result.result);

				mNetResult.onResponse(result);
				super.onPostExecute(result);
			} else {
				mNetResult.onResponseFail(result);
			}
		}
	}
}
