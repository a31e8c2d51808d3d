/*
 * Binder endpoint that runs incoming requests on business handlers found by class name.
 * Asynchronous send queues a BusinessTask on one worker thread, so such requests run one at a time
 * in arrival order, while sendSync runs the handler on the calling binder thread. Handlers are
 * built once per class name by reflection and cached, and mRemote holds the stub supplied through
 * setRemoteStub.
 */
package cn.brivovia.framework.ipc;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BusinessHandler;
import unnamed.IpcCallback;
import unnamed.BusinessTask;
import unnamed.RemoteProxyInterface;

public class ProcessPipe extends RemoteProxyInterface.Stub {
    private static final String TAG = ProcessPipe.class.getSimpleName();
    public RemoteProxyInterface mRemote;
    private ExecutorService mSingleThreadExecutor = null;
    /**
     * Keyed by class name, and a concurrent map because sendSync calls can arrive on several
     * binder threads.
     */
    private Map<String, BusinessHandler> mBusinessInstances = new ConcurrentHashMap<>();
    private static final String GET_BUSINESS_INSTANCE_METHOD_NAME = "getBusiness";

    public ProcessPipe() {
        this.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void send(String businessClzName,
                     Bundle bundle, IpcCallback callback) {
        mSingleThreadExecutor.execute(new BusinessTask(this, bundle, businessClzName, callback));
    }

    @Override
    public Bundle sendSync(String businessClzName,
                           Bundle bundle) {
        BusinessHandler mBusinessInstance = getBusinessInstance(businessClzName);
        // Lets Parcelable values in the bundle unmarshal with this app's classes.
        bundle.setClassLoader(getClass().getClassLoader());
        return mBusinessInstance.handleBusiness(bundle, null);
    }

    /**
     * Loads the class without running static initializers, checks that it implements
     * BusinessHandler, creates it with its no-argument constructor and calls its own declared
     * getBusiness(); for IPCMessageTransfer that returns the new object itself. Any failure
     * returns null and caches nothing, so the next call tries again.
     */
    public final BusinessHandler getBusinessInstance(String businessClzName) {
        BusinessHandler mBusinessInstance = mBusinessInstances.get(businessClzName);
        if (null == mBusinessInstance) {
            try {
                Class businessClass = Class.forName(businessClzName, false, getClass().getClassLoader());
                if (!BusinessHandler.class.isAssignableFrom(businessClass)) {
                    return null;
                }
                Object handlerObject = businessClass.newInstance();

                Method method = businessClass
                        .getDeclaredMethod(GET_BUSINESS_INSTANCE_METHOD_NAME,
                                new Class<?>[0]);

                mBusinessInstance = (BusinessHandler) method.invoke(handlerObject, new Object[0]);

                mBusinessInstances.put(businessClzName, mBusinessInstance);
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            }
        }
        return mBusinessInstance;
    }

    @Override
    public void setRemoteStub(RemoteProxyInterface rs) {
        this.mRemote = rs;


    }
}
