package kr.co.galtevio.chargev.Network;

/**
 * Holds one server response. NetApi hands it to onResponse only when error_code is ERR_NONE and
 * result equals RESULT_NONE.
 */
public class ApiResult {

	public static final int ERR_NONE = 200;	//성공
	public static final int ERR_TIMEOUT = 1500;	//timeout err
	public static final int ERR_DISCONNECT_NETWORK = 2000;	//disconnect err
	public static final int ERR_JSON = 10010;	//json parsing err
	public static final int ERR_DOWNLOAD_FAIL = 3000;	//download fail.
	
	
	public static final String NETWORK_DIS = "NetDis";
	/**
	 * NetApi treats result == 1 as the only server-side success value.
	 */
	public static final int RESULT_NONE = 1;	//None result code
	public static final String SUCCESS = "1";
	public static final String FAIL = "FAIL";
	
	public static final String PARAM_ERROR = "3021";
	public static final String MEMBER_ERROR = "3022";
	public static final String DB_ERROR = "3023";
	
	public static final String PARAM_3001 = "3001";	//회원 정보가 없는 로그인 비밀번호 오류 (시도횟수 초과회원증 로그인 시도 횟수 초과로 인한 잠금 설정을 한번만 해도됨.)
	public static final String PARAM_3002 = "3002";	//회원 로그인 시도 횟수 초과
	public static final String PARAM_3003 = "3003";	//회원 로그인 ID 정상작동 문자
	public static final String PARAM_3004 = "3004";	//회원 휴먼계정 로그인 
	public static final String PARAM_3005 = "3005";	//로그인 정보 누락 로그인 실패
	
	
	
	/**
	 * Starts at ERR_NONE, so a response whose error_code is never set counts as a transport
	 * success.
	 */
	public int error_code = ERR_NONE;

	//result success => 1
	public int result;
	//result를 제외한 나머지 result는 자유롭게 사용 추후 사용할 부분에서 주석으로 명시 
	public String sResult1;
	public String sResult2;
	public String sResult3;
	public String sResult4;
	public String result_msg;
	public int nResult1;
	public int nResult2;
	public Object mObj1;
	public Object mObj2;
	public Object mObj3;
	public boolean bResult1;
	public long lResult1;
	
}
