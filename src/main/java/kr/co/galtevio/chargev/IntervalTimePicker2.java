/*
 * Shows a time picker limited to short intervals: the hour column offers 0 to 3 and the minute
 * column offers 00 to 50 in steps of ten. The built-in hour and minute wheels are found through
 * the platform's internal id class. Any failure is only printed, and the standard picker is left
 * as it was.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

public class IntervalTimePicker2 extends TimePicker {

    public IntervalTimePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {

            // The wheel ids are not public, so they are looked up by field name at run time.
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            NumberPicker mHour = (NumberPicker) findViewById(classForid.getField("hour").getInt(null));
            mHour.setMinValue(0);
            mHour.setMaxValue(3); // max value
            // The range is set before the labels because NumberPicker rejects a label array
            // shorter than max minus min plus one.
            mHour.setDisplayedValues( new String[] {"0","1","2","3"} );


            mHour.setOnLongPressUpdateInterval(100);

            NumberPicker numberPicker = (NumberPicker) findViewById(classForid.getField("minute").getInt(null));
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(5); // max value
            // The wheel's value is an index into these labels, not minutes: a value of 3 shows
            // "30".
            numberPicker.setDisplayedValues( new String[] {"00","10","20","30","40","50"} );

            numberPicker.setOnLongPressUpdateInterval(100);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
