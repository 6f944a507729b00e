/*
 * Turns app requests into URL-encoded form POSTs against one server and maps each JSON reply onto
 * the app's model objects. Each public endpoint method runs the same steps in order: ask NetCheck
 * whether any network is up, copy the needed SendData fields into a name/value list, pass that
 * list to postUrlContent, then parse the body and copy result, result_msg and any payload into a
 * fresh ApiResult. postUrlContent is the one place that opens the connection, applies the
 * timeouts, encodes the body and logs the request, so transport changes belong there. Apart from
 * the two constants, no state is kept between calls; each call builds its own list, client and
 * result object.
 */
package kr.co.galtevio.chargev.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayList;

import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CListData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.PushInfo;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Model.TimeData;
import kr.co.galtevio.chargev.Model.UserInfo;
import kr.co.galtevio.chargev.kog;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers for the server's form-post endpoints, one method per path. Each method returns
 * an ApiResult. error_code is ERR_DISCONNECT_NETWORK when the device reports no connection, and
 * ERR_JSON when the body is empty. Otherwise result and result_msg come from the JSON, and the endpoint-specific payload
 * goes in mObj1, sResult1 or sResult2. Every call blocks the calling thread inside postUrlContent.
 */
public class WebApi {
	/**
	 * Read from the system property once, when the class is first loaded, and replaced by the
	 * built-in default when that property is unset; setting the property later has no effect. Each
	 * endpoint appends a path that already starts with a slash, so a base value ending in a slash
	 * would put two slashes before the path.
	 */
	public final static String SERVER_URL = System.getProperty("chargev.server_url", "https://api.evstation.example");
	/**
	 * Milliseconds: 60 * 1000 = 60000, which is 60 seconds. postUrlContent uses it twice, once for
	 * the connect timeout and once for the socket read timeout, so the two waits are bounded
	 * separately.
	 */
	private static final int CONNECTION_TIME_OUT = 60 * 1000;


