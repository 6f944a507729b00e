/*
 * Reconfigures the platform TimePicker's internal minute spinner, found by its system id, to six
 * slots labelled in tens.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

// 분을 10분 단위로 보여주는 TimePicker (값 0..5 = 00..50분)
public class IntervalTimePicker extends TimePicker {

    public IntervalTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumberPicker minute = (NumberPicker) findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // Integer division maps the current minute to a slot. For example, 37 becomes 3, which is
        // shown as "30".
        int cur = minute.getValue() / 10;
        minute.setMinValue(0);
        minute.setMaxValue(5);
        minute.setDisplayedValues(new String[] {"00","10","20","30","40","50"});
        minute.setValue(cur);
        minute.setOnLongPressUpdateInterval(100);
    }
}
