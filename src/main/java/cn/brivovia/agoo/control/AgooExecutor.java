/*
 * Handles an IPC business request by reading the integer "cmd" from the bundle: when it equals
 * START_AGOO_SERVICE, the push manager singleton is started with the application instance. Every
 * call returns null, whatever the command.
 */
package cn.brivovia.agoo.control;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;

import unnamed.agooPushManager;
import unnamed.BusinessHandler;
import unnamed.IpcCallback;

public class AgooExecutor implements BusinessHandler {
    public static final int START_AGOO_SERVICE = 1;

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, IpcCallback ipcCallback) {
        int cmd = bundle.getInt("cmd");

        if (cmd == START_AGOO_SERVICE) {
            agooPushManager.singletonHolder.getInstance().start(BrivoViaClientApplication.getInstance());
        }

        return null;
    }
}
