/*
 * Hosts a two-page package-management pager inside BrivoviaBizActivity, with PkgsFragment at
 * position 0 and PacketManagerFragment at position 1. The titles are set in onCreate in that same
 * order. Selecting a tab hides the toolbar's more button and records a stat event. Selecting page
 * 1 also broadcasts a request to start scanning data packets. While page 0 reports an
 * external-storage scan in progress, the back key sends a stop-scan notification and is consumed
 * instead of leaving.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import unnamed.StatManager;

public class SpaceManagerFragment extends BaseViewPagerFragmentWrapper {

    /**
     * 获取Activity类
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title index must match the createFragment position: 0 labels the install-package page
        // and 1 the data-packet page.
        titles = new String[]{
                app.getString(R.string.sliding_menu_packet_manager),//安装包管理
                app.getString(R.string.sliding_menu_data_packet_manager)};//数据包管理
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        if (tab.position == 0) {
            toolBar.setMoreVisible(false);
            StatManager.getInstance().recordEvent("tab_apkmng", "azbgl");
        } else if (tab.position == 1) {
            toolBar.setMoreVisible(false);
            StatManager.getInstance().recordEvent("tab_dataapkmng", "sjbgl");
            // The scan request is sent again on every selection of page 1, not only the first.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_start_scanning_packet"));
        }
    }

    /**
     * 返回键处理事件，如果正在扫描取消扫描。
     */
    @Override
    public boolean goBack() {

        boolean found = false;

        //外置存储器扫描中，按后退键需要取消扫描
        if (mViewPager.getCurrentItem() == 0) {
            // The cast relies on createFragment putting a PkgsFragment at position 0.
            PkgsFragment pkgsFragment = (PkgsFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 0);
            if (pkgsFragment.scanning) {
                found = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("stop_scanning_external_storage", true);
                sendNotification("base_biz_stop_scanning_external_storage", bundle);
            }
        }

        // The default back handling runs only when no scan was stopped; returning true keeps the
        // user on this screen.
        if (!found) {
            return super.goBack();
        } else {
            return true;
        }
    }

    /**
     * 创建fragment.
     */
    @Override
    public final BaseFragment createFragment(int position) {
        BrivoviaBizFragment fragment = null;
        // Positions other than 0 and 1 return null, so the page count has to stay at two to match
        // titles.
        switch (position) {
        case 0:
            fragment = new PkgsFragment();
            break;
        case 1:
            fragment = new PacketManagerFragment();
            break;
        }
        return fragment;
    }

    /**
     * 添加标题到BizFragment的ToolBar上
     */
    @Override
    public final void addToolBar(LinearLayout linearLayout) {
        super.addToolBar(linearLayout);
        toolBar.setTitle(getString(R.string.sliding_menu_packet_manager));//安装包管理
        toolBar.setMoreVisible(false);
    }
}
