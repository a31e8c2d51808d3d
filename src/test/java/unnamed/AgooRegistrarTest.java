package unnamed;

import android.app.Application;

import com.taobao.agoo.IBindAlias;

import org.android.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registering with the push channel, then binding the device's alias, stores the push user token. */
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
    public void bindAfterRegisterStoresTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        AgooRegistrar.register(app, "key", "secret", "tt");
        assertFalse(AgooRegistrar.getRegistrationId(app).isEmpty());
        AgooRegistrar.bindAlias(app, "uuid-1", listener);
        assertEquals("ok", result.toString());
        assertEquals("uuid-1", Config.getPushUserToken(app));
    }

    @Test
    public void bindBeforeRegisterSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AgooRegistrar.bindAlias(app, "uuid-2", listener);
        assertEquals("", result.toString());
        assertNull(Config.getPushUserToken(app));
    }

    @Test
    public void bindWithoutTokenFails() {
        AgooRegistrar.bindAlias(RuntimeEnvironment.getApplication(), "", listener);
        assertTrue(result.toString().startsWith("504.1"));
    }
}
