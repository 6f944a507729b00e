package kr.co.galtevio.chargev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import kr.co.galtevio.chargev.Model.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPreferenceTest {

	@Test
	public void loginDataRoundTripsEveryField() throws Exception {
		LoginData d = new LoginData();
		for (Field f : LoginData.class.getFields()) f.set(d, f.getName() + "-값");
		new SettingPreference(RuntimeEnvironment.getApplication()).setLoginData(d);
		LoginData back = new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData();
		LoginData garbage = AppSt.getLoginJson("{not json");
		for (Field f : LoginData.class.getFields()) {
			assertEquals(f.getName() + "-값", f.get(back));
			assertNull(f.get(garbage));
		}
	}
}
