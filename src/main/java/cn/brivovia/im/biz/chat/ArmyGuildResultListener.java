/*
 * Records a statistics event tagged for this selection source, then hands the result bundle to
 * ChatViewsHandler.handleResult, reaching the handler through the owning ArmyGuildSelectCallback's
 * owner field.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ArmyGuildSelectCallback;
import unnamed.ChatViewsHandler;
import unnamed.StatManager;

public class ArmyGuildResultListener extends IResultListener {
    final ArmyGuildSelectCallback outer;

    public ArmyGuildResultListener(ArmyGuildSelectCallback owner) {
        outer = owner;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatManager.getInstance().recordEventFull("groupat", "ltxqy_all", "jtq", "sr");
        ChatViewsHandler.handleResult(outer.owner, bundle);
    }
}
