/*
 * Compound view that inflates the custom_left_menu layout into itself and keeps its label and
 * inner R_1 layout. Both constructors run init first, so the setters can use textView and R_1.
 */
package kr.co.galtevio.chargev.CustomUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.galtevio.chargev.R;

public class CustomLeftMenu extends RelativeLayout
{
	TextView	textView;
	LinearLayout R_1;

	public CustomLeftMenu(Context context, String _text)
	{
		super(context);
		init(context);
		setText(_text);
	}
	
	/**
	 * This constructor sets no text, leaving whatever the layout defines.
	 */
	public CustomLeftMenu(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public void setText(String _text) 
	{
		textView.setText(_text);   
    }
	
	/**
	 * The int is a string resource id that TextView resolves to text.
	 */
	public void setText(int _text) 
	{
		textView.setText(_text);
    }
	
	private void init(Context ctx)
	{
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_left_menu, this);
	
		textView = (TextView) findViewById(R.id.textView1);
		R_1 = (LinearLayout) findViewById(R.id.R_1);
	}
	
	/**
	 * The listener is attached to the inner R_1 layout, not to this view itself.
	 */
	public void onClick(View.OnClickListener listener)
	{
		R_1.setOnClickListener(listener);
	}
}
