/*
 * Feeds each manifest's controller class names to ControllerCenter in array order;
 * setControllerCenter must be called before init.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerCenter;
import cn.brivovia.genericframework.ui.FragmentCenter;

/**
 * 模块管理中心：读取各模块清单，把其中的Controller交给ControllerCenter创建。
 */
public final class ModuleCenter {

    private ControllerCenter mControllerCenter;

    private FragmentCenter mFragmentCenter;

    public final void setControllerCenter(ControllerCenter controllerCenter) {
        this.mControllerCenter = controllerCenter;
    }

    public final void setFragmentCenter(FragmentCenter fragmentCenter) {
        this.mFragmentCenter = fragmentCenter;
    }

    /**
     * 按顺序注册每个清单的Controller；某个清单没有给出Controller列表时返回false。
     */
    public final boolean init(IModuleManifest[] manifests) {
        for (IModuleManifest manifest : manifests) {
            String[] controllerIds = manifest.getControllerIDs();
            if (controllerIds == null) {
                // Stops at the first null list: manifests before it stay registered, and later
                // ones are never read.
                return false;
            }
            mControllerCenter.registerControllers(controllerIds);
        }
        return true;
    }
}
