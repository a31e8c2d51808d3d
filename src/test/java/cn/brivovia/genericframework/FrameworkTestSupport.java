package cn.brivovia.genericframework;

import android.content.Context;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.module.IModuleManifest;
import cn.brivovia.genericframework.module.ModuleManifestLocal;

import java.lang.reflect.Field;

/** Starts a fresh FrameworkFacade (the singleton survives between tests in one sandbox). */
final class FrameworkTestSupport {

    private FrameworkTestSupport() {
    }

    static Environment start(Context context, final String... controllerIds) throws Exception {
        Field instance = FrameworkFacade.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        IModuleManifest manifest = new ModuleManifestLocal() {
            @Override
            public String[] getControllerIDs() {
                return controllerIds;
            }
        };
        FrameworkFacade.getInstance().start(context, new IModuleManifest[]{manifest});
        return FrameworkFacade.getInstance().getEnvironment();
    }
}
