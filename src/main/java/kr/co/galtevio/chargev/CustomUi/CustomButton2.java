/*
 * Same compound button as CustomButton but built from the custom_button2 layout. init must run
 * before setText or onClick, since both depend on the textView and R_1 found after inflation.
 */
package kr.co.galtevio.chargev.CustomUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.galtevio.chargev.R;

public class CustomButton2 extends RelativeLayout {
	public CustomButton2(Context context, String _text) {
		super(context);
		init(context);
		setText(_text);
	}

	/**
	 * XML constructor; leaves the caption as the layout defines it until setText is called.
	 */
	public CustomButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	RelativeLayout R_1;
	TextView textView;

	public void setText(String _text) {
		textView.setText(_text);
	}
	
	public void setText(int _text) {
		textView.setText(_text);
	}


	private void init(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_button2, this);
		textView = (TextView) findViewById(R.id.textView1);
		R_1 = (RelativeLayout) findViewById(R.id.R_1);
	}

	/**
	 * Clicks register on the inflated R_1 child rather than on this outer layout.
	 */
	public void onClick(View.OnClickListener listener) {
		R_1.setOnClickListener(listener);
	}
}
