/*
 * Hosts a two-tab pager: index 0 is the download list (DownLoadManagerFragment) and index 1 the
 * upgrade list (MyGamesUpgradeFragment). It keeps each tab title showing a count taken from
 * notifications. On creating its view it asks for the download number tip to be hidden. On resume
 * it picks the starting tab from its bundle arguments, and tab selection records statistics.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DownloadDatabase;
import unnamed.IpcClient;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * 下载升级页面，包含下载列表和升级列表两个标签
 */
@RegisterNotifications({
        "base_biz_update_upgrade_app_count",
        "base_biz_my_games_download_app_count",
        "base_biz_search_upgrade_game_complete_switch_tab"
})
public class DownloadUpgradeFragment extends BaseViewPagerFragmentWrapper {

    private boolean tabInitialized = false;
    // Stays -1 until the first download-count notification arrives.
    private int downloadCount = -1;
    // Read in onCreateView; the count notifications colour the title suffix with it.
    private int highlightColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title order matches createFragment's indexes: download first, upgrade second.
        titles = new String[]{
                app.getString(R.string.mygame_nav_top_item_name_2),
                app.getString(R.string.mygame_nav_top_item_name_3)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        highlightColor = getResources().getColor(R.color.top_nav_tips_num_color);

        Bundle bundle = new Bundle();
        bundle.putInt("bundle_download_num_tips", 0);
        Notification nf = Notification.obtain("base_biz_hide_download_num_tips", bundle);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(nf);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar.setTitle(getResources().getString(R.string.title_more_popup_menu_download_upgrade));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification msg) {
        if ("base_biz_update_upgrade_app_count".equals(msg.mId)) {
            // A count above zero turns the title into "name(count)" with a coloured suffix; zero
            // or less shows the plain name.
            int count = msg.mBundleData.getInt("count");
            String upgradeTabName = getString(R.string.mygame_nav_top_item_name_3);
            if (count > 0) {
                upgradeTabName = upgradeTabName + "(" + count + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(upgradeTabName);
                builder.setSpan(new ForegroundColorSpan(highlightColor), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tabLayout.getTabAt(1).setText(builder);
            } else {
                tabLayout.getTabAt(1).setText(upgradeTabName);
            }
        } else if ("base_biz_my_games_download_app_count".equals(msg.mId)) {
            // The count carried in the bundle is not used; the number is taken from
            // DownloadDatabase.countUnfinishedRecords instead.
            downloadCount = SingletonRegistry.getInstance(DownloadDatabase.class).countUnfinishedRecords();
            int count = downloadCount;
            String downloadTabName = getString(R.string.mygame_nav_top_item_name_2);
            if (count > 0) {
                downloadTabName = downloadTabName + "(" + count + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(downloadTabName);
                builder.setSpan(new ForegroundColorSpan(highlightColor), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tabLayout.getTabAt(0).setText(builder);
            } else {
                tabLayout.getTabAt(0).setText(downloadTabName);
            }
        } else if ("base_biz_search_upgrade_game_complete_switch_tab".equals(msg.mId)) {
            // Moves to the download tab with animation.
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public final void addViewPager(LinearLayout contentView) {
        super.addViewPager(contentView);
    }

    @Override
    public final BaseFragment createFragment(int index) {
        // Indexes other than 0 and 1 return null.
        BaseFragment f = null;
        switch (index) {
            case 0:
                f = new DownLoadManagerFragment();
                break;
            case 1:
                f = new MyGamesUpgradeFragment();
                Bundle param = getBundleArguments();
                // The upgrade tab receives the arguments only when game_id is non-zero; a missing
                // key reads as 0 and is skipped the same way.
                if (param != null && param.getInt("game_id") != 0) {
                    f.setBundleArguments(param);
                }
                break;
            default:
                break;
        }
        return f;
    }

    @Override
    public boolean goBack() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are checked in order: args_tab_index, then h5Params JSON, then url. With none
        // of them present, the download tab is used.
        int jumpIndex = 0;
        final String BUNDLE_ARGS_TAB_INDEX = "args_tab_index";
        Bundle params = getBundleArguments();
        if (params.containsKey(BUNDLE_ARGS_TAB_INDEX)) {
            jumpIndex = getBundleArguments().getInt(BUNDLE_ARGS_TAB_INDEX);
        } else if (params.containsKey("h5Params")) {
            String h5Params = params.getString("h5Params");
            if (h5Params != null) {
                try {
                    JSONObject jo = new JSONObject(h5Params);
                    // tabIndex is one-based with a default of 1, so a missing key gives 0 and
                    // tabIndex 2 gives 1.
                    jumpIndex = ToastUtil.getInt(jo, "tabIndex", 1) - 1;
                } catch (JSONException e) {
                    // Malformed JSON falls back to the download tab.
                    jumpIndex = 0;
                    Logger.logException(e);
                }
            }
        } else if (params.containsKey("url")) {
            String url = params.getString("url");
            jumpIndex = AppUtils.getTabIndex(url);
        }

        // Out-of-range values leave the pager where it is; for example, h5Params tabIndex 0 gives
        // -1 and is ignored.
        if (jumpIndex >= 0 && jumpIndex < 2) {
            mViewPager.setCurrentItem(jumpIndex);
        }
    }

    @Override
    public final void refreshContent() {
        // The download tab only refreshes its list view, while the upgrade tab reloads its page.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                // The adapter hands back the page the pager already holds, the one on screen;
                // createFragment would build a new, unattached one.
                Object downloadPage = mViewPager.getAdapter().instantiateItem(mViewPager, 0);
                if (downloadPage != null) {
                    ((DownLoadManagerFragment) downloadPage).refresh();
                }
                break;
            case 1:
                Object upgradePage = mViewPager.getAdapter().instantiateItem(mViewPager, 1);
                if (upgradePage != null) {
                    ((MyGamesUpgradeFragment) upgradePage).reloadPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Each tab records its own stat key and event under the same event category.
        int position = tab.position;
        if (position == 0) {
            StatManager.getInstance().recordStatKey("tab_mygame`zxgl``");
            StatManager.getInstance().recordEvent("tab_downmanager", "xzgx");
            tabInitialized = true;
        } else if (position == 1) {
            StatManager.getInstance().recordStatKey("tab_mygame`ksjyx``");
            StatManager.getInstance().recordEvent("tab_upgrademanager", "xzgx");
            tabInitialized = true;
            ((DownLoadManagerFragment) createFragment(0)).refresh();
            // Selecting the upgrade tab also sends a bundle with cmd 2 to GameInfoExecutor through
            // IpcClient.
            Bundle bd = new Bundle();
            bd.putInt("cmd", 2);
            IpcClient.getInstance().send(GameInfoExecutor.class, null, bd);
        }
    }
}
