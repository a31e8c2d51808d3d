package cn.brivovia.framework.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import cn.brivovia.genericframework.FrameworkTestSupport;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ForeProcessProxy;
import unnamed.IpcClient;
import unnamed.SimpleDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A UI-side read goes through the bound BackProcessProxy to the :core side's handler and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class IpcRoundTripTest {

    @After
    public void tearDown() throws Exception {
        FrameworkTestSupport.reset();
    }

    /** The UI side connects to the bound :core service as IpcManager.init does; answers the :core end of the pipe. */
    private static IBinder connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The :core side: the service the UI side binds.
        BackProcessProxy core = Robolectric.buildService(BackProcessProxy.class).create().get();
        IBinder pipe = core.onBind(new Intent(app, BackProcessProxy.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackProcessProxy.class), pipe);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        ForeProcessProxy ui = new ForeProcessProxy(app);
        IpcClient.getInstance().foreProxy = ui;
        ui.executor.execute(ui.new ConnectTask());
        ui.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        return pipe;
    }

    @Test
    public void uiSideCallReachesCoreHandlerAndAnswers() throws Exception {
        SimpleDataExecutor.getInstanceByStatic().putValue("ipc_test_key", "from core", SimpleDataManager.TYPE_STRING);
        connect();

        assertTrue(IpcClient.getInstance().isConnected());
        assertEquals("from core", new SimpleDataManager().getString("ipc_test_key", "none"));
    }

    @Test
    public void writeAfterConnectKeepsTheNewerValueOverOneQueuedBefore() throws Exception {
        SimpleDataManager settings = new SimpleDataManager();
        settings.putString("ipc_order_key", "older");
        IBinder pipe = connect();
        settings.putString("ipc_order_key", "newer");
        // the :core end handles sends on one thread in arrival order; wait until it has handled these
        Field executor = ProcessPipe.class.getDeclaredField("mSingleThreadExecutor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(pipe)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();

        assertEquals("newer", settings.getString("ipc_order_key", "none"));
    }
}
