/*
 * Provides an emoticon picker view: a ViewPager of emoticon grids with a page-dot indicator and a
 * bottom tab strip, which writes the chosen emoticon into an attached EditText. Nothing shows
 * until reloadEmoticons runs; it builds the page list, wraps it in EmoticonPagerAdapter and wires
 * the tab indicator to the pager and its listeners. Measuring and size changes feed
 * resizeViewPager, which gives the pager whatever height its siblings leave and pushes new item
 * sizes into each created page's EmoticonGridAdapter. Grid clicks come back to onItemClick, which
 * notifies emoticonListener and inserts or deletes text; release detaches the adapters and nulls
 * the pager and indicators.
 */
package cn.brivovia.im.biz.chat.emoticon.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.ui.IconPageIndicator;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.PageIndicator;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jiuyou.gx.R;

import unnamed.AppResources;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import unnamed.BasePagerAdapter;
import unnamed.BitmapLoadTask;
import unnamed.BitmapLoader;
import unnamed.EmoticonItem;
import unnamed.EmoticonRepository;
import unnamed.EmoticonPage;
import unnamed.EmoticonPageBuilder;
import unnamed.EmoticonPageChangeListener;
import unnamed.EmoticonSpan;
import unnamed.EmoticonType;
import unnamed.ImageViewCallback;
import unnamed.ListItemProvider;
import unnamed.EmoticonTabClickListener;
import unnamed.EmoticonTabSelectedListener;
import unnamed.ViewScrollHelper;

/**
 * 表情选择器
 *
 */
