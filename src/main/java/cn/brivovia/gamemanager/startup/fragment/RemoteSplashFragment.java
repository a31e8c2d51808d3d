/*
 * Shows a swipeable set of remote splash pages, either decoded images or local HTML files, built
 * from the entries SplashManager supplies, and then hands off to the main screen. onCreateView
 * sizes the layout from the screen and posts message 103 to the handler. setupPager, a static
 * entry point, fills pageViews through loadGuidePages and addGuideItem, installs PageAdapter and
 * posts switchRunnable. Touch and page callbacks update SplashManager's state and record stats,
 * and dragging past the last page calls enterMainActivity. Message 102 is re-armed on touches and
 * on start and cleared on stop, while releaseSplash drops all pending handler work and removes the
 * current TaskQueue entry.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.startup.SplashActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.PageIndicator;
import cn.brivovia.library.uilib.generic.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.PerfStats;
import unnamed.ExitHelper;
import unnamed.TaskQueue;
import unnamed.SplashHandler;
import unnamed.RestartPromptTask;
import unnamed.SkipClickListener;
import unnamed.SplashReadyCallback;
import unnamed.SplashPreloadTask;
import unnamed.LoadSplashItemTask;
import unnamed.GuideImageClickListener;
import unnamed.GuideWebTouchListener;
import unnamed.GuideWebViewClient;
import unnamed.IpcManager;
import unnamed.SplashInfo;
import unnamed.SplashManager;
import unnamed.BasePagerAdapter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.ThreadPools;
import unnamed.FixedDurationScroller;
import unnamed.BitmapUtils;
import unnamed.NavigationBarHelper;
import unnamed.ToastUtil;

/**
 * Subscribes to the notification that onNotify handles by cancelling the pending message 102.
 */
