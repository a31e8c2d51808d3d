/*
 * Finishes a quit started by QuitGroupConfirmListener: when the result bundle's "result" flag is
 * true it calls GroupInfoFragment.onQuitGroupSuccess with the stored ucid and the fragment's
 * current group id and type, and a false or missing flag does nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.QuitGroupConfirmListener;

public class QuitGroupResultListener extends IResultListener {
    final QuitGroupConfirmListener listener;
    final long ucId;

    public QuitGroupResultListener(QuitGroupConfirmListener listener, long ucId) {
        this.listener = listener;
        this.ucId = ucId;
    }

    @Override
    public void onResult(Bundle resultData) {
        // 退群执行结束
        if (resultData.getBoolean("result")) {
            GroupInfoFragment.onQuitGroupSuccess(listener.fragment, ucId,
                    listener.fragment.groupInfo.groupId, listener.fragment.groupInfo.groupType);
        }
    }
}