public class EmoticonSelector extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * 输入框
     */
    public EditText inputEditText;
    /**
     * 表情页面
     */
    public ViewPager viewPager;
    /**
     * 表情页面的页码
     */
    public PageIndicator pageIndicator;
    /**
     * 表情页面的Tab
     */
    public IconPageIndicator bottomIndicator;
    /**
     * 表情页面的Adapter
     */
    private EmoticonPagerAdapter pagerAdapter;
    /**
     * 不同表情的类别
     */
    private EmoticonPageBuilder emoticonConfig = new EmoticonPageBuilder();
    /**
     * 表情选择器的Listener
     */
    public OnEmoticonSelectedListener emoticonListener;
    /**
     * 表情页面切换的Listener
     */
    public OnPageSelectedListener pageListener;

    /**
     * Tab index selected at the end of reloadEmoticons when greater than zero; it is mapped to
     * that tab's first page, not used as a page index.
     */
    public int initialPage;

    /**
     * Last height passed to resizeViewPager, so repeated layouts with the same height skip the
     * sibling walk and grid resizing.
     */
    private int lastMeasuredHeight;
    /**
     * Height of ViewPager Tab
     */
    private final int tabHeight;

    /**
     * Width of Emoticon.
     */
    private final int emoticonSize;
    /**
     * Spacing of emoticon
     */
    private final int gridSpacing;
    /**
     * Width of Emoticon
     */
    private int emoticonWidth;
    /**
     * Spacing of emoticon.
     */
    private int emoticonSpacing;

    /**
     * Static accessors give helper classes outside this view access to the private listener and
     * tab and indicator methods.
     */
    public static OnPageSelectedListener accessPageListener(EmoticonSelector selector) {
        return selector.pageListener;
    }

    public static void accessApplyPageIndicator(EmoticonSelector selector, int index) {
        selector.applyPageIndicator(index);
    }

    public static void accessSelectBottomTab(EmoticonSelector selector, int position) {
        selector.selectBottomTab(position);
    }

    public EmoticonSelector(Context context) {
        this(context, null);
    }

    public EmoticonSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads dimensions and styled attributes, then applies spacer heights and tab-strip settings
     * to the inflated children; emoticonWidth and emoticonSpacing stay mutable defaults for
     * computeGridSize.
     */
    public EmoticonSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);

        // Both the view and its inflated layout use the application context, while the dimension
        // resources and styled attributes below come from the passed context.
        inflate(context.getApplicationContext(), R.layout.im_view_emoticon_selector, this);
        viewPager = (ViewPager) findViewById(R.id.vp_emotion);

        this.pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        this.bottomIndicator = (IconPageIndicator) findViewById(R.id.page_indicator_bottom);

        this.tabHeight = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_emotion_view_pager_tab_height_default);
        this.emoticonSize = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_emotion_img_size);
        this.gridSpacing = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_emotion_grid_spacing);

        // Indices into EmotionSelectorAttrs: 2 and 3 set the top and bottom spacer heights, 4 the
        // emoticon width, 5 the spacing, 6 the tab height, 7 tab fillViewport and 8 the tab
        // background; each size falls back to its dimension resource when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.EmotionSelectorAttrs);
        if (typedArray.hasValue(4)) {
            this.emoticonWidth = typedArray.getDimensionPixelSize(4, emoticonSize);
        } else {
            this.emoticonWidth = emoticonSize;
        }
        if (typedArray.hasValue(5)) {
            this.emoticonSpacing = typedArray.getDimensionPixelSize(5, gridSpacing);
        } else {
            this.emoticonSpacing = gridSpacing;
        }
        int spaceTopHeight = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_emotion_grid_margin_top);
        setSpaceHeight(R.id.view_space_top,
                typedArray.hasValue(2)
                        ? typedArray.getDimensionPixelSize(2, spaceTopHeight)
                        : spaceTopHeight);
        int spaceBottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_emotion_grid_margin_bottom);
        setSpaceHeight(R.id.view_space_bottom,
                typedArray.hasValue(3)
                        ? typedArray.getDimensionPixelSize(3, spaceBottomHeight)
                        : spaceBottomHeight);

        // tab height
        int bottomIndicatorHeight = this.tabHeight;
        if (typedArray.hasValue(6)) {
            bottomIndicatorHeight = typedArray.getDimensionPixelSize(6, this.tabHeight);
        }
        if (bottomIndicator != null) {
            bottomIndicator.getLayoutParams().height = bottomIndicatorHeight;
        }
        // tab background
        if (typedArray.hasValue(8)) {
            final Drawable drawable = typedArray.getDrawable(8);
            // setBackground exists only from API 16, which is the first level above
            // ICE_CREAM_SANDWICH_MR1, so older devices take the deprecated call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                bottomIndicator.setBackground(drawable);
            } else {
                bottomIndicator.setBackgroundDrawable(drawable);
            }
        }
        if (typedArray.hasValue(7)) {
            boolean fillViewport = typedArray.getBoolean(7, false);
            bottomIndicator.setFillViewport(fillViewport);
        }
        // The TypedArray must be recycled only after its last read, so this stays at the end.
        typedArray.recycle();
    }

    /**
     * Sets both layout height and minimum height so the spacer keeps the size even where the
     * layout would shrink it; a missing view is ignored.
     */
    private void setSpaceHeight(int resId, int spaceTopHeight) {
        View spaceTop = findViewById(resId);
        if (spaceTop != null) {
            spaceTop.getLayoutParams().height = spaceTopHeight;
            spaceTop.setMinimumHeight(spaceTopHeight);
        }
    }

    /**
     * Only pages built by a later reloadEmoticons can reflect this, since existing pages are not
     * rebuilt here.
     */
    public final void setColumns(int columns) {
        // instantiateItem later uses it in sizing by rows.
        emoticonConfig.columns = columns;
    }

    public final void setRows(int rows) {
        emoticonConfig.rows = rows;
    }

    public final void setShowIndicator(boolean show) {
        if (pageIndicator != null) {
            pageIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * h is this view's full height; the pager gets what is left after every other child of
     * layout_emotion, and already created grids are resized to fit.
     */
    private void resizeViewPager(int h) {
        // Zero means no usable height (onMeasure passes 0 for UNSPECIFIED), and an unchanged
        // height needs no work.
        if (h == 0 || (this.lastMeasuredHeight > 0 && this.lastMeasuredHeight == h)) {
            return;
        }
        this.lastMeasuredHeight = h;
        ViewGroup emotionVG = (ViewGroup) findViewById(R.id.layout_emotion);

        final int childCount = emotionVG.getChildCount();
        int childHeight;
        for (int i = 0; i < childCount; i++) {
            View child = emotionVG.getChildAt(i);
            if (child == viewPager) {
                continue;
            }
            // MATCH_PARENT and WRAP_CONTENT are negative, so those children fall back to their
            // measured height, and to ViewScrollHelper.measureHeight when not yet measured.
            childHeight = child.getLayoutParams().height;
            if (childHeight <= 0) {
                childHeight = child.getMeasuredHeight();
                if (childHeight == 0) {
                    childHeight = ViewScrollHelper.measureHeight(child);
                }
            }
            h -= childHeight;
        }
        // Stops when siblings use all the space or the pager already has this height, which also
        // keeps the grids from being resized again.
        if (viewPager == null || viewPager.getLayoutParams() == null || h <= 0 || h == viewPager.getLayoutParams().height) {
            return;
        }
        viewPager.getLayoutParams().height = h;
        if (pagerAdapter != null) {
            EmoticonPagerAdapter adapter = pagerAdapter;
            if (viewPager != null) {
                // recompute the item sizes of every page already created
                int pageCount = viewPager.getChildCount();
                for (int i = 0; i < pageCount; i++) {
                    if (viewPager.getChildAt(i) instanceof GridView) {
                        GridView gridView = (GridView) viewPager.getChildAt(i);
                        // getNumColumns needs API 11, the first level above GINGERBREAD_MR1; older
                        // devices read the count by reflection, falling back to the page's rows
                        // value.
                        int columns = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? gridView.getNumColumns()
                                : adapter.getColumnCountCompat(i >= 0 && i < adapter.pages.size() ? adapter.pages.get(i).rows : 0);
                        EmoticonGridAdapter gridAdapter = (EmoticonGridAdapter) gridView.getAdapter();
                        // Grid lines = item count divided by columns; e.g. 21 items in 7 columns
                        // give 3, and a 500 px pager then gets 166 px rows. A zero column count
                        // would throw ArithmeticException.
                        int[] size = adapter.computeGridSize(gridAdapter.getCount() / columns);
                        gridAdapter.setItemSize(size[0], size[1]);
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only growth triggers a resize here; onMeasure calls resizeViewPager on every measure
        // pass, covering other heights.
        if (h > 0 && h > oldh) {
            resizeViewPager(h);
        }
    }

    /**
     * Resizes the pager before super.onMeasure so the children are measured with the new pager
     * height.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjust the size of the ViewPager
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED gives no usable height, so 0 is passed and resizeViewPager returns at once.
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            default:
                measuredHeight = 0;
        }
        resizeViewPager(measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重新加载表情
     * @param chatEmotionOnly 是否只加载聊天表情
     */
    public final void reloadEmoticons(boolean chatEmotionOnly) {
        Context context = getContext();
        List<EmoticonPage> pages;

        if (chatEmotionOnly) {
            pages = emoticonConfig.buildPages(context, EmoticonType.ChatEmotion);
            bottomIndicator.setVisibility(View.GONE);
        } else {
            EmoticonPageBuilder builder = emoticonConfig;
            pages = builder.buildPages(context, EmoticonType.ChatEmotion);
            // Emoji pages are appended only to a non-null chat page list; a null list leaves the
            // adapter with zero pages and zero tabs.
            if (pages != null) {
                List<EmoticonPage> emojiPages = builder.buildPages(context, EmoticonType.EmojiEmoicon);
                if (emojiPages != null) {
                    pages.addAll(emojiPages);
                }
            }
            bottomIndicator.setVisibility(View.VISIBLE);
        }
        // A new adapter on every call, so pages and tabs cached by the previous adapter are
        // dropped with it.
        pagerAdapter = new EmoticonPagerAdapter(context, pages);
        pagerAdapter.itemClickListener = this;
        viewPager.setAdapter(pagerAdapter);

        // 对bottomIndicator进行初始化
        IconPageIndicator indicator = bottomIndicator;
        ViewPager pager = viewPager;
        // Moves the indicator onto this pager, first clearing the listener it set on any previous
        // pager so that pager stops driving it.
        if (indicator.viewPager != pager) {
            if (indicator.viewPager != null) {
                indicator.viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
            }
            if (pager.getAdapter() == null) {
                // Cannot fire here since the adapter was just set, but the indicator needs an
                // adapter before it listens to page changes.
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            indicator.viewPager = pager;
            pager.setOnPageChangeListener(indicator);
        }
        indicator.populateTabs();

        bottomIndicator.pageChangeListener = new EmoticonPageChangeListener(this);
        bottomIndicator.tabClickListener = new EmoticonTabClickListener(this);
        bottomIndicator.tabSelectedListener = new EmoticonTabSelectedListener(this);
        // Points the page-dot indicator at page 0, matching the freshly set adapter's starting
        // position.
        applyPageIndicator(0);

        // A spec of 0 decodes as UNSPECIFIED with size 0, so this measure pass does not resize the
        // pager; it only measures the children.
        measure(0, 0);
        if (this.initialPage > 0) {
            this.selectBottomTab(this.initialPage);
        }
    }


    /**
     * 选中底部tab
     *
     * @param position 位置
     */
    private void selectBottomTab(int position) {
        // Maps a tab index to its first page; SparseIntArray returns 0 for unknown keys, so an
        // out-of-range tab selects page 0. E.g. tabs A on pages 0-1 and B on page 2: position 1
        // selects page 2.
        if (pagerAdapter != null && bottomIndicator != null) {
            final int tabFirstPage = pagerAdapter.tabFirstPage.get(position);
            bottomIndicator.selectTab(tabFirstPage);
        }
    }

    /**
     * index is a pager page index; the dots show how many pages its tab has and where this page
     * falls among them, or 0 and 0 when the index is past the list.
     */
    private void applyPageIndicator(int index) {
        if (pagerAdapter != null && pageIndicator != null) {
            pageIndicator.setPageCount(pagerAdapter.pages == null || index >= pagerAdapter.pages.size() ? 0 : pagerAdapter.pages.get(index).pageCount);
            pageIndicator.setCurrentPage(pagerAdapter.pages == null || index >= pagerAdapter.pages.size() ? 0 : pagerAdapter.pages.get(index).pageIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder tag is set in getView, and the image's tag is set to the bound item at the
        // end of each getView.
        EmoticonGridAdapter.EmoticonViewHolder holder = (EmoticonGridAdapter.EmoticonViewHolder) view.getTag();
        EmoticonItem item = (EmoticonItem) holder.image.getTag();
        if (item != null) {
            // Empty text and the "!###!" marker are ignored completely: no callback and no edit.
            if (TextUtils.isEmpty(item.text) || "!###!".equals(item.text)) {
                return;
            }
            // The listener hears of every other item, including "[delete]", before the input is
            // edited; its boolean result is not used.
            if (item.type != null && emoticonListener != null) {
                emoticonListener.onEmoticonSelected(item.type, item.text);
            }
            if (inputEditText != null) {
                String text = item.text;
                Editable editable = inputEditText.getText();
                if ("[delete]".equals(text)) {
                    if (editable != null && editable.length() > 0) {
                        // Deletes backwards from the selection start; at position 0 start is -1
                        // and nothing happens.
                        int end = inputEditText.getSelectionStart();
                        int start = end - 1;
                        if (start >= 0) {
                            // If the last span returned for the text before the cursor ends
                            // exactly at the cursor, the whole span text goes; e.g. a span over
                            // 3..10 with the cursor at 10 deletes 7 characters, otherwise a single
                            // character is deleted.
                            EmoticonSpan[] spans = editable.getSpans(0, end, EmoticonSpan.class);
                            if (spans != null && spans.length > 0) {
                                EmoticonSpan span = spans[spans.length - 1];
                                int spanStart = editable.getSpanStart(span);
                                int spanEnd = editable.getSpanEnd(span);
                                if (spanEnd == end) {
                                    editable.removeSpan(span);
                                    editable.delete(spanStart, spanEnd);
                                    return;
                                }
                            }
                            editable.delete(start, end);
                        }
                    }
                } else {
                    if (editable != null) {
                        // Inserts at the selection start and leaves any selected text in place.
                        int index = inputEditText.getSelectionStart();
                        editable.insert(index, item.text);
                    } else {
                        inputEditText.setText(item.text);
                    }
                }
            }
        }
    }

    /**
     * Releases the page adapters and the indicators.
     */
    public final void release() {
        // Fields are nulled afterwards, and reloadEmoticons dereferences the pager and the bottom
        // indicator directly, so it must not run after release.
        if (viewPager != null) {
            final int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                if (viewPager.getChildAt(i) instanceof GridView) {
                    ((GridView) viewPager.getChildAt(i)).setAdapter(null);
                }
            }
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (pageIndicator != null) {
            pageIndicator.removeAllViews();
            pageIndicator = null;
        }

        if (bottomIndicator != null) {
            bottomIndicator.removeAllViews();
            bottomIndicator = null;
        }
    }

    /**
     * 表情选择回调
     */
    public interface OnEmoticonSelectedListener {
        /**
         * Called when users select an emoticon.
         *
         * @param emotionType The type of selected emoticon.
         * @param data The text of selected emoticon.
         */
        boolean onEmoticonSelected(EmoticonType emotionType, String data);
    }

    /**
     * Not called in this class; it is handed out through accessPageListener.
     */
    public interface OnPageSelectedListener {
        /**
         * Called when a page is selected.
         *
         * @param position Position of selected page index.
         */
        void onPageSelected(int position);
    }


    /**
     * 表情Adapter
     */
    final class EmoticonPagerAdapter extends BasePagerAdapter implements ListItemProvider {
        /**
         * Pages and tabs are keyed by index: tabFirstPage maps tab to first page, tabLabels tab to
         * icon and name, pageTabIndex page to tab, and pageViews keeps destroyed page views for
         * reuse.
         */
        private Context context;
        private SparseArray<View> pageViews = new SparseArray<View>();
        private SparseArray<View> tabViews = new SparseArray<View>();
        SparseIntArray tabFirstPage = new SparseIntArray();
        private SparseArray<Pair<String, String>> tabLabels = new SparseArray<Pair<String, String>>();
        private SparseIntArray pageTabIndex = new SparseIntArray();
        private int tabCount = 0;
        AdapterView.OnItemClickListener itemClickListener;
        List<EmoticonPage> pages;

        /**
         * Groups adjacent pages with equal names into one tab. E.g. names A, A, B give
         * tabFirstPage {0:0, 1:2}, pageTabIndex {0:0, 1:0, 2:1} and tabCount 2.
         */
        EmoticonPagerAdapter(Context context, List<EmoticonPage> pages) {
            this.context = context;
            this.pages = pages;

            String lastPageName = null;
            final int count = this.pages == null ? 0 : this.pages.size();
            int tabIndex = 0;
            // Tab 0 maps to page 0 even when there are no pages, so selectBottomTab(0) has a
            // target.
            tabFirstPage.put(0, 0);
            for (int i = 0; i < count; i++) {
                EmoticonPage page = this.pages.get(i);
                // Only adjacent repeats merge; a name appearing again after another name starts a
                // new tab.
                if (!page.name.equals(lastPageName)) {
                    lastPageName = page.name;
                    tabFirstPage.put(tabIndex, i);
                    tabLabels.put(tabIndex, new Pair<String, String>(page.icon, page.name));
                    tabIndex++;
                }
                pageTabIndex.put(i, tabIndex - 1);
            }
            this.tabCount = tabIndex;
        }

        @Override
        public final int getCount() {
            return this.pages == null ? 0 : this.pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A view kept by destroyItem is re-added as is, with the sizes last set by
            // resizeViewPager.
            View view = pageViews.get(position);
            int itemHeight = 0;
            int itemContentSize = 0;
            if (view == null) {
                EmoticonPage page = pages.get(position);
                // The page's columns value divides the pager height, so it is the number of grid
                // lines stacked vertically, while page.rows below becomes the GridView's column
                // count.
                int[] size = computeGridSize(page.columns);
                itemHeight = size[0];
                itemContentSize = size[1];

                GridView gridView = new GridView(context);
                gridView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setNumColumns(page.rows);

                gridView.setSelector(R.drawable.emotion_grid_item_selector);
                gridView.setOnItemClickListener(itemClickListener);
                EmoticonGridAdapter gridViewAdapter = new EmoticonGridAdapter(context, page.items);
                gridViewAdapter.setItemSize(itemHeight, itemContentSize);
                gridView.setAdapter(gridViewAdapter);
                view = gridView;
            }
            container.addView(view);
            return view;
        }

        /**
         * Returns {row height, pager-relative value}; e.g. a 500 px pager with 3 lines, width 60
         * and spacing 8 gives 166 and 166 - 60 + 16 = 122, which setItemSize turns into the
         * content side.
         */
        final int[] computeGridSize(int columns) {
            int itemHeight = 0;
            int itemContentSize = 0;

            int[] res = new int[]{itemHeight, itemContentSize};

            // With no pager (after release) both values stay 0.
            if (viewPager != null) {
                // Uses the pager's layout height as last set by resizeViewPager; a zero count
                // throws ArithmeticException.
                itemHeight = viewPager.getLayoutParams().height / columns;
                itemContentSize = itemHeight - emoticonWidth;
                itemContentSize += 2 * emoticonSpacing;
                res = new int[]{itemHeight, itemContentSize};
            }
            return res;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Keeps the view for reuse instead of dropping it, so each page's grid and its adapter
            // live as long as this adapter.
            pageViews.put(position, view);
        }

        /**
         * Reads an int field named mNumColumns declared on this adapter's superclass, from this
         * adapter by reflection; any failure leaves the default.
         */
        final int getColumnCountCompat(int defaultValue) {
            int columnCount = defaultValue;
            try {
                Field fieldNumColumns = getClass().getSuperclass().getDeclaredField("mNumColumns");
                fieldNumColumns.setAccessible(true);
                columnCount = fieldNumColumns.getInt(this);
            } catch (Exception e) {
            }
            return columnCount;
        }

        @Override
        public final View getTabView(int position) {
            // A cached tab that already has a parent is discarded and inflated again, since a View
            // can be attached to only one parent.
            View tab = tabViews.get(position);
            if (tab != null && tab.getParent() != null) {
                tabViews.remove(position);
                tab = null;
            }
            if (tab == null) {
                Pair<String, String> data = tabLabels.get(position);
                LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Weight 1 makes the tabs share the strip's width equally.
                tabLp.weight = 1;
                tab = View.inflate(context, R.layout.im_view_emoticon_page_tab, null);
                tab.setLayoutParams(tabLp);

                // text
                TextView label = (TextView) tab.findViewById(R.id.tv_label);
                label.setText(data.second);
                // icon
                NGImageView image = (NGImageView) tab.findViewById(R.id.iv_icon);
                // Icon URL and label come from the first page of this tab.
                image.setImageUrlWithOptions(data.first, EmoticonRepository.displayOptions);
            }
            return tab;
        }

        @Override
        public final int getTabCount() {
            return tabCount;
        }

        @Override
        public final int getItemType(int position) {
            // Tab of the given page; unknown pages report tab 0.
            return pageTabIndex.get(position);
        }
    }

    /**
     * 表情GridView Adapter
     */
    final class EmoticonGridAdapter extends BaseAdapter {
        List<EmoticonItem> items;
        LayoutInflater inflater;
        /**
         * Row height in pixels; itemContentSize is the side of the centered content box.
         */
        int itemHeight;
        int itemContentSize;
        Context context;

        EmoticonGridAdapter(Context context, List<EmoticonItem> items) {
            super();
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every item reports id 0; clicks are resolved through view tags, not ids.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.im_view_emoticon_page_item, null);
                // Initial height only; the size lines below re-apply on each bind because
                // setItemSize can change after a row was created.
                convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
                EmoticonViewHolder holder = new EmoticonViewHolder();
                holder.image = (NGImageView) convertView.findViewById(R.id.item_img);
                holder.parent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
                holder.content = (RelativeLayout) convertView.findViewById(R.id.layout_content);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemContentSize, itemContentSize);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.content.setLayoutParams(lp);

                convertView.setTag(holder);
            }
            convertView.getLayoutParams().height = itemHeight;

            EmoticonViewHolder holder = (EmoticonViewHolder) convertView.getTag();
            holder.content.getLayoutParams().height = itemContentSize;
            holder.content.getLayoutParams().width = itemContentSize;

            EmoticonItem item = (EmoticonItem) getItem(position);
            if (item.imagePath != null) {
                holder.image.setVisibility(View.VISIBLE);
                EmoticonRepository manager = EmoticonRepository.getInstance();
                ImageView imageView = holder.image;
                String imagePath = item.imagePath;
                // A cached bitmap shows at once; otherwise the image is loaded from assets off the
                // main thread and handed to ImageViewCallback.
                Bitmap bitmap = manager.getBitmap(imagePath);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // not cached: load it from the assets on the shared executor
                    Context viewContext = imageView.getContext();
                    // The repository's loader is created lazily on first miss and then shared by
                    // all grids.
                    if (manager.loader == null) {
                        manager.loader = new BitmapLoader(viewContext, manager);
                    }
                    BitmapLoader loader = manager.loader;
                    String uri = ImageDownloader.Scheme.ASSETS.wrap(imagePath);
                    ImageViewCallback callback = new ImageViewCallback(manager, imagePath, imageView);
                    // The shared pool is recreated if absent or shut down: one core thread, up to
                    // 24, idle extra threads end after one second, and a rejected task makes the
                    // pool drop the oldest queued load and retry the new one.
                    if (BitmapLoader.executor == null || ((ExecutorService) BitmapLoader.executor).isShutdown()) {
                        BitmapLoader.executor = new ThreadPoolExecutor(1, 24, 1L, TimeUnit.SECONDS, BitmapLoader.taskQueue,
                                BitmapLoader.threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
                    }
                    BitmapLoader.executor.execute(new BitmapLoadTask(loader, uri, callback));
                }
            } else {
                // Items with no image show the delete icon only in the last cell with "[delete]"
                // text; other such cells stay invisible but keep their space.
                if (position == getCount() - 1 && "[delete]".equals(item.text)) {
                    holder.image.setImageResource(R.drawable.emotion_delete);
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                }
            }
            // Every cell, even an invisible one, carries its item; onItemClick filters by text
            // instead.
            holder.image.setTag(item);
            return convertView;
        }

        /**
         * Stores itemHeight minus the given value; with computeGridSize this is emoticonWidth - 2
         * * spacing, e.g. 166 - 122 = 44 for width 60 and spacing 8, then asks the grid to rebind
         * its visible cells.
         */
        public final void setItemSize(int itemHeight, int itemContentSize) {
            this.itemHeight = itemHeight;
            this.itemContentSize = itemHeight - itemContentSize;

            notifyDataSetChanged();
        }

        /**
         * Cached as the row view's tag so getView and onItemClick skip repeated findViewById
         * calls.
         */
        final class EmoticonViewHolder {
            public RelativeLayout parent, content;
            public NGImageView image;
        }
    }
}
