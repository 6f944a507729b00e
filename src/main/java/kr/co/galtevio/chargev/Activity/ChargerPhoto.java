/*
 * Runs a screen for reporting a damaged charger, showing the charger's name, address and type from
 * the "data" intent extra and sending up to four photos with a memo to the server. Each of the
 * four photo slots is a PhotoData in mData holding its ImageView, file path and base64 string, and
 * a slot counts as empty when its path is null or empty. The gallery and camera buttons store the
 * first empty slot's index in cusPos, and onActivityResult fills that slot when the picker or
 * camera returns. Tapping a filled photo stores its index in delPos and asks PopupComm for a
 * yes/no before the slot is cleared. load_MySdImg scales to getWidth and getHeight, which
 * onWindowFocusChanged measures, so the views must be laid out before a picture is loaded.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.CustomUi.CustomButton;
import kr.co.galtevio.chargev.CustomUi.CustomButton2;
import kr.co.galtevio.chargev.Model.ChargerModel;
import kr.co.galtevio.chargev.Model.PhotoData;
import kr.co.galtevio.chargev.Model.SendData;
import kr.co.galtevio.chargev.Network.ApiResult;
import kr.co.galtevio.chargev.Network.NetApi;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.SettingPreference;
import kr.co.galtevio.chargev.kog;

public class ChargerPhoto extends Activity {

	View[] mView;
	/**
	 * Three info rows, filled in order with name, address and type; the reservation_text array
	 * needs at least three entries for the labels.
	 */
	int[] View_id = {R.id.view1,R.id.view2,R.id.view3};
	TextView[] text_label, text_data;
	
	/**
	 * One PhotoData is built per id, so a slot's index in mData equals its position here and the
	 * tag set on its ImageView.
	 */
	int[] img_id = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
	ImageView[] img_photo;
	
	ChargerModel mChargerModel;
	Uri mImageCameraUri;
	public static final String DIR_NAME = "/ChargerEV/";	
	/**
	 * Target size of each decoded photo, measured in onWindowFocusChanged and restored after
	 * recreation.
	 */
	int getWidth, getHeight;
	/**
	 * Request codes that onActivityResult uses, together with AppSt.POPUP_DIALOGYN, to tell which
	 * screen returned.
	 */
	final int TAKE_PICTURE = 1;
	final int TAKE_GALLERY = 2;
	
	ArrayList<PhotoData> mData = new ArrayList<PhotoData>();
	
	// 사진을 삭제할경우 사용하기 위한 객체 선언.
	int delPos;
	// 커스텀버튼 클릭시 사용하기 위한 객체 선언.
	int cusPos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charger_photo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		AppSt.getBar(this, getWindow(), getClass() , true);
		
		// 키보드 제어
		AppSt.KeyBoardDown(getWindow());
		getWindow().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 사진을 저장할 폴더를 만든다.
		File folder = new File(Environment.getExternalStorageDirectory() + DIR_NAME);		
		if ( !folder.exists() ){
			folder.mkdirs();
		}		
		
		// The charger shown here also supplies charger_idx for the report.
		mChargerModel = (ChargerModel)getIntent().getSerializableExtra("data");		
		// 카메라 앱이 열린 사이 화면이 다시 만들어져도 결과를 받을 수 있도록 복원한다.
		if (savedInstanceState != null) {
			// The camera result intent is not read, so the output URI, the target slot and the
			// sizes must come back from the saved state.
			mImageCameraUri = savedInstanceState.getParcelable("camera_uri");
			cusPos = savedInstanceState.getInt("cusPos");
			getWidth = savedInstanceState.getInt("getWidth");
			getHeight = savedInstanceState.getInt("getHeight");
		}
		String[] str = getResources().getStringArray(R.array.reservation_text);
		
		mView 		= new View[View_id.length];
		text_label 	= new TextView[View_id.length];
		text_data 	= new TextView[View_id.length];
		for ( int i = 0 ; i < View_id.length; i++){
			mView[i] 		= findViewById(View_id[i]);
			text_label[i] 	= (TextView)mView[i].findViewById(R.id.textView1);
			text_data[i] 	= (TextView)mView[i].findViewById(R.id.textView2);
			
			text_label[i].setText(str[i]);
		}
		kog.e("DEV", "station_address = " + mChargerModel.station_address);
		text_data[0].setText(mChargerModel.charger_name);
		text_data[1].setText(mChargerModel.station_address);
		text_data[2].setText(mChargerModel.charger_type);
		
		img_photo 	= new ImageView[img_id.length];		
		for ( int i = 0 ; i < img_id.length; i++){
			PhotoData _data = new PhotoData();				
			_data.img_photo = (ImageView) findViewById(img_id[i]);
			// The tag lets the shared click handler find which slot was tapped.
			_data.img_photo.setTag(i);
			_data.img_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					delPos = (int) v.getTag();
					// Only a filled slot opens the delete confirmation; tapping an empty one does
					// nothing.
					if ( (mData.get(delPos).path != null && !TextUtils.isEmpty(mData.get(delPos).path)) ){						
						Intent it = new Intent(ChargerPhoto.this, PopupComm.class);
						it.putExtra("ST", AppSt.POPUP_DIALOGYN);
						it.putExtra("text", getString(R.string.photo_text5));
						// The popup returns this tag, and onActivityResult clears delPos only when
						// it matches.
						it.putExtra("tag", AppSt.POPUP_TAG_DATA);
						startActivityForResult(it, AppSt.POPUP_DIALOGYN);
					}
				}
			});
			mData.add(_data);
			
		}
		
		final EditText editText = (EditText)findViewById(R.id.editText1);
		
		CustomButton2 CsBt1 = (CustomButton2)findViewById(R.id.cs_bt1);
		CsBt1.setText(R.string.photo_text3);
		CsBt1.onClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 갤러리로 이동하기 위한 동작.			
				for(int i = 0 ; i < mData.size() ; i++){
					if (mData.get(i).path == null || TextUtils.isEmpty(mData.get(i).path)){
						cusPos = i;
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
						intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, TAKE_GALLERY);
						break;
					}
				}
			}
		});
		
		CustomButton2 CsBt2 = (CustomButton2)findViewById(R.id.cs_bt2);
		CsBt2.setText(R.string.photo_text4);
		CsBt2.onClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 카메라로 이동하기 위한 동작.							
				for(int i = 0 ; i < mData.size() ; i++){
					if (mData.get(i).path == null || TextUtils.isEmpty(mData.get(i).path)){
						cusPos = i;
						// The file name joins the logged-in user_idx and the current time in
						// milliseconds, so each shot gets its own file in DIR_NAME.
						mImageCameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + DIR_NAME, SettingPreference.getInstance(ChargerPhoto.this).getLoginData().user_idx+String.valueOf(System.currentTimeMillis()) +".jpg"));
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCameraUri);
						startActivityForResult(intent, TAKE_PICTURE);
						break;
					}
				}
			}
		});
		
		CustomButton _confirm = (CustomButton)findViewById(R.id.confirm);
		_confirm.setText(R.string.photo_text1);
		_confirm.onClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 전송 로직
				
				SendData _data = new SendData();
				// Selects the damage report request on the server side.
				_data.NET_ID = "DESTROYED_REPORT"; // 파손정보 접수
				_data.SendMsg = getString(R.string.SendMsg);
				_data.user_idx = SettingPreference.getInstance(ChargerPhoto.this).getLoginData().user_idx;
				_data.charger_idx = mChargerModel.charger_idx;
				_data.call_memo = editText.getText().toString();
				// Photos are added in slot order, one entry per slot.
				for ( int i = 0 ; i < mData.size(); i++){
					_data._Photo.add(mData.get(i).base64Data);
				}
				
				
				new NetApi(ChargerPhoto.this, _data, new NetApi.NetResult() {

					@Override
					public void onResponse(ApiResult _result) {
						// On success, shows the server message, returns to the existing
						// MainActivity with clear-top and single-top, and closes this screen.
						Toast.makeText(ChargerPhoto.this, "" + _result.result_msg, Toast.LENGTH_SHORT).show();
						Intent it = new Intent(ChargerPhoto.this, MainActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(it);
						finish();
					}
					
					@Override
					public void onResponseFail(ApiResult _result) {
						// A failure with no result object shows nothing.
						if ( _result != null){
							AppSt.DialogShow(ChargerPhoto.this, _result.result_msg);
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 사진을 표시할 크기를 구하기 위한 동작.
		super.onWindowFocusChanged(hasFocus);
		// Only the first image view is measured and its size is used for all four; the values are
		// refreshed on every focus change.
		getWidth = mData.get(0).img_photo.getWidth()  - AppSt.getPixelToDp(this, 10);
		getHeight = mData.get(0).img_photo.getHeight() - AppSt.getPixelToDp(this, 10);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", mImageCameraUri);
		outState.putInt("cusPos", cusPos);
		outState.putInt("getWidth", getWidth);
		outState.putInt("getHeight", getHeight);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so the slot chosen in cusPos stays empty.
		if ( resultCode == RESULT_OK) {
			if ( requestCode == TAKE_PICTURE ){				
				// 촬영한 사진을 저장하기 위한 data를 cusPos(몇번째 레이아웃)에 넣기.
				mData.get(cusPos).path = mImageCameraUri.getPath();
				
				// Reads the file the camera wrote to mImageCameraUri.
				Bitmap selectedPhoto = load_MySdImg(ChargerPhoto.this, mData.get(cusPos).path);
				// 촬영한 사진을 이미지 뷰에 넣기.
				try {
					mData.get(cusPos).img_photo.setImageBitmap(selectedPhoto);
					// 촬영한 사진을 base64로 변환하여 임시 변수에 저장.				
					mData.get(cusPos).base64Data = AppSt.bitmapToByteArray(mData.get(cusPos).path);
					kog.e("DEV", ""+mData.get(cusPos).base64Data);
				} catch (OutOfMemoryError e) {
					// The slot is not treated as filled, so the next pick can reuse it.
					e.printStackTrace();
					// 변환하지 못한 사진은 보내지 않으므로 자리를 비운다.
					mData.get(cusPos).path = "";
					mData.get(cusPos).img_photo.setImageBitmap(null);
				}
			}else if( requestCode == TAKE_GALLERY){
				
				// 갤러리에서 가져온 사진에 대한 URI 값 으로 실제 저장된 경로 및 이름 정보를 STRING형태로 바꾸기 위한 동작.
				mData.get(cusPos).path = getImageNameToUri(data.getData());
				// 선택한 사진을 이미지 뷰에 넣기.			
				Bitmap selectedPhoto = load_MySdImg(ChargerPhoto.this, mData.get(cusPos).path);
				// 읽을 수 없는 사진(경로 없음, 디코딩 실패)이면 자리를 비워 둔다.
				if (selectedPhoto == null) {
					// Emptying the path lets the buttons choose this slot again.
					mData.get(cusPos).path = "";
					return;
				}
				mData.get(cusPos).img_photo.setImageBitmap(selectedPhoto);
				// 선택한 사진을 base64로 변환하여 임시 변수에 저장.								
				mData.get(cusPos).base64Data = AppSt.bitmapToByteArray(mData.get(cusPos).path);
				kog.e("DEV", "mData.get(cusPos).path = " + mData.get(cusPos).path);
				kog.e("DEV", ""+mData.get(cusPos).base64Data);
			}else if ( requestCode == AppSt.POPUP_DIALOGYN){
				kog.e("DEV", "POPUP_DIALOGYN ");
				if ( data != null){
					kog.e("DEV", "POPUP_DIALOGYN data");
					kog.e("DEV", "POPUP_DIALOGYN data = " + data.getStringExtra("tag"));
					// Clears the slot whose index was stored in delPos by the last tap.
					if (AppSt.POPUP_TAG_DATA.equals(data.getStringExtra("tag"))){
						mData.get(delPos).base64Data = "";
						mData.get(delPos).path = "";
						mData.get(delPos).img_photo.setImageBitmap(null);
					}
				}
				
			}
		}
	}
	
	
	public String getImageNameToUri(Uri data){
		String[] proj = { MediaStore.Images.Media.DATA };
		// Asks the media provider for the file path column of the picked image; a null cursor
		// gives a null path, and load_MySdImg then decodes nothing, so the gallery branch frees
		// the slot.
		Cursor cursor =  managedQuery( data, proj, null, null, null );
		if (cursor == null) return null;

		// Reads the file path column from the first row of the picked image's record, or gives
		// null when the provider returns no row.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (!cursor.moveToFirst()) return null;
		String imgPath = cursor.getString(column_index);
		kog.e("DEV", "imgPath = " + imgPath);
		
		return imgPath;
	}
	
	public Bitmap load_MySdImg(Context ctx , String path){
		kog.e("DEV" , "load_SDImg path = " + path);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at a quarter of each side, one sixteenth of the pixels, e.g. a 4000x3000 photo
		// becomes 1000x750 before scaling.
		opt.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        // A missing or undecodable file gives null, which the gallery branch treats as an empty
        // slot.
        if (bitmap == null) return null;
        
        // Stretches to getWidth by getHeight exactly, without keeping the photo's aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, getWidth, getHeight, true);
	}
	
}
