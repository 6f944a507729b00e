/*
 * Shows the other-charger registration layout under the app's custom title bar and closes only
 * when the back icon is tapped.
 */
package kr.co.galtevio.chargev.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.R;

public class OtherChargerReg extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.other_charger_reg);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        AppSt.getBar(this, getWindow(), getClass(), true);

        // The back icon belongs to the custom title layout, so it is found through the window
        // after setFeatureInt has installed that layout.
        getWindow().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
