/*
 * Checks that AgooRegistrar.bindAlias binds the device's alias to the push channel only with a
 * registration and a usable alias. The listener appends ok on success, or the error and its
 * description on failure, to result. An empty result therefore means no callback happened at all.
 */
package unnamed;

import android.app.Application;

import com.taobao.agoo.IBindAlias;

import org.android.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding the device's alias to the push channel needs a registration and a token. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class AgooRegistrarTest {
    private final StringBuilder result = new StringBuilder();

    private final IBindAlias listener = new IBindAlias() {
        @Override
        public void onSuccess() {
            result.append("ok");
        }

        @Override
        public void onFailure(String error, String errorDesc) {
            result.append(error).append(':').append(errorDesc);
        }
    };

    @Test
    public void bindBeforeRegisterSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AgooRegistrar.bindAlias(app, "uuid-2", listener);
        // The fresh application was never registered, so the call returns without any callback and
        // no push user token is stored.
        assertEquals("", result.toString());
        assertNull(Config.getPushUserToken(app));
    }

    @Test
    public void bindWithoutTokenFails() {
        AgooRegistrar.bindAlias(RuntimeEnvironment.getApplication(), "", listener);
        // An empty alias gets a failure callback whose error starts with 504.1, unlike the silent
        // return in the test above.
        assertTrue(result.toString().startsWith("504.1"));
    }
}
