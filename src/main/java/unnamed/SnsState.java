/*
 * Startup state that, in full mode, subscribes to three social push data types with ImManager and
 * turns each received item into an app notification. onCommonData picks the id field for each type
 * and logs it. It sends a notification with a targetUcid argument only when that id is positive.
 * The state name "SNSState" does not follow the class name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.push.model.message.CommonDataInfo;

import org.json.JSONObject;

public final class SnsState extends BaseStartupState implements CommonDataListener {

    private static SnsState mInstance = null;

    public static SnsState getInstance() {
        if (mInstance == null) {
            mInstance = new SnsState();
        }
        return mInstance;
    }

    @Override
    protected final String getStateName() {
        return "SNSState";
    }

    @Override
    protected final void prepare(Context context) {
        // nothing
    }

    @Override
    protected final void startFull(Context context) {
        // These type strings must match the branches in onCommonData; a type added here without a
        // branch is received and ignored.
        ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{
                "sns-friend-add",
                "sns-fans-add",
                "sns-fans-cancel",
        }, this);
    }

    @Override
    protected final void startLite(Context context) {
        // nothing
    }

    /**
     * 处理推送的通用数据，转成 Notification
     */
    @Override
    public final boolean onCommonData(CommonDataInfo commonData) {
        String type = commonData.getType();
        JSONObject data = commonData.getData();
        // Without a data object nothing is logged or sent.
        if (data == null) {
            return false;
        }
        if ("sns-friend-add".equals(type)) {
            // optLong yields 0 when the field is missing or not a number, and the check below
            // treats 0 as no target; the line is still logged.
            long targetUcid = data.optLong("friendUcid", 0L);
            Logger.info("receive common, redirect notification: SNS_RELATIONSHIP_FRIEND_ADDED(targetId=%d)", targetUcid);
            // For example, {"friendUcid": 42} sends sns_relationship_friend_added with targetUcid
            // 42, while {"friendUcid": 0} sends nothing.
            if (targetUcid > 0) {
                Bundle args = new Bundle();
                args.putLong("targetUcid", targetUcid);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_friend_added", args));
            }

        } else if ("sns-fans-add".equals(type)) {
            // Fan add and fan cancel both read fansUcid; only the notification id differs.
            long targetUcid = data.optLong("fansUcid", 0L);
            Logger.info("receive common, redirect notification: SNS_RELATIONSHIP_FANS_ADDED(targetId=%d)", targetUcid);
            if (targetUcid > 0) {
                Bundle args = new Bundle();
                args.putLong("targetUcid", targetUcid);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_fans_added", args));
            }

        } else if ("sns-fans-cancel".equals(type)) {
            long targetUcid = data.optLong("fansUcid", 0L);
            Logger.info("receive common, redirect notification: SNS_RELATIONSHIP_FANS_REMOVED(targetId=%d)", targetUcid);
            if (targetUcid > 0) {
                Bundle args = new Bundle();
                args.putLong("targetUcid", targetUcid);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_fans_removed", args));
            }

        }
        // Every path returns false, whatever the type or outcome.
        return false;
    }

}
