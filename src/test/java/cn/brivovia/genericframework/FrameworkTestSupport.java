/*
 * Gives tests a clean framework. start first wipes any earlier instance, then boots
 * FrameworkFacade on the given context with one manifest that lists no controllers. reset nulls
 * the singleton field through reflection and clears the IPC client's proxy.
 */
package cn.brivovia.genericframework;

import android.content.Context;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.module.IModuleManifest;
import cn.brivovia.genericframework.module.ModuleManifestLocal;

import java.lang.reflect.Field;

import unnamed.IpcClient;

/**
 * The framework and the UI side's IPC proxy are started once per process, so in one test JVM they outlive the
 * Application of the test that started them: tests that start them drop them afterwards (reset) so the next test's
 * Application starts its own.
 */
public final class FrameworkTestSupport {

    private FrameworkTestSupport() {
    }

    /** A fresh framework with no controllers, on this test's Application. */
    static Environment start(Context context) throws Exception {
        // Resets first, so a framework left by an earlier test in the same JVM is never reused.
        reset();
        IModuleManifest manifest = new ModuleManifestLocal() {
            @Override
            public String[] getControllerIDs() {
                return new String[0];
            }
        };
        // The empty manifest means no controller receives messages; callers test only the
        // framework's own routing.
        FrameworkFacade.getInstance().start(context, new IModuleManifest[]{manifest});
        return FrameworkFacade.getInstance().getEnvironment();
    }

    public static void reset() throws Exception {
        Field instance = FrameworkFacade.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
        IpcClient.getInstance().foreProxy = null;
    }
}
