/*
 * A vertical page of game strategy content: a tab strip inflated from a layout, followed by a
 * StateViewContainer whose web view loads the selected tab's URL. bindTags builds one equal-width
 * tab per tag, or only a holder for a single tag, keyed by strategyType, and sets currentType to
 * the first tag. applySelection then loads that tab's URL, restyles the tabs and reports the
 * title, and it acts again only after currentType changes. As drawer content, bindDrawer attaches
 * a StrategyWebListener to the web view, and setDrawerPosition switches the drawer's touch mode
 * and the expanded flag from a top offset.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.StateViewContainer;
import unnamed.StrategyTabClickListener;
import unnamed.StrategyWebListener;
import unnamed.CommonViewHelper;
import unnamed.WebPageHost;

public class NativeGameStrategy extends LinearLayout implements SlidingDrawer.DrawerContent, WebPageHost {
    public int gameId;
    public String strategyUrl;
    public StateViewContainer webContainer;
    private String title;
    private Fragment parentFragment;

    /**
     * Per-tab data stored in tagHolders; view stays null for a single tag, where no strip is
     * built.
     */
    final class TabHolder {
        public TextView view;
        public String url;
        public int tabType;
        public String title;
    }

    private int normalTextColor;
    private int selectedTextColor;
    private Drawable leftNormalBg;
    private Drawable middleSelectedBg;
    private Drawable rightNormalBg;
    private Drawable leftSelectedBg;
    private Drawable middleNormalBg;
    private Drawable rightSelectedBg;
    /**
     * Keyed by strategyType, so two tags with the same type leave only the later holder while both
     * views stay in the strip.
     */
    private SparseArray<TabHolder> tagHolders = new SparseArray<TabHolder>();
    /**
     * strategyType last applied. It starts equal to currentType (-1), so applySelection does
     * nothing until currentType changes, for example through bindTags.
     */
    private int appliedIndex = -1;
    public int currentType = -1;
    private boolean expanded;
    private SlidingDrawer drawer = null;
    /**
     * Starts at -1, which counts as expanded (at most 5) when restoreDrawerPosition runs before
     * any other position is set.
     */
    private int drawerPosition = -1;
    public TitleCallback titleCallback;
    /**
     * True only after bindTags built a strip of two or more tabs; applySelection touches tab views
     * only then.
     */
    private boolean multiTab;

    public NativeGameStrategy(Context context) {
        super(context);
        initViews();
    }

    public NativeGameStrategy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated first, so webContainer is appended after it and sits below the
        // tab strip.
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_strategy_page, this);
        webContainer = new StateViewContainer(getContext());
        addView(webContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webContainer.webView.setWebViewClient(new GameDetailNativePage.GameWebViewClient());
        normalTextColor = getContext().getResources().getColor(R.color.color_666666);
        selectedTextColor = getContext().getResources().getColor(R.color.color_fb7217);
        leftNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_normal);
        middleSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_selected);
        rightNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_normal);
        leftSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_selected);
        middleNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_normal);
        rightSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_selected);
    }

    /**
     * Position of a tab in the strip (first, inner, last), which picks its normal and selected
     * backgrounds.
     */
    private static final int TAB_TYPE_ALL = 1;
    private static final int TAB_TYPE_MIDDLE = 2;
    private static final int TAB_TYPE_LEFT = 3;

    /**
     * Null or empty input leaves everything unchanged. Nothing is removed from tag_container
     * first, so a second call appends another set of tabs.
     */
    public final void bindTags(ArrayList<GameStrategyTagInfo> tagInfos) {
        if (null != tagInfos && tagInfos.size() > 0) {
            if (tagInfos.size() > 1) {
                LinearLayout tagContainer = (LinearLayout) findViewById(R.id.tag_container);
                TextView view;
                for (int i = 0; i < tagInfos.size(); i++) {
                    // Three tags get ALL, MIDDLE and LEFT; two tags get ALL and LEFT.
                    int tabType = TAB_TYPE_ALL;
                    if (i == 0) {
                        tabType = TAB_TYPE_ALL;
                    } else if (i > 0 && i < tagInfos.size() - 1) {
                        tabType = TAB_TYPE_MIDDLE;
                    } else {
                        tabType = TAB_TYPE_LEFT;
                    }
                    String tagName = tagInfos.get(i).tagName;
                    String url = tagInfos.get(i).url;
                    int strategyType = tagInfos.get(i).strategyType;
                    view = new TextView(getContext());
                    view.setText(tagName);
                    view.setGravity(Gravity.CENTER);
                    switch (tabType) {
                        case TAB_TYPE_ALL:
                            CommonViewHelper.setBackgroundCompat(view, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_normal));
                            break;
                        case TAB_TYPE_MIDDLE:
                            CommonViewHelper.setBackgroundCompat(view, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_selected));
                            break;
                        case TAB_TYPE_LEFT:
                            CommonViewHelper.setBackgroundCompat(view, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_normal));
                            break;
                    }
                    final TabHolder holder = new TabHolder();
                    holder.url = url;
                    holder.tabType = tabType;
                    holder.view = view;
                    holder.title = tagName;
                    view.setTag(strategyType);
                    // Width 0 with weight 1 gives every tab an equal share of the row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                    tagContainer.addView(view, params);
                    tagHolders.put(strategyType, holder);
                    view.setOnClickListener(new StrategyTabClickListener(this));

                    // A divider follows every tab but the last, so n tabs get n-1 dividers.
                    if (tagInfos.size() != 1 && i != tagInfos.size() - 1) {
                        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                        View line = new View(getContext());
                        CommonViewHelper.setBackgroundCompat(line, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_line));
                        tagContainer.addView(line, lineLayoutParams);
                    }
                    multiTab = true;
                }
            } else {
                multiTab = false;
                // A single tag creates no view, and tabType here holds the strategyType instead of
                // a position constant. multiTab false keeps applySelection away from the null
                // view.
                final TabHolder holder = new TabHolder();
                holder.url = tagInfos.get(0).url;
                holder.tabType = tagInfos.get(0).strategyType;
                holder.title = tagInfos.get(0).tagName;
                tagHolders.put(tagInfos.get(0).strategyType, holder);
            }
            // The first tag becomes the initial selection; applySelection must still be called to
            // load it.
            currentType = tagInfos.get(0).strategyType;
        }
    }

    /**
     * Loads the target URL with retry when it is non-empty, restyles every tab of a multi-tab
     * strip and passes the title to titleCallback. appliedIndex is updated even when no holder
     * exists for currentType, so that value is not tried again.
     */
    public final void applySelection() {
        if (currentType != appliedIndex) {
            TabHolder targetTab = tagHolders.get(currentType);
            if (targetTab != null) {
                if (!TextUtils.isEmpty(targetTab.url)) {
                    webContainer.webView.loadUrlWithRetry(targetTab.url, null);
                }
                if (multiTab) {
                    int count = tagHolders.size();
                    for (int i = 0; i < count; i++) {
                        TabHolder tab = tagHolders.valueAt(i);
                        if (tab != null) {
                            // Selection compares holders, so only the chosen tab counts as
                            // selected.
                            boolean selected = targetTab == tab;
                            switch (tab.tabType) {
                                case TAB_TYPE_ALL:
                                    CommonViewHelper.setBackgroundCompat(tab.view, selected ? leftSelectedBg : leftNormalBg);
                                    break;
                                case TAB_TYPE_MIDDLE:
                                    CommonViewHelper.setBackgroundCompat(tab.view, selected ? middleNormalBg : middleSelectedBg);
                                    break;
                                case TAB_TYPE_LEFT:
                                    CommonViewHelper.setBackgroundCompat(tab.view, selected ? rightSelectedBg : rightNormalBg);
                                    break;
                            }
                            tab.view.setTextColor(selected ? selectedTextColor : normalTextColor);
                        }
                    }
                }
                if (null != titleCallback) {
                    titleCallback.onTitleChanged(targetTab.title);
                }
            }
            appliedIndex = currentType;
        }
    }


    @Override
    public final void bindDrawer(SlidingDrawer drawerF) {
        // Until a drawer is bound, setDrawerPosition only stores the position;
        // restoreDrawerPosition can reapply it afterwards.
        drawer = drawerF;
        webContainer.webView.scrollListener = new StrategyWebListener(this);
    }

    @Override
    public final void restoreDrawerPosition() {
        setDrawerPosition(drawerPosition);
    }

    /**
     * Static entry to the private setter for code that holds an instance.
     */
    public static void applyDrawerPosition(NativeGameStrategy strategy, int top) {
        strategy.setDrawerPosition(top);
    }

    /**
     * Example: top 3 sets touch mode 2 and expanded true; top 6 sets touch mode 0 and expanded
     * false. Without a drawer, expanded keeps its old value.
     */
    private void setDrawerPosition(int top) {
        drawerPosition = top;
        if (drawer != null) {
            if (top > 5) {
                drawer.setTouchMode(0);
                expanded = false;
            } else {
                drawer.setTouchMode(2);
                expanded = true;
            }
        }
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final void setTitleText(String t) {
        title = t;
    }

    @Override
    public final String getOriginalUrl() {
        return strategyUrl;
    }

    @Override
    public final String getCurrentUrl() {
        return null;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment tabFragment) {
        parentFragment = tabFragment;
        webContainer.attachTabFragment(tabFragment);
    }

    @Override
    public final WebViewEx getWebView() {
        return webContainer.webView;
    }

    @Override
    public final void reloadPage() {
    }

    public static interface TitleCallback {
        public void onTitleChanged(String title);
    }

    @Override
    public final boolean refreshEmptyLayout() {
        return false;
    }
}
