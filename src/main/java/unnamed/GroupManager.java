/*
 * Acts as the singleton entry point for group actions started from the UI. checkCanCreateGroup
 * shows a spinner over the current activity and sends a qualification check. CreateGroupListener
 * handles the reply and gets the spinner and all creation arguments. requestGroupAction sends a
 * join request whose reply goes to JoinGroupResultListener. updateApplyState records the outcome
 * of an apply notification and saves it on a thread pool. The static helpers pass fragment starts,
 * messages, notifications and fragment pops to the framework environment of the current activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

public class GroupManager {
    public interface GroupCallback {
        /**
         * 调用成功时的回调
         *
         * @param result 返回的结果
         */
        void onSuccess(Bundle result);

        /**
         * 调用失败时的回调
         *
         * @param error 返回错误的相关信息, Bundle
         */
        void onFailure(Bundle error);
    }


    /**
     * Created lazily by getInstance and never reset.
     */
    private static GroupManager instance;

    private GroupManager() {
    }


    /**
     * Needs a current activity, because its resources supply the spinner text. Memory and data
     * caching are switched off for this check request.
     */
    public final void checkCanCreateGroup(final int gameId, final String gameName, final boolean isPullUp, final String host, final long subjectId, final String groupSummary) {
        final Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        final SpinningDialog spinningDialog = new SpinningDialog(activity, activity.getResources().getString(R.string.group_check_qualification), true);

        spinningDialog.showWithAnimation();

        final Request request = new Request(40005);
        request.setRequestPath("/api/group.basic.checkCanCreateNormal");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        GameRequestManager.getInstance().sendRequest(request, new CreateGroupListener(this, spinningDialog, isPullUp, gameId, gameName, subjectId, groupSummary, activity, host));

    }

    /**
     * The listener gets the manager, the caller's listener, the verify message and the group id,
     * so it can report the result back.
     */
    public static void requestGroupAction(GroupManager manager, long groupId, String verifyMessage, IResultListener listener) {
        GameRequestManager.getInstance().sendRequest(GroupRequests.applyJoinGroup(groupId, verifyMessage),
                new JoinGroupResultListener(manager, listener, verifyMessage, groupId));
    }

    static void updateApplyState(GroupManager manager, Bundle bundle, GroupNotification applyInfo) {
        // By default the operator id, operator name and result code come from the bundle.
        long operatorUcid = bundle.getLong("operator");
        String operatorName = bundle.getString("operatorName");
        long code;
        if (applyInfo.type == 3) {
            // For type 3 the code is read as an int under result_state_code and widened to long.
            code = bundle.getInt("result_state_code");
            operatorName = applyInfo.handlerName;
            operatorUcid = applyInfo.handlerId;
        } else {
            code = bundle.getLong("code");
        }
        // Code 5004210 marks the apply as status 2. Codes 5000010 and 5000022 leave the state
        // unchanged, and any other code sets status 3. For type 3 the code and the operator are
        // taken from the apply info's result rather than from the bundle.
        if (code == 5004210L) {
            // For example, type 1 with code 5000022 keeps the old status, and type 3 with any
            // result_state_code other than the three listed codes sets status 3.
            applyInfo.status = 2;
        } else if (code != 5000010L && code != 5000022L) {
            applyInfo.status = 3;
        }
        // The handler fields are written on every path, even when the status is unchanged. For
        // type 3 they are reassigned their own values from applyInfo.
        applyInfo.handlerId = operatorUcid;
        applyInfo.handlerName = operatorName;
        // The state is saved off the calling thread.
        ThreadPools.execute(new NotificationDataTask(manager, applyInfo));
    }

    /**
     * The fragment is started by class name, so args is the only way to pass it data.
     */
    static void startFragment(Class fragmentClass, Bundle args) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentClass.getName(), args);
    }

    static void sendMessage(String message, Bundle args) {
        FrameworkFacade.getInstance().getEnvironment().sendMessage(message, args);
    }

    static void sendNotification(String name, Bundle args) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(name, args));
    }

    static Environment currentEnvironment() {
        return FrameworkFacade.getInstance().getEnvironment();
    }

    /**
     * Does nothing when there is no current activity or when it is not a BaseActivityWrapper.
     */
    static void popCurrentFragment() {
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof BaseActivityWrapper) {
            ((BaseActivityWrapper) currentActivity).popCurrentFragment();
        }
    }

    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized(GroupManager.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building another instance.
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the same result as currentEnvironment, and both read the facade's environment on each
     * call.
     */
    public static Environment getEnvironment(){
        return FrameworkFacade.getInstance().getEnvironment();
    }
}