@RegisterNotifications({"base_biz_splash_remove_enter_mainactivity"})
public class RemoteSplashFragment extends BaseFragmentWrapper
    implements ViewPager.OnPageChangeListener, android.view.View.OnTouchListener {

    private Button enterButton;
    private FrameLayout enterLayout;
    private long startTime;
    // Stays null until setupPager runs, so finishGuide checks it before reading the current page.
    public CustomViewPager viewPager;
    // Page order in this list is the order the pager shows. setupPager creates it, PageAdapter
    // reads it on every call, and onDestroy tolerates it still being null.
    private List<View> pageViews;
    private PageIndicator pageIndicator;
    private int screenHeight;
    private int screenWidth;
    // Derived from screen height against a 1135-pixel reference: a 2270-pixel-tall screen gives
    // 2.0, so the logo's bottom margin becomes 76 * 2.0 = 152 px.
    private float scale;
    // Taken from SplashManager.isClickEnabled(); when false, dragging past the last page never
    // leaves the splash.
    private boolean autoSwitchEnabled;
    private View userGuideFrame;
    // Last state reported by the pager; onPageScrolled compares it with 1, which is
    // ViewPager.SCROLL_STATE_DRAGGING.
    private int scrollState;
    // -10000 is a sentinel for "no start position yet", set again on ACTION_UP.
    private float touchStartX;
    // Milliseconds; 0 turns off every scheduling of message 102 in this class.
    private int autoSwitchDelay;
    // Set in onStop and cleared in onStart, so message 102 is re-armed only on a restart, not on
    // the first start.
    private boolean paused;
    private Handler handler;
    private Runnable switchRunnable;
    private String htmlPath;

    // The handler and switchRunnable are built here with this, so they exist before onCreateView
    // or setupPager posts to them.
    public RemoteSplashFragment() {
        autoSwitchEnabled = false;
        touchStartX = -10000F;
        autoSwitchDelay = 0;
        paused = false;
        handler = new SplashHandler(this);
        switchRunnable = new RestartPromptTask(this);
    }

    @Override
    public Class getHostActivity() {
        return SplashActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Initialisation runs only when no content view exists, so a re-created view keeps the
        // earlier state and does not post message 103 twice.
        if(contentView == null) {
            startTime = System.currentTimeMillis();
            NavigationBarHelper.hideNavigationBar(getEnvironment().getCurrentActivity().getWindow().getDecorView());
            contentView = layoutinflater.inflate(R.layout.layout_remote_splash, viewgroup, false);
            screenWidth = ToastUtil.getScreenWidth(getEnvironment().getCurrentActivity());
            screenHeight = ToastUtil.getScreenHeight(getEnvironment().getCurrentActivity());
            scale = (float)screenHeight / 1135F;
            userGuideFrame = findViewSafe(R.id.user_guide_frame);
            pageIndicator = (PageIndicator)findViewSafe(R.id.pageIndicator);
            pageIndicator.setIndicatorSpacing((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, getResources().getDisplayMetrics()));
            enterButton = (Button)findViewSafe(R.id.enter_home_buttom);
            enterLayout = ((FrameLayout)findViewSafe(R.id.enter_layout));
            enterButton.setOnClickListener(new SkipClickListener(this));
            android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)enterLayout.findViewById(R.id.logo).getLayoutParams();
            // Scales the design margin by the screen-height ratio computed above.
            layoutparams.bottomMargin = (int)(76F * scale);
            enterLayout.updateViewLayout(enterLayout.findViewById(R.id.logo), layoutparams);
            htmlPath = (new StringBuilder()).append(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath()).append("/html").toString();
            // The skip button stays hidden until setupPager knows there is more
            // than one page.
            enterButton.setVisibility(View.GONE);
            // Both values come from SplashManager on each first creation.
            autoSwitchEnabled = SplashManager.isClickEnabled();
            // getPaceTimes() is multiplied by 1000, so 3 becomes a 3000 ms auto-switch delay.
            autoSwitchDelay = SplashManager.getPaceTimes() * 1000;
            // Posting with zero delay still defers the work until this method has returned and the
            // view is attached.
            handler.sendEmptyMessageDelayed(103, 0L);
            SplashManager.markShown();
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    // Needs pageViews to exist, which setupPager ensures. Returns with no pages when the list is
    // null or showNum is not positive. Image entries (urlType 1) are added up to showNum, web
    // entries (urlType 2) are only collected, and other types are skipped. When there are more
    // entries than showNum, the list is shuffled in place first. For example, with 3 images, 2 web
    // entries and showNum 2, the first two images after the shuffle are shown and no web page is
    // used.
    private void loadGuidePages() {
        List list = SplashManager.getSplashList();
        int showNum = SplashManager.getShowNum();
        if(list == null || showNum <= 0)
            return;
        LayoutInflater inflater = getEnvironment().getCurrentActivity().getLayoutInflater();
        ArrayList webEntries = new ArrayList();
        if(list.size() > showNum)
            Collections.shuffle(list);
        boolean hasImageEntry = false;
        int imageCount = 0;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            SplashInfo splashinfo = (SplashInfo)iterator.next();
            if(splashinfo.urlType == 2) {
                webEntries.add(splashinfo);
                continue;
            }
            if(splashinfo.urlType != 1)
                continue;
            if(imageCount < showNum) {
                addGuideItem(inflater, splashinfo);
                imageCount++;
            }
            // Set for every urlType 1 entry, including ones beyond showNum or ones addGuideItem
            // drops, so any image entry rules out web pages even if no image page was added.
            hasImageEntry = true;
        }

        // Web pages are only used when there is no image page; one of them is picked at random
        if(!hasImageEntry && webEntries.size() > 0) {
            Collections.shuffle(webEntries);
            addGuideItem(inflater, (SplashInfo)webEntries.get(0));
        }
    }

    // The last page hides the skip button and the indicator. Any other page shows them. A tagged
    // page logs "btn_show" with "sp_" plus its code, so code 17 gives "sp_17".
    @Override
    public final void onPageSelected(int position) {
        if(position == pageViews.size() - 1) {
            enterButton.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            enterButton.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        }
        android.view.View view = pageViews.get(position);
        Object tag = view.getTag();
        if(tag != null) {
            SplashInfo splashinfo = (SplashInfo)tag;
            StatManager.getInstance().recordEventFull("btn_show", (new StringBuilder()).append("sp_").append(splashinfo.code).toString(), "", "");
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires only while the finger is dragging on the last page, the option is on, and
        // SplashManager reports state 1. onTouch sets that state from the drag direction. The page
        // is logged as "btn_slide" before leaving.
        if(scrollState == 1 && position == pageViews.size() - 1 && autoSwitchEnabled && 1 == SplashManager.getState()) {
            View view = pageViews.get(position);
            Object tag = view.getTag();
            if(tag != null) {
                SplashInfo splashinfo = (SplashInfo)tag;
                StatManager.getInstance().recordEventFull("btn_slide", (new StringBuilder()).append("sp_").append(splashinfo.code).toString(), "", "");
            }
            enterMainActivity();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
        // The indicator is updated once the target page is known, not
        // on every scroll frame.
        if(state == ViewPager.SCROLL_STATE_SETTLING)
            pageIndicator.setCurrentPage(viewPager.getCurrentItem());
    }

    // Every touch event restarts the message 102 countdown when a delay is set. Returning false
    // lets the pager still handle the event.
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        try {
            if(autoSwitchDelay > 0) {
                handler.removeMessages(102);
                handler.sendEmptyMessageDelayed(102, autoSwitchDelay);
            }
            switch(motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = motionevent.getRawX();
                SplashManager.resetState();
                break;

            case MotionEvent.ACTION_MOVE:
                // Covers a move that arrives without a recorded ACTION_DOWN.
                if(-10000F == touchStartX)
                    touchStartX = motionevent.getRawX();
                // A rightward drag (positive delta) blocks, a leftward one marks ready, and no
                // movement resets.
                if(motionevent.getRawX() - touchStartX > 0.0F)
                    SplashManager.setStateBlocked();
                else
                if(motionevent.getRawX() - touchStartX < 0.0F)
                    SplashManager.setStateReady();
                else
                    SplashManager.resetState();
                break;

            case MotionEvent.ACTION_UP:
                touchStartX = -10000F;
                SplashManager.resetState();
                break;
            }
        }
        catch(Exception exception) {
            Logger.error(exception);
        }
        return false;
    }

    // Broadcasts "base_biz_exit" before ExitHelper.exit, and returns true so the back event is
    // consumed.
    @Override
    public boolean goBack() {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_exit"));
        ExitHelper.exit(getEnvironment().getCurrentActivity());
        return true;
    }

    // Not a direct switch: the work is handed to IpcManager.runWhenReady with a
    // SplashReadyCallback bound to this fragment.
    private void enterMainActivity() {
        IpcManager.getInstance().runWhenReady(new SplashReadyCallback(this));
    }

    // Image bitmaps are detached from their ImageView before recycle(), so the view never draws a
    // recycled bitmap. Any view that is not a WebViewEx is expected to contain R.id.image. One
    // failure is logged and skips the remaining pages. The time since startTime is then written to
    // PerfStats.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(userGuideFrame != null)
            userGuideFrame.setBackgroundDrawable(null);
        try {
            if(pageViews != null) {
                for(Iterator iterator = pageViews.iterator(); iterator.hasNext();) {
                    View view = (View)iterator.next();
                    if(view instanceof WebViewEx) {
                        ((WebViewEx)view).removeAllViews();
                        ((WebViewEx)view).coreDestroy();
                    } else {
                        ImageView imageview = (ImageView)view.findViewById(R.id.image);
                        Drawable drawable = imageview.getDrawable();
                        imageview.setImageBitmap(null);
                        if(drawable != null && (drawable instanceof BitmapDrawable)) {
                            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                            if(bitmap != null && !bitmap.isRecycled())
                                bitmap.recycle();
                        }
                    }
                }

            }
        }
        catch(Exception exception) {
            Logger.error(exception);
        }
        PerfStats.getInstance().remoteSplashActivityExecDuration = System.currentTimeMillis() - startTime;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Re-arms message 102 only after an onStop, with the full autoSwitchDelay.
    @Override
    public void onStart() {
        if(paused) {
            if(autoSwitchDelay > 0)
                handler.sendEmptyMessageDelayed(102, autoSwitchDelay);
            paused = false;
        }
        super.onStart();
    }

    // The debug log runs first. SplashPreloadTask goes to the thread pool only when app is set,
    // and message 102 is removed so it cannot fire while the fragment is stopped.
    @Override
    public void onStop() {
        Logger.debug("\u5F00\u59CB\u641C\u7D22\u9875\u9762\u5E7F\u544A\u4F4D\u5173\u952E\u8BCD\u83B7\u53D6\u7684\u8BF7\u6C42", new Object[0]);
        if(super.app != null)
            ThreadPools.execute(new SplashPreloadTask(this));
        paused = true;
        if(autoSwitchDelay > 0)
            handler.removeMessages(102);
        super.onStop();
    }

    // removeCallbacksAndMessages(null) clears every pending message and runnable on this handler,
    // switchRunnable included.
    private void releaseSplash() {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        TaskQueue.getInstance().removeCurrent();
    }

    // Entries without a localPath, or with another urlType, add nothing. An image page is added
    // only if decoding to screen size does not throw. The SplashInfo is tagged on both the page
    // and the ImageView, so page callbacks and the click listener can read it.
    private void addGuideItem(LayoutInflater layoutinflater, SplashInfo splashinfo) {
        if(splashinfo.urlType == 1 && splashinfo.localPath != null) {
            android.view.View view = layoutinflater.inflate(R.layout.user_guide_items, null);
            android.widget.ImageView imageview = (ImageView)view.findViewById(R.id.image);
            Logger.debug((new StringBuilder()).append("Splash# splashInfo.localPath=").append(splashinfo.localPath).toString(), new Object[0]);
            Rect rect = new Rect();
            getEnvironment().getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            try {
                imageview.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFileLowMemory(splashinfo.localPath, screenWidth, screenHeight));
                view.setTag(splashinfo);
                imageview.setTag(splashinfo);
                imageview.setOnClickListener(new GuideImageClickListener(this));
                pageViews.add(view);
            }
            catch(Exception exception) {
                Logger.error(exception);
            }
        } else
        if(splashinfo.urlType == 2 && splashinfo.localPath != null) {
            WebViewEx web = new WebViewEx(getEnvironment().getCurrentActivity());
            Logger.debug((new StringBuilder()).append("Splash# splashInfo.localPath=file://").append(splashinfo.localPath).toString(), new Object[0]);
            // Keep the query of the remote url and append the splash id to it
            String urlParts[] = splashinfo.url.split("\\?");
            String urlQuery = "";
            // Keeps one existing query and appends the code: "a/b?id=5" with code 9 gives
            // "?id=5&a1=sp_9". A url without a query, with an empty query or with more than one
            // '?' gives "?a1=sp_9".
            if(urlParts.length == 2 && !TextUtils.isEmpty(urlParts[1]))
                urlQuery = (new StringBuilder()).append("?").append(urlParts[1]).append("&a1=sp_").append(splashinfo.code).toString();
            else
                urlQuery = (new StringBuilder()).append("?a1=sp_").append(splashinfo.code).toString();
            // The page is loaded from the downloaded local file, not from the remote url.
            web.loadUrlWithRetry((new StringBuilder()).append("file://").append(splashinfo.localPath).append(urlQuery).toString(), null);
            web.setTag(splashinfo);
            web.setOnTouchListener(new GuideWebTouchListener(this));
            web.setWebViewClient(new GuideWebViewClient(this));
            // Added regardless of whether the load succeeds.
            pageViews.add(web);
        }
    }

    @Override
    public void onBackPressed() {
        // Back here goes to the main screen, while goBack exits the app.
        enterMainActivity();
    }

    @Override
    public void onNotify(Notification notification) {
        if(notification.mId.equals("base_biz_splash_remove_enter_mainactivity"))
            cancelAutoSwitch();
    }

    public final void cancelAutoSwitch() {
        handler.removeMessages(102);
    }

    // Sets the delay to 10000 ms and returns the new value.
    public static int resetAutoSwitchDelay(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.autoSwitchDelay = 10000;
    }

    public static CustomViewPager getViewPager(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.viewPager;
    }

    public static boolean isPaused(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.paused;
    }

    public static List getPageViews(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.pageViews;
    }

    // Order matters: the pager's listeners and scroller are set, then pageViews is created before
    // loadGuidePages fills it. With zero pages, no adapter is set and switchRunnable is never
    // posted.
    public static void setupPager(RemoteSplashFragment remotesplashfragment) {
        remotesplashfragment.enterButton.setVisibility(View.GONE);
        remotesplashfragment.userGuideFrame.setVisibility(View.VISIBLE);
        remotesplashfragment.viewPager = (CustomViewPager)remotesplashfragment.userGuideFrame.findViewById(R.id.viewPager);
        remotesplashfragment.viewPager.setOnTouchListener(remotesplashfragment);
        remotesplashfragment.viewPager.setOnPageChangeListener(remotesplashfragment);
        // Swap the pager's private scroller to change the page switch speed
        try {
            // Depends on the private field name "mScroller" inside the support ViewPager. If it is absent,
            // the exception is swallowed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Context context = remotesplashfragment.viewPager.getContext();
            new DecelerateInterpolator();
            FixedDurationScroller fixedspeedscroller = new FixedDurationScroller(context);
            // Replaces the pager's own scroller instance with a FixedDurationScroller.
            field.set(remotesplashfragment.viewPager, fixedspeedscroller);
        }
        catch(Exception exception) { }
        remotesplashfragment.pageViews = new ArrayList();
        remotesplashfragment.loadGuidePages();
        // The first page gets no onPageSelected call, so its "btn_show" event is logged here.
        if(remotesplashfragment.pageViews.size() > 0) {
            View view = remotesplashfragment.pageViews.get(0);
            if(view.getTag() != null) {
                SplashInfo splashinfo = (SplashInfo)view.getTag();
                StatManager.getInstance().recordEventFull("btn_show", (new StringBuilder()).append("sp_").append(splashinfo.code).toString(), "", "");
            }
            // Several pages show the indicator and skip button and wait 25 s for switchRunnable; a
            // single page hides the button and waits 15 s.
            if(remotesplashfragment.pageViews.size() > 1) {
                remotesplashfragment.pageIndicator.setPageCount(remotesplashfragment.pageViews.size());
                remotesplashfragment.enterButton.setVisibility(View.VISIBLE);
                remotesplashfragment.handler.postDelayed(remotesplashfragment.switchRunnable, 25000L);
            } else {
                remotesplashfragment.enterButton.setVisibility(View.GONE);
                remotesplashfragment.handler.postDelayed(remotesplashfragment.switchRunnable, 15000L);
            }
            ViewPager pager = remotesplashfragment.viewPager;
            // Inner-class instance bound to this fragment, so the adapter reads the live pageViews
            // list.
            BasePagerAdapter basepageradapter = remotesplashfragment. new PageAdapter();
            pager.setAdapter(basepageradapter);
        }
    }

    public static Runnable getSwitchRunnable(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.switchRunnable;
    }

    public static Handler getHandler(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.handler;
    }

    public static BrivoViaClientApplication getApplication(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.app;
    }

    public static int getAutoSwitchDelay(RemoteSplashFragment remotesplashfragment) {
        return remotesplashfragment.autoSwitchDelay;
    }

    public static void loadSplashItem(RemoteSplashFragment remotesplashfragment, SplashInfo splashinfo) {
        IpcManager ipcmanager = IpcManager.getInstance();
        LoadSplashItemTask loadsplashitemtask = new LoadSplashItemTask(remotesplashfragment, splashinfo);
        ipcmanager.runWhenReady(loadsplashitemtask);
    }

    // Runs entirely on the calling thread, including the sleep.
    public static void waitThenEnterMain(RemoteSplashFragment remotesplashfragment) {
        long startMillis = System.currentTimeMillis();
        // startMillis is taken just before, so remainingMillis is about 300 and this sleeps roughly 300 ms on the calling
        // thread.
        int remainingMillis = 300 - (int)(System.currentTimeMillis() - startMillis);
        if(remainingMillis > 0) {
            try {
                Thread.sleep(remainingMillis);
            }
            catch(Exception exception) {
                Logger.error(exception);
            }
        }
        remotesplashfragment.enterMainActivity();
    }

    public static void stopSplash(RemoteSplashFragment remotesplashfragment) {
        remotesplashfragment.releaseSplash();
    }

    public static void enterMainTask(RemoteSplashFragment remotesplashfragment) {
        remotesplashfragment.enterMainActivity();
    }

    // Always cancels message 102 and releases the splash. With flag set and a pager, it records
    // "guide`0``" when on the last page and "guide`1``" otherwise: with 3 pages at index 2, 2 + 1
    // == 3 gives 0.
    public static void finishGuide(RemoteSplashFragment remotesplashfragment, boolean flag) {
        remotesplashfragment.handler.removeMessages(102);
        if(flag && remotesplashfragment.viewPager != null) {
            // 0 when the guide was left from its last page
            int i = remotesplashfragment.viewPager.getCurrentItem() + 1 == remotesplashfragment.pageViews.size() ? 0 : 1;
            StatManager statmanager = StatManager.getInstance();
            String statKey = (new StringBuilder()).append("guide`").append(i).append("``").toString();
            statmanager.recordStatKey(statKey);
        }
        remotesplashfragment.releaseSplash();
    }

    // Serves pages straight from pageViews. isViewFromObject can use identity because
    // instantiateItem returns the view itself as the key.
    final class PageAdapter extends BasePagerAdapter {

        @Override
        public final int getCount() {
            return getPageViews(RemoteSplashFragment.this).size();
        }

        @Override
        public final Object instantiateItem(ViewGroup viewgroup, int i) {
            View view = (View)getPageViews(RemoteSplashFragment.this).get(i);
            // Index 0 inserts the page beneath existing children.
            viewgroup.addView(view, 0);
            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the current list, so pageViews must not change while the
            // pager shows it.
            container.removeView((View)getPageViews(RemoteSplashFragment.this).get(position));
        }
    }

}
