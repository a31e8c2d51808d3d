/*
 * Builds the three tabs of a multi-tab web page, each pointing at a category detail page under
 * baseUrl. createTabs takes the query part of the "url" bundle argument and hands it to
 * buildTabUrl, which appends it to the path chosen by the tab index, so all three tabs carry the
 * same query parameters.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.PageLinkInfo;

/**
 * 分类详情界面的三个子页面： 1 下载最多、2 上升最快、3 最新发布
 *
 */
public class CategoryDetailPage extends AbstractMultiWebPage {

    @Override
    protected final List<PageLinkInfo> createTabs() {
        String url = getBundleArguments().getString("url");
        String configStr = "";
        if (url != null) {
            // Only the part from the first '?' onward is kept, including the '?' itself: for
            // "x/list?cid=3&t=1", configStr becomes "?cid=3&t=1". Without a url or a '?',
            // configStr stays empty and the tab URLs have no query.
            int index = url.indexOf('?');
            if (index != -1) {
                configStr = url.substring(index);
            }
        }

        List<PageLinkInfo> list = new ArrayList<PageLinkInfo>();
        PageLinkInfo info;

        info = new PageLinkInfo();
        info.index = 0;
        info.title = app.getString(R.string.txt_tab_download_most);
        info.url = buildTabUrl(info.index, configStr);
        list.add(info);

        info = new PageLinkInfo();
        info.index = 1;
        info.title = app.getString(R.string.txt_tab_up_fast);
        info.url = buildTabUrl(info.index, configStr);
        list.add(info);

        info = new PageLinkInfo();
        info.index = 2;
        info.title = app.getString(R.string.txt_tab_publish_newest);
        info.url = buildTabUrl(info.index, configStr);
        list.add(info);

        return list;
    }

    private String buildTabUrl(int pageId, String configlist) {
        String url = "";
        // Tab index 0, 1 and 2 map to detail-1, detail-2 and detail-3; any other index leaves the
        // path empty, giving baseUrl followed only by the query.
        switch (pageId) {
            case 0:
                url = "/category/detail-1.html";
                break;
            case 1:
                url = "/category/detail-2.html";
                break;
            case 2:
                url = "/category/detail-3.html";
                break;
            default:
                break;
        }
        return baseUrl + url + configlist;
    }
}
