/*
 * Builds a LoginData, serializes it with toJson and checks the JSON twice. The first pass sets
 * only the user name, a whitespace-only captcha and the default extras. The second pass adds the
 * password, the encrypt flag and a real captcha.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The data of a ucid login request to the account service (account.login's "data" object): unset
 * fields still go out as their defaults, a blank captcha is left out and the extras travel as "ex".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDataTest {

    @Test
    public void loginRequestDataCarriesDefaultsAndLeavesOutBlankCaptcha() throws Exception {
        LoginData data = new LoginData();
        data.userName = "13800000001";
        // Two spaces count as blank, so the first toJson must leave the captcha key out entirely
        // rather than send it empty.
        data.captcha = "  ";
        data.extra = LoginData.defaultExtras();

        JSONObject json = data.toJson();
        assertEquals("13800000001", json.getString("name"));
        // Password and encrypt were never assigned, yet the keys must be present with an empty
        // string and 0; getString and getInt throw on a missing key.
        assertEquals("", json.getString("password"));
        assertEquals(0, json.getInt("encrypt"));
        assertEquals(0, json.getInt("loginFrom"));
        assertFalse(json.has("captcha"));
        assertTrue(json.getJSONObject("ex").getBoolean("synRegBA"));

        // Reusing the same object shows that toJson reads the current field values on each call.
        data.password = "cipher";
        data.encrypt = 1;
        data.captcha = "a1b2";
        json = data.toJson();
        assertEquals("cipher", json.getString("password"));
        assertEquals(1, json.getInt("encrypt"));
        assertEquals("a1b2", json.getString("captcha"));
    }
}
