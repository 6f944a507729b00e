// 대체 화면: 결제 대행사 결제 화면 (외부 결제 서비스, 이 빌드에는 없음) - 항상 미승인
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.galtevio.chargev.Model.ProductModel;
import kr.co.galtevio.chargev.R;

public class AppCallSample extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProductModel _data = (ProductModel) getIntent().getSerializableExtra("data");
		TextView text = new TextView(this);
		text.setText(_data.P_GOODS + "\n" + String.format(getString(R.string.input_won), _data.P_AMT));
		setContentView(text);
		Toast.makeText(this, R.string.pg_msg1, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
