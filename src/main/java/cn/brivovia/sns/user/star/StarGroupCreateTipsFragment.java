/*
 * Tips page shown before the user creates a star group, hosted by BrivoviaBizActivity. It builds
 * its layout once, sets the toolbar title and back handler, and records a page-view stat on each
 * onCreateView. Tapping the create button records stats and passes StarGroupCreateNavigateTask to
 * ChatController.runWhenLoggedIn.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.StarGroupCreateNavigateTask;
import unnamed.StarGroupCreateTipsBackHandler;
import unnamed.StatManager;

public class StarGroupCreateTipsFragment extends BaseFragmentWrapper {

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is reused, so the click and back listeners are set only on first creation,
        // while the stat below is recorded every time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.star_group_create_tips_fragment, container, false);
            findViewSafe(R.id.btn_create).setOnClickListener(this);

            SubToolBar toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(getString(R.string.star_group_create_tips_title));
            toolBar.listener = new StarGroupCreateTipsBackHandler(this);
        }
        StatManager.getInstance().recordEvent("pg_creategrptip", "mxbd_mxpage_group");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                StatManager.getInstance().recordEvent("btn_creategrp", "bljlq_xts");
                // The pg_creategrp event is recorded right after this call returns, whether or not
                // the navigation task has run by then.
                ChatController.getInstance(app).runWhenLoggedIn(new StarGroupCreateNavigateTask(this), null);
                StatManager.getInstance().recordEvent("pg_creategrp", "mxbd_mxpage_group");
                break;
            default:
                // Any other view id goes to the base class click handling.
                super.onClick(v);
        }
    }

}