    /**
     * Signs a user in. It posts the credentials together with push_id and user_name, and it sends
     * the islogin flag as text. The reply is a flat JSON object whose user fields are copied into
     * a LoginData in mObj1.
     */
    public static ApiResult login(Context mContext,SendData data) throws Exception{
        // A new result object is made on every call, so a caller can keep or compare results from
        // several requests without them overwriting one another.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/login";

        // Only NETWORK_DISCONNECTED stops the request. Wi-Fi, mobile and any other connected type
        // all go on to the POST. When the request is stopped, nothing is sent and only error_code
        // is set on the result.
        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            // Form values must be strings, so the boolean becomes the literal text "true" or
            // "false". For example, islogin == true is sent as islogin=true.
            attrs.add(new BasicNameValuePair("islogin", (data.islogin?"true":"false")));
            // access_type is the constant "A" here whatever the SendData holds. join_normal sends
            // the same constant.
            attrs.add(new BasicNameValuePair("access_type", "A"));
            attrs.add(new BasicNameValuePair("email", data.email));
            attrs.add(new BasicNameValuePair("password", data.password));
            attrs.add(new BasicNameValuePair("push_id", data.push_id));
            attrs.add(new BasicNameValuePair("user_name", data.user_name));
            // Blocks until the server answers or a timeout fires. Connection and I/O failures come
            // out as exceptions through the throws clause, not as an error_code, so callers have
            // to handle both.
            String json_str = postUrlContent(url, attrs);
            // A non-empty reply that is not JSON object text makes this constructor throw
            // JSONException, and that exception leaves the method through the throws clause.
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                // optInt gives 0 when "result" is missing or not numeric, and optString gives ""
                // for a missing key. A reply that lacks these keys therefore still yields a result
                // object, not an exception.
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // The user fields sit at the top level of the reply, not in a nested object. The
                // password is also read back from the reply into LoginData.
                LoginData _data = new LoginData();
                _data.user_idx = response.optString("user_idx");
                _data.user_level = response.optString("user_level");
                _data.user_name = response.optString("user_name");
                _data.balance_point = response.optString("balance_point");
                _data.reservation_yn = response.optString("reservation_yn");
                _data.roaming_yn = response.optString("roaming_yn");
                _data.phone_number = response.optString("phone_number");
                _data.password = response.optString("password");
                // mObj1 holds a LoginData for this endpoint, and callers cast it back to that
                // type.
                ret.mObj1 = _data;
            }
        }
        return ret;
    }
    /**
     * Sends user_name and phone_number for an id lookup. Only result and result_msg are read, so
     * any other keys in the reply are ignored and whatever the caller shows must come from
     * result_msg.
     */
    public static ApiResult find_id(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/find_id";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_name", data.user_name));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));
            // Like the other endpoints, this reaches the network through postUrlContent, which
            // sets the timeouts and logs only the parameter names.
            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                // No payload field is set on the result; mObj1, sResult1 and sResult2 are left as
                // ApiResult creates them.
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    /**
     * Sends email and user_name for a password lookup. As in find_id, only result and result_msg
     * are read from the reply.
     */
    public static ApiResult find_pw(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/find_pw";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("email", data.email));
            attrs.add(new BasicNameValuePair("user_name", data.user_name));
            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    /**
     * Creates a normal account from email, user_name, phone_number, password and push_id, with the
     * same fixed access_type as login. The reply is read into LoginData in the same way as login,
     * except that email is read back here and login does not read it.
     */
    public static ApiResult join_normal(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/join_normal";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            // Fixed to "A", the same as in login; no SendData field changes it.
            attrs.add(new BasicNameValuePair("access_type", "A"));
            attrs.add(new BasicNameValuePair("email", data.email));
            attrs.add(new BasicNameValuePair("user_name", data.user_name));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));
            attrs.add(new BasicNameValuePair("password", data.password));
            attrs.add(new BasicNameValuePair("push_id", data.push_id));
            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                LoginData _data = new LoginData();
                _data.user_idx = response.optString("user_idx");
                _data.user_level = response.optString("user_level");
                _data.user_name = response.optString("user_name");
                _data.balance_point = response.optString("balance_point");
                _data.reservation_yn = response.optString("reservation_yn");
                _data.roaming_yn = response.optString("roaming_yn");
                _data.phone_number = response.optString("phone_number");
                // email is read only by this method and not by login, so a LoginData from login
                // keeps whatever email value LoginData starts with.
                _data.email = response.optString("email");
                _data.password = response.optString("password");
                ret.mObj1 = _data;
            }
        }
        return ret;
    }
    /**
     * Fetches the profile of one user_idx. The top-level fields go into a UserInfo, and the
     * push_info array becomes PushInfo entries in that UserInfo's _PushInfo list.
     */
    public static ApiResult myinfo(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/myinfo";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                // UserInfo collects the flat profile strings. Every value goes through optString,
                // so a missing key becomes "" and does not fail.
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.phone_number = response.optString("phone_number");
                mUserInfo.sex = response.optString("sex");
                mUserInfo.birthday = response.optString("birthday");
                mUserInfo.post_number = response.optString("post_number");
                mUserInfo.address1 = response.optString("address1");
                mUserInfo.address2 = response.optString("address2");
                mUserInfo.balance_point = response.optString("balance_point");
                mUserInfo.membership_card = response.optString("membership_card");
                mUserInfo.password = response.optString("password");
                mUserInfo.car_idx = response.optString("car_idx");
                mUserInfo.car_name = response.optString("car_name");


                // optJSONArray returns null when push_info is missing or is not an array. _size
                // then stays 0, the loop is skipped and _PushInfo keeps only what UserInfo puts
                // there at construction.
                JSONArray push_info = response.optJSONArray("push_info");

                int _size = 0;
                if(push_info != null)
                    _size = push_info.length();

                for(int i = 0;i < _size;i++){
                    PushInfo _data = new PushInfo();
                    // getJSONObject, unlike the opt calls, throws when an element is not a JSON
                    // object. One malformed entry therefore ends the whole call with an exception.
                    JSONObject obj = push_info.getJSONObject(i);
                    _data.push_idx = obj.optString("push_idx");
                    _data.push_name = obj.optString("push_name");
                    // Logs each push_name at error level through kog, once per entry.
                    kog.e("DBG", "_data.push_name = " + _data.push_name);
                    _data.check_yn = obj.optString("check_yn");

                    // Relies on UserInfo creating _PushInfo itself; entries are appended in the
                    // order the server lists them.
                    mUserInfo._PushInfo.add(_data);
                }

                // mObj1 holds a UserInfo for this endpoint. The same PushInfo objects can later be
                // sent back through update_alram by way of SendData._Obj.
                ret.mObj1 = mUserInfo;
            }
        }
        return ret;
    }
    /**
     * Lists the cars for the given company_idx and returns them as CarData objects that carry only
     * car_idx and car_name.
     */
    public static ApiResult car_list(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/car/car_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("company_idx", data.company_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                // A missing or non-array "list" leaves _size at 0, so the result is an empty
                // ArrayList and not null.
                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                // Logs how many entries were received, at error level, through kog.
                kog.e("DBG", "_size = " + _size);

                ArrayList<CarData> _list = new ArrayList<>();
                for (int i = 0; i < _size; i++) {

                    CarData _data = new CarData();
                    // Throws if any element is not an object, which stops the parse for the whole
                    // list.
                    JSONObject obj = list.getJSONObject(i);
                    _data.car_idx = obj.optString("car_idx");
                    _data.car_name = obj.optString("car_name");

                    _list.add(_data);
                }
                // mObj1 holds an ArrayList of CarData in server order. A car_idx chosen from it is
                // what update_car, join_regular and b2b_join send.
                ret.mObj1 = _list;
            }
        }
        return ret;
    }
    /**
     * Needs only the key and returns the product catalogue as ProductModel entries with tran_idx,
     * name, credit and amount, all kept as strings.
     */
    public static ApiResult product_list(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/product/product_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                ArrayList<ProductModel> _list = new ArrayList<>();
                for (int i = 0; i < _size; i++) {

                    ProductModel _data = new ProductModel();
                    JSONObject obj = list.getJSONObject(i);
                    // tran_idx is the value buy and join_regular later send back under the same
                    // name.
                    _data.tran_idx = obj.optString("tran_idx");
                    _data.name = obj.optString("name");
                    // credit and amount are read with optString and are not converted to numbers,
                    // so any arithmetic on them needs parsing by the caller.
                    _data.credit = obj.optString("credit");
                    _data.amount = obj.optString("amount");


                    _list.add(_data);
                }
                // mObj1 holds an ArrayList of ProductModel, and it is empty when the reply has no
                // list.
                ret.mObj1 = _list;
            }
        }
        return ret;
    }
    /**
     * Sends the profile, car and payment fields of an existing user_idx, including pay_class,
     * tran_idx, apply_number and apply_dt. Profile and balance fields from the reply are copied
     * into LoginData.
     */
    public static ApiResult join_regular(Context mContext,SendData data) throws Exception{
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/join_regular";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            // Thirteen pairs are sent here, more than any other endpoint except b2b_join. A null
            // SendData field is passed straight into its pair.
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("password", data.password));
            attrs.add(new BasicNameValuePair("post_number", data.post_number));
            attrs.add(new BasicNameValuePair("address1", data.address1));
            attrs.add(new BasicNameValuePair("address2", data.address2));
            attrs.add(new BasicNameValuePair("birthday", data.birthday));
            attrs.add(new BasicNameValuePair("sex", data.sex));
            attrs.add(new BasicNameValuePair("car_idx", data.car_idx));
            attrs.add(new BasicNameValuePair("pay_class", data.pay_class));
            attrs.add(new BasicNameValuePair("tran_idx", data.tran_idx));
            attrs.add(new BasicNameValuePair("apply_number", data.apply_number));
            attrs.add(new BasicNameValuePair("apply_dt", data.apply_dt));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // user_idx, user_name and email are not read here. Those LoginData fields keep
                // whatever value LoginData starts with, so a caller merging this into a stored
                // login must not overwrite them.
                LoginData _data = new LoginData();
                _data.user_level = response.optString("user_level");
                _data.phone_number = response.optString("phone_number");
                _data.sex = response.optString("sex");
                _data.birthday = response.optString("birthday");
                _data.post_number = response.optString("post_number");
                _data.address1 = response.optString("address1");
                _data.address2 = response.optString("address2");
                _data.reservation_yn = response.optString("reservation_yn");
                _data.roaming_yn = response.optString("roaming_yn");
                _data.balance_point = response.optString("balance_point");
                // membership_card is read here and by myinfo, but not by login or join_normal.
                _data.membership_card = response.optString("membership_card");

                ret.mObj1 = _data;

            }
        }
        return ret;
    }
    //비밀번호 변경
    public static ApiResult update_password(Context mContext,SendData data) throws Exception{
        // Posts old_password and new_password for user_idx, with the key placed last and not
        // first. Pair order only changes the order of fields in the encoded body.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/password";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("old_password", data.old_password));
            attrs.add(new BasicNameValuePair("new_password", data.new_password));
            attrs.add(new BasicNameValuePair("key", data.key));

            // Both passwords travel in the form body; postUrlContent's log masks their values
            // along with all other parameter values.
            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                // Success or failure is known only from result and result_msg. No payload is
                // attached to the result.
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //인증번호 요청
    public static ApiResult sms_auth_key(Context mContext,SendData data) throws Exception{
        // Sends user_idx and phone_number to ask for an SMS code. The key is placed second here,
        // and only the status is read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/sms_auth_key";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //인증번호 확인
    public static ApiResult sms_auth_check(Context mContext,SendData data) throws Exception{
        // Sends the code the user typed as auth_key, with the same user_idx that sms_auth_key
        // sent. Only the status is read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/sms_auth_check";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("auth_key", data.auth_key));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //생년월일 수정
    public static ApiResult update_birthday(Context mContext,SendData data) throws Exception{
        // Changes one profile field, birthday, for user_idx. The value is forwarded exactly as the
        // caller formatted it.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/birthday";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("birthday", data.birthday));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            // Like the other single-field updates, the reply carries only result and result_msg.
            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //성별 수정
    public static ApiResult update_sex(Context mContext,SendData data) throws Exception{
        // Changes the sex field for user_idx. No value check happens on the client; whatever
        // string SendData holds is posted.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/sex";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("sex", data.sex));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //주소 수정
    public static ApiResult update_address(Context mContext,SendData data) throws Exception{
        // Changes post_number, address1 and address2 together in one request. The values usually
        // come from an AddrData picked from juso.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/address";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("post_number", data.post_number));
            attrs.add(new BasicNameValuePair("address1", data.address1));
            attrs.add(new BasicNameValuePair("address2", data.address2));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //차량 수정
    public static ApiResult update_car(Context mContext,SendData data) throws Exception{
        // Changes the car for user_idx. car_idx is expected to be one of the ids returned by
        // car_list.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/car";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("car_idx", data.car_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }


    //알림 설정
    public static ApiResult update_alram(Context mContext,SendData data) throws Exception{
        // Saves the notification switches. Each PushInfo becomes its own form field, so the number
        // of fields sent matches the list size.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/update/alram";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            // An unchecked cast: _Obj has to hold an ArrayList of PushInfo. Any other type throws
            // ClassCastException here, and null throws NullPointerException at size() below.
            ArrayList<PushInfo> _PushInfo = (ArrayList<PushInfo>) data._Obj;
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            for(int i = 0;i < _PushInfo.size();i++){
                // The field name is built from each entry's push_idx and the value is that entry's
                // check_yn. For example, push_idx "3" is sent as push_idx_3 with its check_yn. Two
                // entries with the same push_idx produce two fields of the same name. An empty
                // list sends only key and user_idx.
                attrs.add(new BasicNameValuePair("push_idx_"+_PushInfo.get(i).push_idx, _PushInfo.get(i).check_yn));
            }

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //휴대폰번호 변경
    public static ApiResult update_phone(Context mContext,SendData data) throws Exception{
        // Changes the phone number. Unlike the other profile updates, the path is under
        // /account/auth and not /mypage/update, and the key comes last.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/auth/update_phone";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));
            attrs.add(new BasicNameValuePair("key", data.key));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //내충전내역
    public static ApiResult charge_list(Context mContext,SendData data) throws Exception{
        // Fetches one page of charge history. Page entries are read into ProductModel objects
        // inside a CListData, together with the total page count.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/charge_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            // Concatenating with "" turns the page number into decimal text, so current_page 2 is
            // sent as "2".
            attrs.add(new BasicNameValuePair("current_page", ""+data.current_page));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                CListData _CListData = new CListData();
                // optInt makes total_page 0 when the key is missing, so a caller looping while
                // current_page <= total_page stops at once on such a reply.
                _CListData.total_page = response.optInt("total_page");
                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);


                for (int i = 0; i < _size; i++) {

                    // Charge history reuses ProductModel but fills product_name, pay_amount,
                    // use_coupon, apply_dt, pay_class and pay_status, not the catalogue fields.
                    ProductModel _data = new ProductModel();
                    JSONObject obj = list.getJSONObject(i);
                    _data.product_name = obj.optString("product_name");
                    _data.pay_amount = obj.optString("pay_amount");
                    _data.use_coupon = obj.optString("use_coupon");
                    _data.apply_dt = obj.optString("apply_dt");
                    _data.pay_class = obj.optString("pay_class");
                    _data.pay_status = obj.optString("pay_status");

                    // Entries go into CListData._ProductModel, which CListData has to create
                    // itself; _ChargerModel is left untouched here.
                    _CListData._ProductModel.add(_data);
                }
                ret.mObj1 = _CListData;
            }
        }
        return ret;
    }
    //이용내역
    public static ApiResult use_list(Context mContext,SendData data) throws Exception{
        // Fetches one page of usage history with the same paging as charge_list, but the entries
        // are ChargerModel objects put in CListData._ChargerModel.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/use_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("current_page", ""+data.current_page));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                CListData _CListData = new CListData();
                _CListData.total_page = response.optInt("total_page");
                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);


                for (int i = 0; i < _size; i++) {

                    ChargerModel _data = new ChargerModel();
                    JSONObject obj = list.getJSONObject(i);
                    _data.use_idx = obj.optString("use_idx");
                    _data.charger_idx = obj.optString("charger_idx");
                    _data.charger_id = obj.optString("charger_id");
                    _data.charger_name = obj.optString("charger_name");
                    _data.charger_type = obj.optString("charger_type");
                    _data.charger_status = obj.optString("charger_status");
                    _data.station_address = obj.optString("station_address");
                    _data.station_name = obj.optString("station_name");
                    // optDouble returns NaN when the key is missing or not numeric, so station_lat
                    // and station_lng can be NaN and need checking before they are put on a map.
                    _data.station_lat = obj.optDouble("station_lat");
                    _data.station_lng = obj.optDouble("station_lng");
                    _data.use_type = obj.optString("use_type");
                    _data.use_status = obj.optString("use_status");
                    _data.use_status_color = obj.optString("use_status_color");
                    _data.real_use_watt = obj.optString("real_use_watt");
                    _data.real_use_time = obj.optString("real_use_time");
                    _data.real_use_point = obj.optString("real_use_point");
                    _data.start_date = obj.optString("start_date");

                    // Each page is a new CListData. Merging pages for an endless list is left to
                    // the caller.
                    _CListData._ChargerModel.add(_data);
                }
                ret.mObj1 = _CListData;
            }
        }
        return ret;
    }
    //충전소 리스트
    public static ApiResult station_list(Context mContext,SendData data) throws Exception{
        // Searches stations. The filter fields chargev, ministry, ac3, demo, combo, slow, st and
        // q, plus lat and lng, are forwarded as strings without change. Each entry becomes a
        // ChargerModel carrying station details and charger counts.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/station_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("chargev", data.chargev));
            attrs.add(new BasicNameValuePair("ministry", data.ministry));
            attrs.add(new BasicNameValuePair("ac3", data.ac3));
            attrs.add(new BasicNameValuePair("demo", data.demo));
            attrs.add(new BasicNameValuePair("combo", data.combo));
            attrs.add(new BasicNameValuePair("slow", data.slow));
            attrs.add(new BasicNameValuePair("st", data.st));
            attrs.add(new BasicNameValuePair("q", data.q));
            // lat and lng are passed as already-formatted strings, so the caller decides their
            // precision.
            attrs.add(new BasicNameValuePair("lat", data.lat));
            attrs.add(new BasicNameValuePair("lng", data.lng));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                ArrayList<ChargerModel> _list = new ArrayList<>();
                for (int i = 0; i < _size; i++) {

                    ChargerModel _data = new ChargerModel();
                    JSONObject obj = list.getJSONObject(i);
                    _data.station_idx = obj.optString("station_idx");
                    _data.station_type = obj.optString("station_type");
                    _data.station_name = obj.optString("station_name");
                    _data.station_address = obj.optString("station_address");
                    _data.station_detail_location = obj.optString("station_detail_location");
                    // Coordinates come back as doubles through optDouble, which gives NaN when a
                    // value is absent.
                    _data.station_lat = obj.optDouble("station_lat");
                    _data.station_lng = obj.optDouble("station_lng");
                    _data.station_distance = obj.optString("station_distance");
                    _data.station_usetime = obj.optString("station_usetime");
                    _data.station_new = obj.optString("station_new");
                    // The charger counts use optInt, so a missing count becomes 0 and cannot be
                    // told apart from a real zero.
                    _data.charger_tot_cnt = obj.optInt("charger_tot_cnt");
                    _data.charger_fix_cnt = obj.optInt("charger_fix_cnt");
                    _data.charger_charging_cnt = obj.optInt("charger_charging_cnt");
                    _data.charger_type_rapidity = obj.optInt("charger_type_rapidity");
                    _data.charger_type_slow = obj.optInt("charger_type_slow");

                    _list.add(_data);
                }
                // mObj1 holds an ArrayList of ChargerModel in the order the server sent them.
                ret.mObj1 = _list;
            }
        }
        return ret;
    }
    //충전소 상세
    public static ApiResult station_view(Context mContext,SendData data) throws Exception{
        // Fetches the chargers of one station for user_idx. Each charger's "reserve" array becomes
        // TimeData windows in that ChargerModel's _TimeData list.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/station_view";
        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("station_idx", data.station_idx));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");
                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG","_size = "+_size);

                // One ChargerModel per charger. The station-level fields are not filled here,
                // unlike in station_list.
                ArrayList<ChargerModel> mData = new ArrayList<>();

                for (int i = 0; i < _size; i++) {
                    JSONObject obj = list.getJSONObject(i);
                    ChargerModel _data = new ChargerModel();
                    _data.charger_idx = obj.optString("charger_idx");
                    _data.charger_id = obj.optString("charger_id");
                    _data.charger_name = obj.optString("charger_name");
                    _data.charger_type = obj.optString("charger_type");
                    _data.charger_status = obj.optString("charger_status");
                    _data.user_charging = obj.optString("user_charging");


                    // reserve is optional per charger. When it is missing or not an array, inSize
                    // stays 0 and that charger's _TimeData stays as constructed.
                    JSONArray reserve = obj.optJSONArray("reserve");

                    int inSize = 0;
                    if (reserve != null)
                        inSize = reserve.length();

                    for (int j = 0; j < inSize; j++) {
                        TimeData _TData = new TimeData();
                        // A non-object element in a reserve array throws and ends the whole parse,
                        // not only that charger's entry.
                        JSONObject inObj = reserve.getJSONObject(j);
                        _TData.start_time = inObj.optString("start_time");
                        _TData.end_time = inObj.optString("end_time");

                        // Relies on ChargerModel creating _TimeData. Each window keeps start_time
                        // and end_time as the server's strings.
                        _data._TimeData.add(_TData);
                    }
                    mData.add(_data);
                }
                ret.mObj1 = mData;
            }
        }
        return ret;
    }
    //충전소 예약 진행
    public static ApiResult charger_reserve(Context mContext,SendData data) throws Exception{
        // Sends charger_idx and user_idx, and reads back a short list of ChargerModel objects with
        // only station_name, charger_name, station_address and charger_status set.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/reserve";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");
                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG","_size = "+_size);

                // Returned as a list even when it describes one charger, so callers read element 0
                // after checking the size.
                ArrayList<ChargerModel> mData = new ArrayList<>();

                for (int i = 0; i < _size; i++) {
                    JSONObject obj = list.getJSONObject(i);
                    ChargerModel _data = new ChargerModel();
                    _data.station_name = obj.optString("station_name");
                    _data.charger_name = obj.optString("charger_name");
                    _data.station_address = obj.optString("station_address");
                    _data.charger_status = obj.optString("charger_status");

                    mData.add(_data);
                }
                ret.mObj1 = mData;
            }
        }
        return ret;
    }
    //충전권 구매
    public static ApiResult credit_list(Context mContext,SendData data) throws Exception{
        // Sends the charger, start_date, start_time, charge_time and qr, and gets back one credit
        // figure plus its credit_idx. reserve_proc sends fields with these same two names.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/product/credit_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));
            attrs.add(new BasicNameValuePair("start_date", data.start_date));
            attrs.add(new BasicNameValuePair("start_time", data.start_time));
            attrs.add(new BasicNameValuePair("charge_time", data.charge_time));
            // Concatenating with "" sends whatever type qr has in its string form; a boolean, for
            // example, becomes "true" or "false".
            attrs.add(new BasicNameValuePair("qr", data.qr+""));



            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // The reply is flat, not a list; only credit and credit_idx are set on the
                // ProductModel in mObj1.
                ProductModel _data = new ProductModel();
                _data.credit = response.optString("credit");
                _data.credit_idx = response.optString("credit_idx");
                ret.mObj1 = _data;
            }
        }
        return ret;
    }
    //충전시간 조회
    public static ApiResult charger_reserve_list(Context mContext,SendData data) throws Exception{
        // Fetches the taken time windows of charger_idx on start_date, as a flat list of TimeData.
        // This is the same shape that station_view nests per charger.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/reserve_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));
            attrs.add(new BasicNameValuePair("start_date", data.start_date));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");
                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG","_size = "+_size);

                ArrayList<TimeData> mData = new ArrayList<>();

                // With no list in the reply, the loop does not run and an empty list is returned.
                for (int j = 0; j < _size; j++) {
                    TimeData _TData = new TimeData();
                    JSONObject inObj = list.getJSONObject(j);
                    _TData.start_time = inObj.optString("start_time");
                    _TData.end_time = inObj.optString("end_time");

                    mData.add(_TData);
                }
                // mObj1 holds an ArrayList of TimeData with the start_time and end_time strings
                // unchanged.
                ret.mObj1 = mData;
            }
        }
        return ret;
    }
    //결재하기
    public static ApiResult buy(Context mContext,SendData data) throws Exception{
        // Pays for a product given pay_class, tran_idx and coupon_idx. Instead of a model object,
        // the reply's balance_point goes to sResult1 and reservation_yn to sResult2.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/product/buy";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
			attrs.add(new BasicNameValuePair("pay_class", data.pay_class));
            attrs.add(new BasicNameValuePair("tran_idx", data.tran_idx));
            // coupon_idx is always sent; if SendData holds null, the pair carries that null into
            // the encoder.
            attrs.add(new BasicNameValuePair("coupon_idx", data.coupon_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // sResult1 and sResult2 are plain strings. They become "" when the keys are
                // missing, and mObj1 is not set by this method.
                ret.sResult1 = response.optString("balance_point");
                ret.sResult2 = response.optString("reservation_yn");
            }
        }
        return ret;
    }
    //고장신고
    public static ApiResult destroyed_report(Context mContext,SendData data) throws Exception{
        // Reports a faulty charger with a memo and any number of photo strings. Only the status is
        // read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/destroyed_report";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));
            attrs.add(new BasicNameValuePair("call_memo", data.call_memo));

            // _Photo must be a non-null list of strings, or size() throws. Each string is sent as
            // an ordinary url-encoded form field, not as a multipart upload. Names count from 1,
            // so two photos become file1 and file2.
            for(int i = 0;i < data._Photo.size();i++) {
                attrs.add(new BasicNameValuePair("file" + (i + 1), data._Photo.get(i)));
            }

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //예약내역
    public static ApiResult mypage_reserve_list(Context mContext,SendData data) throws Exception{
        // Fetches the user's reservations. No current_page is sent, although total_page is still
        // read into the CListData.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/reserve_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                CListData _CListData = new CListData();
                _CListData.total_page = response.optInt("total_page");
                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                for (int i = 0; i < _size; i++) {
                    JSONObject obj = list.getJSONObject(i);
                    ChargerModel _data = new ChargerModel();
                    // reserve_idx is the value that reserve_cancel and charger_control send back
                    // under the same name.
                    _data.reserve_idx = obj.optString("reserve_idx");
                    _data.charger_id = obj.optString("charger_id");
                    _data.charger_name = obj.optString("charger_name");
                    _data.charger_type = obj.optString("charger_type");
                    _data.station_name = obj.optString("station_name");
                    _data.station_address = obj.optString("station_address");
                    // Coordinates can be NaN when missing, as in the other station readers.
                    _data.station_lat = obj.optDouble("station_lat");
                    _data.station_lng = obj.optDouble("station_lng");
                    _data.charger_name = obj.optString("charger_name");
                    _data.use_point = obj.optString("use_point");
                    _data.use_time = obj.optString("use_time");
                    _data.start_date = obj.optString("start_date");
                    _data.start_time = obj.optString("start_time");
                    _data.end_time = obj.optString("end_time");

                    // Entries go into _ChargerModel, as in use_list, so the same list adapters can
                    // read both.
                    _CListData._ChargerModel.add(_data);
                }
                ret.mObj1 = _CListData;
            }
        }
        return ret;
    }
    //충전하기
    public static ApiResult reserve_proc(Context mContext,SendData data) throws Exception{
        // Confirms a reservation with charger_idx, start_date, start_time, charge_time, credit,
        // credit_idx, coupon_idx and qr. The updated balance_point comes back in sResult1.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/reserve_proc";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));
            attrs.add(new BasicNameValuePair("start_date", data.start_date));
            attrs.add(new BasicNameValuePair("start_time", data.start_time));
            attrs.add(new BasicNameValuePair("charge_time", data.charge_time));
            // credit and credit_idx are normally the values credit_list returned for the same
            // charger and times.
            attrs.add(new BasicNameValuePair("credit", data.credit));
            attrs.add(new BasicNameValuePair("credit_idx", data.credit_idx));
            attrs.add(new BasicNameValuePair("coupon_idx", data.coupon_idx));
            attrs.add(new BasicNameValuePair("qr", data.qr+""));


            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // Only sResult1 is set; sResult2 and mObj1 are left as ApiResult creates them.
                ret.sResult1 = response.optString("balance_point");
            }
        }
        return ret;
    }
    //예약취소하기
    public static ApiResult reserve_cancel(Context mContext,SendData data) throws Exception{
        // Cancels one reservation by reserve_idx for user_idx. Only the status is read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/reserve_cancel";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("reserve_idx", data.reserve_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //쿠폰 리스트
    public static ApiResult coupon_list(Context mContext,SendData data) throws Exception{
        // Lists coupons for user_idx. The type and charger_idx filters are forwarded as given, and
        // each entry becomes a CouponData with its terms and display fields.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/coupon_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("type", data.type));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                ArrayList<CouponData> _list = new ArrayList<>();
                for (int i = 0; i < _size; i++) {

                    CouponData _data = new CouponData();
                    JSONObject obj = list.getJSONObject(i);
                    // coupon_idx is the value that buy and reserve_proc send under the same name.
                    _data.coupon_idx = obj.optString("coupon_idx");
                    _data.coupon_condition = obj.optString("coupon_condition");
                    _data.coupon_point = obj.optString("coupon_point");
                    _data.coupon_unit = obj.optString("coupon_unit");
                    _data.coupon_cal_type = obj.optString("coupon_cal_type");
                    _data.coupon_cal_point = obj.optString("coupon_cal_point");
                    _data.coupon_type = obj.optString("coupon_type");
                    _data.coupon_img = obj.optString("coupon_img");
                    _data.coupon_name = obj.optString("coupon_name");
                    _data.coupon_date = obj.optString("coupon_date");
                    _data.coupon_where = obj.optString("coupon_where");

                    _list.add(_data);
                }
                // mObj1 holds an ArrayList of CouponData, empty when the reply has no list.
                ret.mObj1 = _list;
            }
        }
        return ret;
    }
    //이벤트 쿠폰리스트
    public static ApiResult event_list(Context mContext,SendData data) throws Exception{
        // Lists events for user_idx. Each event and its attached coupon details are read into
        // CouponData, so coupons and events share one model type.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/event/event_list";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                ArrayList<CouponData> _list = new ArrayList<>();
                for (int i = 0; i < _size; i++) {

                    CouponData _data = new CouponData();
                    JSONObject obj = list.getJSONObject(i);
                    _data.event_idx = obj.optString("event_idx");
                    _data.event_name = obj.optString("event_name");
                    _data.event_img = obj.optString("event_img");
                    _data.event_date = obj.optString("event_date");
                    _data.event_mobile_text = obj.optString("event_mobile_text");
                    _data.event_web_text = obj.optString("event_web_text");
                    _data.coupon_idx = obj.optString("coupon_idx");
                    _data.coupon_date = obj.optString("coupon_date");
                    _data.coupon_condition = obj.optString("coupon_condition");
                    // coupon_rest_cnt uses optInt and becomes 0 when absent, just as it would if
                    // none were left.
                    _data.coupon_rest_cnt = obj.optInt("coupon_rest_cnt");
                    _data.coupon_receive = obj.optString("coupon_receive");

                    _list.add(_data);
                }
                ret.mObj1 = _list;
            }
        }
        return ret;
    }
    //쿠폰 받기
    public static ApiResult coupon_receive(Context mContext,SendData data) throws Exception{
        // Claims the coupon_idx taken from an event_list entry for user_idx. Only the status is
        // read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/event/coupon_receive";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("coupon_idx", data.coupon_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //충전소 현황
    public static ApiResult charger_control(Context mContext,SendData data) throws Exception{
        // Reads the live state of one charger for charger_id and reserve_idx. The flat reply
        // fields, such as end time, charge status, use_watt and credit, are copied into one
        // ChargerModel.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/charger_control";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_id", data.charger_id));
            attrs.add(new BasicNameValuePair("reserve_idx", data.reserve_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                // Unlike the list readers, a single ChargerModel is built straight from the
                // top-level reply.
                ChargerModel _data = new ChargerModel();
                _data.charger_idx = response.optString("charger_idx");
                _data.charger_id = response.optString("charger_id");
                _data.charger_name = response.optString("charger_name");
                _data.charger_type = response.optString("charger_type");
                _data.setting_time = response.optString("setting_time");
                _data.end_date = response.optString("end_date");
                _data.end_time = response.optString("end_time");
                _data.charging_time = response.optString("charging_time");
                _data.certification_type = response.optString("certification_type");
                _data.charge_status = response.optString("charge_status");
                _data.user_charging = response.optString("user_charging");
                _data.use_watt = response.optString("use_watt");
                _data.credit = response.optString("credit");
                ret.mObj1 = _data;
            }
        }
        return ret;
    }
    //지오코딩
    public static ApiResult juso(Context mContext,SendData data) throws Exception{
        // Looks up addresses for the search keyword and returns AddrData entries with address1,
        // road_address, jibun_address and post_number.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/common/juso";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("keyword", data.keyword));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");

                JSONArray list = response.optJSONArray("list");

                int _size = 0;
                if (list != null)
                    _size = list.length();
                kog.e("DBG", "_size = " + _size);

                // The AddrData fields map onto the post_number, address1 and address2 inputs of
                // update_address, join_regular and b2b_join.
                ArrayList<AddrData> mData = new ArrayList<>();

                for (int i = 0; i < _size; i++) {
                    AddrData _data = new AddrData();
                    JSONObject obj = list.getJSONObject(i);
                    _data.address1 = obj.optString("address1");
                    _data.road_address = obj.optString("road_address");
                    _data.jibun_address = obj.optString("jibun_address");
					_data.post_number = obj.optString("post_number");
                    mData.add(_data);
                }
                ret.mObj1 = mData;
            }
        }
        return ret;
    }
    //call_center
    public static ApiResult call_center(Context mContext,SendData data) throws Exception{
        // Sends user_idx with the lat and lng strings. Only result and result_msg come back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/mypage/call_center";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
			attrs.add(new BasicNameValuePair("lat", data.lat));
            attrs.add(new BasicNameValuePair("lng", data.lng));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //충전시작
    public static ApiResult charger_start(Context mContext,SendData data) throws Exception{
        // Starts charging on charger_idx. The reply's end_date goes to sResult1 and end_time to
        // sResult2, both "" when absent.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/charger_start";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
                ret.sResult1 = response.optString("end_date");
                ret.sResult2 = response.optString("end_time");
            }
        }
        return ret;
    }
    //충전멈춤
    public static ApiResult charger_stop(Context mContext,SendData data) throws Exception{
        // Stops charging on charger_idx for user_idx. Only the status is read back.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/charger/charger_stop";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("user_idx", data.user_idx));
            attrs.add(new BasicNameValuePair("charger_idx", data.charger_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);

            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else {
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //b2b 인증번호 받기
    public static ApiResult b2b_sms_auth_key(Context mContext,SendData data) throws Exception{
        // Asks for an SMS code by phone_number alone. Unlike sms_auth_key, no user_idx is sent, so
        // it works before any account id exists.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/b2b_sms_auth_key";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //b2b 인증번호 확인
    public static ApiResult b2b_sms_auth_check(Context mContext,SendData data) throws Exception{
        // Checks the SMS code against the phone_number instead of a user_idx, the counterpart of
        // b2b_sms_auth_key.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/b2b_sms_auth_check";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("auth_key", data.auth_key));
			attrs.add(new BasicNameValuePair("phone_number", data.phone_number));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
    //가입하기
    public static ApiResult b2b_join(Context mContext,SendData data) throws Exception{
        // Creates a company account under company_idx, with profile, address, car_number,
        // membership_card and car_idx. Unlike join_normal, no user data is read back, only the
        // status.
        ApiResult ret = new ApiResult();
        String url = SERVER_URL+"/account/b2b_join";

        if(NetCheck.NetStateCheck(mContext) == NetCheck.NETWORK_DISCONNECTED){
            ret.error_code = ApiResult.ERR_DISCONNECT_NETWORK;
        }else{
            ArrayList<NameValuePair> attrs = new ArrayList<>();
            attrs.add(new BasicNameValuePair("key", data.key));
            attrs.add(new BasicNameValuePair("company_idx", data.company_idx));
            attrs.add(new BasicNameValuePair("user_name", data.user_name));
            attrs.add(new BasicNameValuePair("email", data.email));
            attrs.add(new BasicNameValuePair("phone_number", data.phone_number));
            attrs.add(new BasicNameValuePair("password", data.password));
            attrs.add(new BasicNameValuePair("sex", data.sex));
            attrs.add(new BasicNameValuePair("birthday", data.birthday));
            attrs.add(new BasicNameValuePair("post_number", data.post_number));
            attrs.add(new BasicNameValuePair("address1", data.address1));
            attrs.add(new BasicNameValuePair("address2", data.address2));
            attrs.add(new BasicNameValuePair("car_number", data.car_number));
            attrs.add(new BasicNameValuePair("membership_card", data.membership_card));
            // Fourteen pairs in all, the most of any endpoint here; null fields are passed on
            // unchanged.
            attrs.add(new BasicNameValuePair("car_idx", data.car_idx));

            String json_str = postUrlContent(url, attrs);
            JSONObject response = new JSONObject(json_str);


            if(json_str==null || TextUtils.isEmpty(json_str)){
                ret.error_code = ApiResult.ERR_JSON;
            }else{
                ret.result = response.optInt("result");
                ret.result_msg = response.optString("result_msg");
            }
        }
        return ret;
    }
	
	
    /**
     * Performs one blocking POST and returns the body as a string. A new DefaultHttpClient is made
     * on every call, so no connection or cookie state carries over from one request to the next.
     */
    protected static String postUrlContent(String url, ArrayList<NameValuePair> attrs) throws Exception{
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        // The timeouts are set on this request's own parameters, so they apply only to this POST.
        HttpParams params = post.getParams();
        // Limits how long opening the connection may take, to CONNECTION_TIME_OUT (60 seconds).
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
        // Limits the silence between received data, not the total transfer, so a slow but steady
        // reply can take longer than 60 seconds.
        HttpConnectionParams.setSoTimeout(params, CONNECTION_TIME_OUT);

        // The pairs are url-encoded in UTF-8 in list order, so non-ASCII values such as names or
        // addresses are sent as percent-encoded UTF-8 bytes.
        UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(attrs, HTTP.UTF_8);
        post.setEntity(entityRequest);
        // Any HTTP status is accepted; the body returned with it, whatever it is, goes to the
        // caller's JSON parse.
        HttpResponse response = client.execute(post);

        // Reads the whole body into memory and decodes it as UTF-8.
        String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        // Parameter values and the response body may hold passwords and keys, so only names and length are logged
        StringBuffer sb = new StringBuffer();
        // Builds a log line in query form. For example, a call with key and user_idx logs
        // url?key=***&user_idx=***. With no pairs, only the URL is logged.
        sb.append(url);
        for(int i = 0;i < attrs.size();i++){
            if(i == 0)
                sb.append("?");
            else
                sb.append("&");
            sb.append(attrs.get(i).getName()+"=***");
        }

        kog.e("DBG", "post = " + sb.toString());
        // A null body is logged as length 0; the body itself is returned unchanged.
        kog.e("DBG","result length = "+(responseString == null ? 0 : responseString.length()));
        return responseString;
    }


    /**
     * Maps the device's active network onto four codes. The endpoint methods only compare the
     * result with NETWORK_DISCONNECTED.
     */
    public static class NetCheck {
        public static final int NETWORK_CONNECTED_3G = 0;
        public static final int NETWORK_CONNECTED_WIFI = 1;
        public static final int NETWORK_CONNECTED_ETC = 2;
        /**
         * The one negative code, and the only one that makes an endpoint skip its request.
         */
        public static final int NETWORK_DISCONNECTED = -1;

        /**
         * Returns NETWORK_DISCONNECTED when there is no active network or it is not connected.
         * Otherwise it returns the Wi-Fi, mobile or catch-all code according to the network type.
         */
        public static int NetStateCheck(Context mCtx) {
            ConnectivityManager cm = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no default network, and that case
            // falls through to the disconnected default below.
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Starting from the disconnected code means any path that sets nothing reports no
            // connection.
            int nStateCode = NETWORK_DISCONNECTED;


            if (info != null) {
                boolean isConnect = info.isConnected();
                // An active network that is not yet connected, such as one still connecting,
                // counts as disconnected.
                if (!isConnect) {
                    nStateCode = NETWORK_DISCONNECTED;
                }
                else {
                    // TYPE_WIFI maps to 1 and TYPE_MOBILE to 0. Every other type lands in the
                    // default branch.
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_WIFI: {
                            nStateCode = NETWORK_CONNECTED_WIFI;
                        } break;
                        case ConnectivityManager.TYPE_MOBILE: {
                            nStateCode = NETWORK_CONNECTED_3G;
                        } break;
                        default: {
                            // Other connected types, such as Ethernet, get code 2, which the
                            // endpoints treat the same as Wi-Fi or mobile.
                            nStateCode = NETWORK_CONNECTED_ETC;
                        } break;
                    }
                }
            }
            return nStateCode;
        }
    }
}
