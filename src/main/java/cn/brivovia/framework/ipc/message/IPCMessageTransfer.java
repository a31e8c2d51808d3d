/*
 * Carries keyed messages across processes. The static sendMessage helpers put the id under
 * message_id, add at most one typed extra, and send the bundle through IpcClient addressed to this
 * class. On the receiving side, handleBusiness reads the id and hands the whole bundle to the
 * environment's sendMessage. getBusiness returns the instance itself, which is what ProcessPipe's
 * reflective lookup calls.
 */
package cn.brivovia.framework.ipc.message;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.IpcCallback;
import unnamed.BusinessHandler;
import unnamed.IpcClient;
import unnamed.StringUtil;

public class IPCMessageTransfer implements BusinessHandler {
    public static final String BUNDLE_MESSAGE_ID = "message_id";

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle mBundleData, IpcCallback callBack) {
        String messageId = mBundleData.getString(BUNDLE_MESSAGE_ID);
        // Bundles with a missing or blank id are dropped; the result is null either way.
        if (!StringUtil.isBlank(messageId)) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage(messageId, mBundleData);
        }
        return null;
    }

    public static boolean sendMessage(Bundle args) {
        return IpcClient.getInstance().send(IPCMessageTransfer.class, null, args);
    }

    /**
     * Writes the id into the caller's bundle, replacing any id already there.
     */
    public static boolean sendMessage(final String messageId, Bundle args) {
        args.putString(BUNDLE_MESSAGE_ID, messageId);
        return sendMessage(args);
    }

    /**
     * The typed overloads discard the send result. For example, sendMessage("refresh", "count", 3)
     * sends message_id="refresh" with count=3; a key equal to message_id would replace the id
     * itself.
     */
    public static void sendMessage(final String messageId, final String key, final Parcelable value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putParcelable(key, value);
        sendMessage(bundle);
    }

    public static void sendMessage(final String messageId, final String key, final String value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putString(key, value);
        sendMessage(bundle);
    }

    public static void sendMessage(final String messageId, final String key, final int value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putInt(key, value);
        sendMessage(bundle);
    }

    public static void sendMessage(final String messageId, final String key, final boolean value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putBoolean(key, value);
        sendMessage(bundle);
    }

    public static void sendMessage(final String messageId, final String key, final float value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putFloat(key, value);
        sendMessage(bundle);
    }

    public static void sendMessage(final String messageId, final String key, final long value) {
        Bundle bundle = buildBundle(messageId);
        bundle.putLong(key, value);
        sendMessage(bundle);
    }

    public static Bundle buildBundle(String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MESSAGE_ID, messageId);
        return bundle;
    }
}
