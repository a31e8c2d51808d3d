/*
 * Runs both ends of the IPC link in one Robolectric process. The BackProcessProxy service is
 * created and its binder registered, so bindService connects to it directly, and a value is
 * written on that side's store. A ForeProcessProxy then runs its ConnectTask the way the UI side
 * does. The test checks that the client reports a connection and that a SimpleDataManager read
 * returns the value written on the core side, and FrameworkTestSupport.reset clears shared state
 * afterwards.
 */
package cn.brivovia.framework.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import cn.brivovia.genericframework.FrameworkTestSupport;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor;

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

    @Test
    public void uiSideCallReachesCoreHandlerAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The :core side: the service the UI side binds, holding a value its handler answers with.
        BackProcessProxy core = Robolectric.buildService(BackProcessProxy.class).create().get();
        IBinder pipe = core.onBind(new Intent(app, BackProcessProxy.class));
        // Binding to BackProcessProxy now yields this binder, and the next line makes bindService
        // call onServiceConnected at once, so the connect task sees the binder without a looper
        // pass.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackProcessProxy.class), pipe);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        SimpleDataExecutor.getInstanceByStatic().putValue("ipc_test_key", "from core", SimpleDataManager.TYPE_STRING);

        // The UI side connects as IpcManager.init does.
        ForeProcessProxy ui = new ForeProcessProxy(app);
        // The proxy is put into the client singleton before connecting, so isConnected and later
        // reads go through it.
        IpcClient.getInstance().foreProxy = ui;
        ui.executor.execute(ui.new ConnectTask());
        // The get() on this empty task's future returns only once the executor has run it, and the
        // task was submitted after ConnectTask.
        ui.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();

        assertTrue(IpcClient.getInstance().isConnected());
        // "none" is the default, so getting it back would mean the read never reached the value
        // stored on the core side.
        assertEquals("from core", new SimpleDataManager().getString("ipc_test_key", "none"));
    }
}
