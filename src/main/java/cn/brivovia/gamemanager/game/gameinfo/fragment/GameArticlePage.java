/*
 * Builds a three-tab web page of article lists and adds favorite and share handling on top of the
 * base multi-tab page. The web view sends favorite data as a
 * "base_biz_webview_event_set_favorite_info" notification; onNotify parses its JSON, makes this
 * page the favorite handler and caches whether the URL is already bookmarked. addFavorite and
 * removeFavorite update storage through AppUtils and keep the cached flag in step. All other
 * notifications are passed to the base class, and register/unregisterNotifications extend the base
 * set with that one name.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.BookmarkHelper;
import unnamed.GameBookmark;
import unnamed.StatReporter;
import unnamed.Logger;
import unnamed.FavoriteHandler;
import unnamed.ShareItemHandler;
import unnamed.PageLinkInfo;
import unnamed.AppUtils;
import unnamed.ShareUtils;

/**
 * 游戏资讯界面的三个子页面： 1 新闻文章、2 热门活动、3 爆料测试
 *
 */
public class GameArticlePage extends AbstractMultiWebPage implements INotify, FavoriteHandler, ShareItemHandler {

    /**
     * Filled from the notification's JSON and used as the argument for both favorite updates.
     */
    private GameBookmark favoriteParameter;
    private ShareParameter shareParameter;

    /**
     * Set from BookmarkHelper when favorite info arrives, then changed by addFavorite and
     * removeFavorite, and not read again from storage.
     */
    private boolean isFavorite;

    private String placeholder = "";

    @Override
    protected final CharSequence getPageTitle() {
        return app.getString(R.string.article_activity);
    }

    @Override
    protected final List<PageLinkInfo> createTabs() {

        // Unlike CategoryDetailPage, these tab URLs use fixed paths under baseUrl with no query.
        List<PageLinkInfo> list = new ArrayList<PageLinkInfo>();
        PageLinkInfo info;

        info = new PageLinkInfo();
        info.index = 0;
        info.title = app.getString(R.string.txt_tab_news_article);
        info.url = baseUrl + "/article/list-news.html";
        list.add(info);

        info = new PageLinkInfo();
        info.index = 1;
        info.title = app.getString(R.string.txt_tab_hot_activity);
        info.url = baseUrl + "/article/list-activity.html";
        list.add(info);

        info = new PageLinkInfo();
        info.index = 2;
        info.title = app.getString(R.string.txt_tab_broke_test);
        info.url = baseUrl + "/article/list-broke.html";
        list.add(info);

        return list;
    }

    @Override
    public final String getPageName() {
        return "game_article";
    }

    @Override
    public final void registerNotifications() {
        // The base class registration runs first, so this page still receives the base
        // notifications as well as the favorite event.
        super.registerNotifications();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public final void unregisterNotifications() {
        super.unregisterNotifications();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            try {
                // The bundle carries the favorite data as a JSON string under "json_value".
                String json_value = notification.mBundleData.getString("json_value");
                this.favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(json_value));
                // This page becomes the favorite handler only after parsing succeeds; if the JSON
                // is invalid, the exception is logged and the earlier favorite fields stay as they
                // were.
                this.pageParams.favoriteHandler = this;
                this.isFavorite = BookmarkHelper.isBookmarked(favoriteParameter.url);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // Notification ids other than the favorite event fall through to the base page.
            super.onNotify(notification);
        }
    }

    @Override
    public final boolean isFavorited() {
        return isFavorite;
    }

    @Override
    public final void addFavorite() {
        AppUtils.updateFavorite(favoriteParameter, true);
        isFavorite = true;
    }

    @Override
    public final void removeFavorite() {
        AppUtils.updateFavorite(favoriteParameter, false);
        isFavorite = false;
    }

    @Override
    public final void share() {
        // Sharing needs the fragment to be attached, because getActivity is passed to ShareUtils,
        // and also needs a share parameter to be present; otherwise the call does nothing.
        if (isAdded() && shareParameter != null) {
            StatReporter.reportShareStat(shareParameter);
            // The stat action is set after the share stat has been reported and before the share
            // is started.
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
            ShareUtils.share(getActivity(), shareParameter);
        }
    }
}
