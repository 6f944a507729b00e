/*
 * A plain View with the three standard constructors, including the one used for XML inflation, and
 * no drawing or behaviour of its own.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TimeView extends View {
	public TimeView(Context context) {
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
