/*
 * Groups one input row's views as public fields that callers fill and read directly; only
 * mEditArray starts non-null, as an empty list.
 */
package kr.co.galtevio.chargev.CustomUi;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class InputView
{
    public View mView;
    public EditText mEdit;
    public TextView mText2;
    public TextView mTitle;
    public Spinner mSpinner;
    public ArrayList<EditText> mEditArray = new ArrayList<EditText>();

}
