/*
 * Login screen with three ways in: an email and password form, the Naver OAuth login button, and a
 * separate Google sign-in activity. Each path ends by sending a "LOGIN" request through NetApi. On
 * success, the user fields from the reply are copied into the shared mLoginData, saved through
 * SettingPreference, and the activity finishes. The Naver path runs in order: the OAuth handler
 * fires, RequestApiTask fetches the profile XML off the UI thread, and XML_NAVER pulls out email
 * and name before sending LOGIN. Further image buttons open member-join, info and payment screens.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginDefine;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.ui.view.OAuthLoginButton;

import java.io.StringReader;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Network.NetApi.NetResult;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginActivity extends Activity
{
	/********************네아로 사용*******************/
	private static final String TAG = "OAuthSampleActivity";
	/**
	 * Client id and secret passed to OAuthLogin.init in onCreate, together with the app name.
	 */
	private	static String OAUTH_CLIENT_ID		= "YOUR_NAVER_CLIENT_ID";
    private static String OAUTH_CLIENT_SECRET	= "YOUR_NAVER_CLIENT_SECRET";
    /**
     * Assigned in onCreate after the handler object is built. The handler only reads it when a
     * login finishes, so it is set by then. RequestApiTask also reads it for token calls.
     */
    private Context mContext;
    
    private OAuthLoginButton mOAuthLoginButton;
    private OAuthLogin mOAuthLoginInstance;
    private OAuthLoginHandler mOAuthLoginHandler;
	/******************네아로 사용*********************/
    
    /********************PM Logic*******************/
	private final int REQ_TEST = 12012;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which launched
	 * screen returned.
	 */
	private final int REQ_GOOGLE = 2;
	private final int REQ_BMW	   = 3;
	private	final int REQ_HD 	   = 4;
	
	
	/**
	 * mLoginData is shared by every login path. Each one overwrites some of its fields and then
	 * saves the whole object with mPreference.setLoginData.
	 */
	SettingPreference mPreference;
	LoginData mLoginData;
	/**
	 * The initial true is replaced by the stored auto-login flag in onCreate before anything reads
	 * it.
	 */
	boolean isAuto = true;
	
	ImageView img_auto;
	EditText mEditLogin;
	EditText mEditPw;
	/********************PM Logic*******************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout set with
		// setFeatureInt after it; Android enforces this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.login_activity);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		AppSt.getBar(this, getWindow(), getClass(), true);
		
		getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		mPreference = new SettingPreference(this);
		// Starts from the stored login data, so fields no later reply touches keep their saved
		// values.
		mLoginData = mPreference.getLoginData();
		kog.e("KDH", "email = " + mLoginData.email);
			/********************네아로 사용*******************/
			mOAuthLoginHandler = new OAuthLoginHandler()
			{
		        @Override
		        public void run(boolean success)
		        {
		        	kog.e("KDH", "success = " + success);
		        	
		            // On success, the profile request is started in the background. On failure,
		            // the library's last error code and description are shown in a toast.
		            if(success)
		            {
		                String accessToken = mOAuthLoginInstance.getAccessToken(mContext);
		                String refreshToken = mOAuthLoginInstance.getRefreshToken(mContext);
		                long expiresAt = mOAuthLoginInstance.getExpiresAt(mContext);
		                String tokenType = mOAuthLoginInstance.getTokenType(mContext);
		                
		                new RequestApiTask().execute();
		            }
		            else 
		            {
		                String errorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
		                String errorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
		                Toast.makeText(mContext, "errorCode:" + errorCode + ", errorDesc:" + errorDesc, Toast.LENGTH_SHORT).show();
		            }
		        }
		    };
		    
			// Set before init so the library is configured when the instance is initialised.
			OAuthLoginDefine.DEVELOPER_VERSION = false;
			mContext = this;
			mOAuthLoginButton = (OAuthLoginButton) findViewById(R.id.buttonOAuthLoginImg);
			mOAuthLoginButton.setOAuthLoginHandler(mOAuthLoginHandler);
			mOAuthLoginInstance = OAuthLogin.getInstance();
			mOAuthLoginInstance.init(mContext, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, getString(R.string.app_name));
			mOAuthLoginButton.setBgResourceId(R.drawable.login_naver_btn);
			/********************네아로 사용*******************/
			
			
			ImageView img_google = (ImageView)findViewById(R.id.imageView1);
			img_google.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(LoginActivity.this, SignInActivity.class);
					startActivityForResult(it, REQ_GOOGLE);
				}
			});
			
			ImageView img_bmw = (ImageView)findViewById(R.id.imageView2);
			img_bmw.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(LoginActivity.this, JoinMember4.class);
					it.putExtra("kind", AppSt.CAR_BMW);
					startActivityForResult(it, REQ_BMW);
				}
			});
			
			ImageView img_hyun = (ImageView)findViewById(R.id.imageView3);
			img_hyun.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(LoginActivity.this, JoinMember4.class);
					it.putExtra("kind", AppSt.CAR_HD);
					startActivityForResult(it, REQ_HD);
				}
			});
			
			/**********PM Logic*************/
			img_auto = (ImageView)findViewById(R.id.imageView);
			mEditLogin = (EditText)findViewById(R.id.editText1);
			mEditPw = (EditText)findViewById(R.id.editText2);
			// Restores the saved auto-login choice so the check image matches it on first display.
			isAuto = mPreference.getLoginAuto(); //처음 시작
			img_auto.setBackgroundResource(isAuto ? R.drawable.login_idpw_check_on : R.drawable.login_idpw_check_off);
			img_auto.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each tap flips the flag, swaps the check image and saves the new value at
					// once, with no separate confirm step.
					isAuto = !isAuto;
					img_auto.setBackgroundResource(isAuto ? R.drawable.login_idpw_check_on : R.drawable.login_idpw_check_off);
					mPreference.setLoginAuto(isAuto);
				}
			});
			
			ImageView btn11 = (ImageView)findViewById(R.id.button11);
			btn11.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String id = mEditLogin.getText().toString();
					String pw = mEditPw.getText().toString();
					
					// The id is checked before the password, so only one message shows at a time.
					// For example, with both fields empty, fail_msg1 is formatted with the id
					// field's hint only.
					if(id.length() == 0)
					{
						String msg = String.format(getString(R.string.fail_msg1), mEditLogin.getHint());
						AppSt.DialogShow(LoginActivity.this, msg);
					}
					else if(pw.length() == 0)
					{
						String msg = String.format(getString(R.string.fail_msg1), mEditPw.getHint());
						AppSt.DialogShow(LoginActivity.this, msg);
					}
					else
					{
						SendData _data = new SendData();
						_data.SendMsg = getString(R.string.SendMsg);
						_data.NET_ID = "LOGIN";
						// The trimmed email goes into both the request and mLoginData in one
						// assignment. The password is sent untrimmed.
						_data.email = mLoginData.email = mEditLogin.getText().toString().trim();
						_data.password = mEditPw.getText().toString();
						_data.push_id = mPreference.getRegId();
						_data.islogin = true;
						// islogin is true on this form path and false on the Naver and Google
						// paths.
						new NetApi(LoginActivity.this, _data, new NetResult()
						{
							@Override
							public void onResponse(ApiResult _result)
							{
								// Unlike the other two login paths, this reply's password is also
								// copied into the saved data.
								LoginData _Ldata = (LoginData)_result.mObj1;
								
								mLoginData.user_idx 	   = _Ldata.user_idx;
								mLoginData.user_level 	   = _Ldata.user_level;
								mLoginData.user_name	   = _Ldata.user_name;
								mLoginData.balance_point   = _Ldata.balance_point;
								mLoginData.reservation_yn  = _Ldata.reservation_yn;
								mLoginData.roaming_yn 	   = _Ldata.roaming_yn;
								mLoginData.phone_number	   = _Ldata.phone_number;
								mLoginData.password 	   = _Ldata.password;
								
								mPreference.setLoginData(mLoginData);
								finish();
							}
							
							@Override
							public void onResponseFail(ApiResult _result)
							{
								// A null failure result shows nothing.
								if(_result != null)
									AppSt.DialogShow(LoginActivity.this, _result.result_msg);
							}
						});
					}
				}
			});
			
			// Views are matched by id, not by position. A click on the first view shows a notice
			// dialog. Any other view opens MyLogInfo with its index as "tag"; for example, a click
			// on textView12 sends tag 2.
			final int[] text_join_id = {R.id.textView10, R.id.textView11, R.id.textView12};
			TextView[] text_join = new TextView[text_join_id.length];
			
			for(int i = 0; i < text_join_id.length; i++)
			{
				text_join[i] = (TextView)findViewById(text_join_id[i]);
				// The index stored here is read back in the click handler as the "tag" extra.
				text_join[i].setTag(i);
				text_join[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(v.getId() != text_join_id[0])
						{
							// This inner i shadows the outer loop variable and searches for the
							// clicked view's position by id.
							for(int i = 0; i < text_join_id.length; i++)
							{
								if(v.getId() == text_join_id[i])
								{
									Intent it = new Intent(LoginActivity.this, MyLogInfo.class);
									it.putExtra("tag", (Integer)text_join[i].getTag());
									startActivity(it);
									break;
								}
							}
						}
						else
							AppSt.DialogShow(LoginActivity.this, "정규 서비스는 8월중 개시 예정 입니다");
					}
				});
			}
			
			/******PM테스트**********/
			Button btn_test = (Button)findViewById(R.id.button3);
			btn_test.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Fills a ProductModel with fixed goods, amount and buyer details. The same
					// name, phone and email are also written into mLoginData in memory only;
					// nothing here saves them.
					Intent it = new Intent(LoginActivity.this, AppCallSample.class);
					ProductModel _data = new ProductModel();
					_data.P_GOODS = "테스트 굿즈";
					_data.P_AMT	  = "5000";
					mLoginData.user_name = "홍길동";
					_data.P_UNAME = "홍길동";
					mLoginData.phone_number = "01000000000";
					_data.P_MOBILE = mLoginData.phone_number;
					mLoginData.email = "tester@mail.example";
					_data.P_EMAIL = mLoginData.email;
					it.putExtra("data", _data);
					startActivityForResult(it, AppSt.REQ_PAYMENT);
				}
			});
	}
	
	@Override
	protected void onResume()
	{
		// Set before super.onResume so the keyboard stays hidden each time the screen returns to
		// the front.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around the blocking profile request. The
	 * dialog shown before the request is dismissed before the reply is parsed.
	 */
	private class RequestApiTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute()
		{
			mDialog = ProgressDialog.show(LoginActivity.this, "", LoginActivity.this.getString(R.string.login_naver), true);
		}
		
	    @Override
	    protected String doInBackground(Void... params)
	    {
	    	kog.e("KDH", "RequestApiTask ");
	        String url = "https://openapi.naver.com/v1/nid/getUserProfile.xml";
	        String at = mOAuthLoginInstance.getAccessToken(mContext);
	        // Reads the access token stored by the library after login and uses it to call the
	        // profile URL. The reply is returned as a raw string.
	        return mOAuthLoginInstance.requestApi(mContext, at, url);
	    }

	    @Override
	    protected void onPostExecute(String content)
	    {
	    	kog.e("KDH", "content = " + content);
	    	
	    	if(mDialog != null)
	    		mDialog.dismiss();
	    	
	    	XML_NAVER(content);
	    }
	}
	
	/**
	 * Pulls email and name from the profile XML, then logs in with them. sTag holds the name of
	 * the most recent start or end tag, and each trimmed TEXT event is compared to it without
	 * regard to case. For example, in a name element holding Kim, the name tag sets sTag, then the
	 * text Kim is stored in user_name.
	 */
	private void XML_NAVER(String content)
	{
		String email = "", user_name = "";
		XmlPullParser parser = null;
		
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// When content is empty, parser stays null. The parsing block then ends at its first
			// call, and email and user_name keep their empty defaults.
			if(TextUtils.isEmpty(content) == false)
			{
			   xpp.setInput( new StringReader(content) );
			   parser = xpp;
			}
		}
		catch(Exception e){}
		
		try
		{
			int eventType = parser.getEventType();
			String sTag = "";
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
					break;
						
				    case XmlPullParser.START_TAG:
				    	sTag = parser.getName().trim();
				    break;
				    
				    case XmlPullParser.END_TAG:
				       sTag = parser.getName().trim();
				    break;
				       
				    case XmlPullParser.TEXT:
				    	String value = parser.getText().trim();
				    	
				    	kog.e("KDH", "TAG = " + sTag + "   value = " + value);
				    	
				    	if("email".equalsIgnoreCase(sTag))
				    		email = value;
				    	
				    	if("name".equalsIgnoreCase(sTag))
				    	{
				    		user_name = value;
				    		kog.e("KDH", "name = " + user_name);
				    	}
				    break;
				}
				
				// next() advances one event at a time until END_DOCUMENT ends the loop.
				eventType = parser.next();
			}
		}
		catch(Exception e){}
		
		//network
		SendData _data = new SendData();
		// Uses login_sendMsg rather than the SendMsg string used by the form login.
		_data.SendMsg = getString(R.string.login_sendMsg);
		_data.NET_ID = "LOGIN";
		mLoginData.email = email;
		_data.email = mLoginData.email;
		mLoginData.user_name = user_name;
		_data.user_name = mLoginData.user_name;
		_data.push_id = mPreference.getRegId();
		// Sends email and name from the profile with no password, flagged as a non-form login.
		_data.islogin = false;
		new NetApi(this, _data, new NetResult()
		{
			@Override
			public void onResponse(ApiResult _result)
			{
				// Copies the same reply fields as the form path, apart from password, before
				// saving and closing.
				LoginData _Ldata = (LoginData)_result.mObj1;
				
				mLoginData.user_idx 	   = _Ldata.user_idx;
				mLoginData.user_level 	   = _Ldata.user_level;
				mLoginData.user_name	   = _Ldata.user_name;
				mLoginData.balance_point   = _Ldata.balance_point;
				mLoginData.reservation_yn  = _Ldata.reservation_yn;
				mLoginData.roaming_yn 	   = _Ldata.roaming_yn;
				mLoginData.phone_number	   = _Ldata.phone_number;
				mPreference.setLoginData(mLoginData);
				
				finish();
			}
			
			@Override
			public void onResponseFail(ApiResult _result)
			{
				if(_result != null)
					AppSt.DialogShow(LoginActivity.this, _result.result_msg);
			}
		});
	}
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK returns are acted on; cancelled returns are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			if(requestCode == REQ_GOOGLE)
			{
				// Re-reads both the preferences and the login data from storage, replacing the
				// copies made in onCreate.
				mPreference = new SettingPreference(this);
				mLoginData = mPreference.getLoginData();
				// LOGIN is sent only when a non-empty email is stored. Otherwise this return does
				// nothing.
				if(mLoginData.email != null && !TextUtils.isEmpty(mLoginData.email))
				{
					SendData _data = new SendData();
					_data.NET_ID = "LOGIN";
					_data.email = mLoginData.email;
					_data.user_name =mLoginData.user_name;
					_data.push_id = mPreference.getRegId();
					_data.islogin = false;
					new NetApi(this, _data, new NetResult()
					{
						@Override
						public void onResponse(ApiResult _result)
						{
							LoginData _Ldata = (LoginData)_result.mObj1;
							
							mLoginData.user_idx 	   = _Ldata.user_idx;
							mLoginData.user_level 	   = _Ldata.user_level;
							mLoginData.user_name	   = _Ldata.user_name;
							mLoginData.balance_point   = _Ldata.balance_point;
							mLoginData.reservation_yn  = _Ldata.reservation_yn;
							mLoginData.roaming_yn 	   = _Ldata.roaming_yn;
							mLoginData.phone_number	   = _Ldata.phone_number;
							mPreference.setLoginData(mLoginData);
						
							finish();
						}
						
						@Override
						public void onResponseFail(ApiResult _result)
						{
							if(_result != null)
								AppSt.DialogShow(LoginActivity.this, _result.result_msg);
						}
					});
					kog.e("KDH", "LOGIN !! " + mLoginData.email);
				}
			}
			else if(requestCode == REQ_GOOGLE  && data != null)
			{
				data.getStringExtra("qrCode");
			}
		}
	}
}
