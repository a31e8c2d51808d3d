/*
 * Shows a paged grid of emoticons in two tabs and turns emoticon codes typed into a bound EditText
 * into emoticons. The constructor inflates the pager, page indicator and tab group and applies
 * styled attributes. It then checks the normal tab, which lazily builds an EmotionPagerAdapter for
 * the "ucdefault" pack; the other tab builds one for "ucgif". Each page is a GridView backed by an
 * EmotionAdapter whose cells carry their Emoticon as the view tag, and onItemClick reads that tag
 * to insert its text or send a delete key. Once bindEditText registers the selector as a
 * TextWatcher, each edit records the changed range and afterTextChanged asks EmoticonSpanner to
 * replace codes inside it.
 */
package cn.brivovia.library.component.emotion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivovia.library.uilib.generic.PageIndicator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jiuyou.gx.R;

import unnamed.BasePagerAdapter;
import unnamed.AssetEmoticon;
import unnamed.Emoticon;
import unnamed.EmoticonSpanner;
import unnamed.EmoticonRegistry;
import unnamed.DensityUtils;
import unnamed.AppResources;

/**
 * 主要是表情选择器，其中还包括了解析包含表情的文字的功能
 */
public class EmotionSelector extends FrameLayout implements ViewPager.OnPageChangeListener,
        TextWatcher, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * gridColumns (3) acts as the row count, since every page holds columns * 3 cells and it is
     * also the adapter's default column count; gridColumnWidth (6) appears only in the adapter's
     * default pageSize.
     */
    public final int gridColumnWidth = 6;
    public final int imageSize = 5;
    public final int gridSpacing = 3;
    public final int gridColumns = 3;

    private ViewPager viewPager;
    private EmotionPagerAdapter normalPagerAdapter;
    private PageIndicator pageIndicator;
    private EditText editText;
    private RadioGroup tabGroup;

    private EmotionPagerAdapter smallPagerAdapter;


    public SelectionListener listener;

    /**
     * Read from styled attribute index 1, default 1. A value of 2 selects the small dimension
     * resources and 5 columns; any other value selects the regular ones and 6 columns.
     */
    private final int gridMode;
    public final int smallGridColumns = 2;
    /**
     * Same text as the literal given to the pager adapter's delete cell and tested in onItemClick.
     */
    public final String deleteText = "[delete]";
    public final int normalGridMode = 1;
    public final int smallGridMode = 2;

    public EmotionSelector(Context context) {
        this(context, null);
    }

    public EmotionSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(this.getContext(), R.layout.view_emotion_selector, this);

        viewPager = (ViewPager) findViewById(R.id.vp_emotion);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        tabGroup = (RadioGroup) findViewById(R.id.rg_emotion_tab);

        // Attribute indices used: 0 pager height, 6 tab bar height, 8 tab background, 9 tab text
        // colours, 10 tab text size, 1 grid mode. The defaults passed to getDimensionPixelSize sit
        // behind hasValue checks.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.EmotionSelectorAttrs);
        if (a.hasValue(0)) {
            int height = a.getDimensionPixelSize(0, DensityUtils.dpToPx(context, 140));
            viewPager.getLayoutParams().height = height;
        }

        if (a.hasValue(6)) {
            int height = a.getDimensionPixelSize(6, DensityUtils.dpToPx(context, 60));
            tabGroup.getLayoutParams().height = height;
        }

        if (a.hasValue(8)) {
            Drawable background = a.getDrawable(8);
            // View.setBackground exists only from API 16, so older platforms use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                tabGroup.setBackground(background);
            } else {
                tabGroup.setBackgroundDrawable(background);
            }
        }

        ColorStateList colorStateList = null;
        if (a.hasValue(9)) {
            colorStateList = a.getColorStateList(9);
        }
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it twice; the 16dp default is converted to pixels the same way.
        float textSize = a.getDimension(10, DensityUtils.dpToPx(context, 16));
        final int childCount = tabGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final RadioButton child = (RadioButton) tabGroup.getChildAt(i);
            if (colorStateList != null) {
                child.setTextColor(colorStateList);
            }
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        gridMode = a.getInt(1, 1);
        a.recycle();

        // The listeners are set before a tab is checked so that check fires onCheckedChanged.
        // RadioGroup ignores a check of the id that is already checked, so clearCheck first makes
        // sure the normal tab's adapter is built even if the layout had it checked.
        viewPager.setOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.clearCheck();
        tabGroup.check(R.id.rb_normal);

        animations = new Vector<AnimationDrawable>();
        animationCache = new Hashtable<String, AnimationDrawable>();
    }

    public final void setViewPagerHeight(int maxPanelHeight) {
        // The pager gets the panel height minus 60dp, the same as the default tab bar height.
        // EmotionAdapter reads this height only when it creates a cell, so cells built earlier
        // keep their old height.
        viewPager.getLayoutParams().height = maxPanelHeight - DensityUtils.dpToPx(getContext(), 60);
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int i) {
        // Keeps the indicator on the page the user has swiped to.
        pageIndicator.setCurrentPage(i);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    public interface SelectionListener {

    }

    private String[] emoticonCodes = new String[]{":)", ":(", ":D", ":'(", ":@", ":o", ":P", ":$", ";P",
            ":L", ":Q", ":lol", ":loveliness:", ":funk:", ":curse:", ":dizzy:", ":shutup:",
            ":sleepy:", ":hug:", ":victory:", ":time:", ":kiss:", ":handshake:", ":call:"};

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab's adapter is built once and kept, so switching back reuses its pages and cached
        // grids; only the pager's adapter and the page count change.
        if (checkedId == R.id.rb_normal) {
            Context context = getContext();

            if (normalPagerAdapter == null) {
                EmoticonRegistry.EmoticonPack emoticonPack = EmoticonRegistry.getInstance().loadPack(context, "ucdefault");

                final int columnWidth;
                final int imageSize;
                final int spacing;
                final int columns;

                if (gridMode == 2) {
                    columnWidth = context.getResources().getDimensionPixelSize(R.dimen
                            .emotion_grid_item_small_size);
                    imageSize = context.getResources().getDimensionPixelSize(R.dimen
                            .emotion_img_small_size);
                    spacing = context.getResources().getDimensionPixelOffset(R.dimen
                            .emotion_grid_small_spacing);
                    columns = 5;
                } else {
                    columnWidth = context.getResources().getDimensionPixelSize(R.dimen
                            .emotion_grid_item_size);
                    imageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_img_size);
                    spacing = context.getResources().getDimensionPixelOffset(R.dimen
                            .emotion_grid_spacing);
                    columns = 6;
                }

                // Emoticons are listed in the iteration order of the pack's map keys.
                List<Emoticon> normalEmoticons = new ArrayList<Emoticon>();
                for (String key : emoticonPack.emoticons.keySet()) {
                    Emoticon emoticon = emoticonPack.emoticons.get(key);
                    normalEmoticons.add(emoticon);
                }

                normalPagerAdapter = new EmotionPagerAdapter(context, normalEmoticons, columnWidth, imageSize, spacing);
                normalPagerAdapter.columns = columns;
                normalPagerAdapter.hasDeleteKey = true;
                // With 6 columns a page has 18 cells, one of them kept for the delete key, so it
                // shows 17 emoticons; with 5 columns a page has 15 cells and shows 14.
                normalPagerAdapter.pageSize = columns * gridColumns;
                normalPagerAdapter.itemClickListener = this;
            }

            viewPager.setAdapter(normalPagerAdapter);
            // The indicator is reset to the new adapter's page count on every switch to this tab.
            pageIndicator.setPageCount(normalPagerAdapter.getCount());

        } else if (checkedId == R.id.rb_large) {
            showLargeEmotions();
        }

    }

    /**
     * Builds the adapter for the "ucgif" pack only once, using the same grid sizing rules as the
     * normal tab, then shows it in the pager.
     */
    private void showLargeEmotions() {
        Context context = getContext();
        if (smallPagerAdapter == null) {
            EmoticonRegistry.EmoticonPack emoticonPack = EmoticonRegistry.getInstance().loadPack(context, "ucgif");

            final int columnWidth;
            final int imageSize;
            final int spacing;
            final int columns;
            if (gridMode == 2) {
                columnWidth = context.getResources().getDimensionPixelSize(R.dimen
                        .emotion_grid_item_small_size);
                imageSize = context.getResources().getDimensionPixelSize(R.dimen
                        .emotion_img_small_size);
                spacing = context.getResources().getDimensionPixelOffset(R.dimen
                        .emotion_grid_small_spacing);
                columns = 5;
            } else {
                columnWidth = context.getResources().getDimensionPixelSize(R.dimen
                        .emotion_grid_item_size);
                imageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_img_size);
                spacing = context.getResources().getDimensionPixelOffset(R.dimen
                        .emotion_grid_spacing);
                columns = 6;
            }

            List<Emoticon> normalEmoticons = new ArrayList<Emoticon>();

            for (String key : emoticonPack.emoticons.keySet()) {
                Emoticon emoticon = emoticonPack.emoticons.get(key);
                normalEmoticons.add(emoticon);

            }

            smallPagerAdapter = new EmotionPagerAdapter(context, normalEmoticons, columnWidth, imageSize, spacing);
            smallPagerAdapter.columns = columns;
            smallPagerAdapter.pageSize = columns * gridColumns;
            smallPagerAdapter.hasDeleteKey = true;
            smallPagerAdapter.itemClickListener = this;
        }

        viewPager.setAdapter(smallPagerAdapter);
        pageIndicator.setPageCount(smallPagerAdapter.getCount());
    }

    /**
     * Clicks and typing have no effect until this is called: onItemClick does nothing while
     * editText is null, and registering the watcher is what drives afterTextChanged.
     */
    public final void bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the Emoticon set by EmotionAdapter.getView; cells whose emoticon has no text
        // are ignored.
        Emoticon emotionString = (Emoticon) view.getTag();
        if (emotionString != null && emotionString.text != null && editText != null) {
            String resId = emotionString.text;
            Editable editable = editText.getText();
            // The delete cell sends a single ACTION_DOWN DEL key event, so the EditText removes
            // text as a backspace would, and only when it is non-empty.
            if ("[delete]".equals(resId)) {
                if (editable != null && editable.length() > 0) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(keyEvent);
                }
            } else {
                if (editable != null) {
                    // Inserts the emoticon code at the cursor; the resulting text change then
                    // reaches afterTextChanged, which replaces the code within the inserted range.
                    editable.insert(editText.getSelectionStart(), emotionString.text);
                } else {
                    editText.setText(emotionString.text);
                }

            }

        }
    }

    /**
     * Only the watcher is removed; the editText reference is kept, so clicks still insert text
     * afterwards.
     */
    public final void unbindEditText() {
        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    int selectionStart;
    int changeDelta;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Records where the change begins, for afterTextChanged.
        selectionStart = start;
        // Stores the end offset of the inserted text (start + count); removed characters do not
        // extend the range.
        changeDelta = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: inserting ":)" at offset 5 gives start 5 and end 7, so only that span is
        // scanned. The "ucgif" pass runs first, and its return value is handed to the "ucdefault"
        // pass over the same range.
        Context c = getContext();
        int start = selectionStart;
        int end = changeDelta;
        EmoticonSpanner.replaceEmoticons(c, "ucdefault",
                EmoticonSpanner.replaceEmoticons(c, "ucgif", s, start, end), start, end);
    }

    /**
     * running is the only stop condition of InvalidateRunnable's loop, and animations is the list
     * of drawables that loop steps.
     */
    boolean running = true;
    public Vector<AnimationDrawable> animations;
    public Hashtable<String, AnimationDrawable> animationCache;

    // Steps every registered animation each 50 ms and redraws the edit text
    final class InvalidateRunnable implements Runnable {

        @Override
        public final void run() {
            // running is checked once per pass, and an interrupt during sleep is swallowed, so
            // only clearing running ends the loop. postInvalidate is used because, unlike
            // invalidate, it may be called from a thread other than the UI thread.
            while (running) {
                for (int i = 0; i < animations.size(); i++) {
                    animations.get(i).run();
                }
                editText.postInvalidate();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        }
    }

    private Thread worker = new Thread(new InvalidateRunnable());

    /**
     * Splits the emoticon list into grid pages of pageSize cells; when hasDeleteKey is set and the
     * list fills at least a page, each page ends with a delete item.
     */
    final class EmotionPagerAdapter extends BasePagerAdapter {

        private List<Emoticon> items;
        private Context context;
        int columns = gridColumns;
        int columnWidth;
        int imageSize;
        int spacing;

        /**
         * Default 6 * 3 = 18; both tabs replace it with columns * 3.
         */
        int pageSize = gridColumnWidth * gridColumns;

        AdapterView.OnItemClickListener itemClickListener;
        /**
         * Holds pages removed by destroyItem, keyed by position, so instantiateItem returns the
         * same GridView instead of building a new one.
         */
        private SparseArray<View> viewCache = new SparseArray<View>();

        boolean hasDeleteKey = false;

        EmotionPagerAdapter(Context context, List<Emoticon> items, int columnWidth, int imageSize, int spacing) {
            this.context = context;
            this.items = items;
            this.columnWidth = columnWidth;
            this.imageSize = imageSize;
            this.spacing = spacing;
        }

        @Override
        public final int getCount() {
            if (items == null) {
                return 0;
            } else {
                // Example: 40 emoticons and pageSize 18 with a delete key give 17 per page; 40 /
                // 17 = 2 remainder 6, so there are 3 pages. An empty list gives 0 pages.
                int pgSize = hasDeleteKey ? (pageSize - 1) : pageSize;
                int count = items.size() / pgSize;
                if (items.size() % pgSize != 0) {
                    count++;
                }
                return count;
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = viewCache.get(position);

            if (view == null) {
                List<Emoticon> imageViewList = null;
                int size = items.size();

                int pgSize = hasDeleteKey ? (pageSize - 1) : pageSize;
                // When every emoticon fits on one page, the list is copied as is, with no padding
                // and no delete item appended.
                if (size < pgSize) {
                    imageViewList = new ArrayList<Emoticon>(items);
                } else {
                    // Example with 40 items and 17 per page: page 2 starts at 34, its end of 51 is
                    // clipped to 40, tail = 34 + 17 - 40 = 11 blanks are added, and the delete
                    // item makes 6 + 11 + 1 = 18 cells, so delete lands in the last cell as on
                    // full pages.
                    int start = position * pgSize;
                    int end = start + pgSize;
                    boolean last = false;
                    if (end > size) {
                        end = size;
                        last = true;
                    }

                    imageViewList = items.subList(start, end);
                    if (hasDeleteKey) {
                        // Copied because subList is a view of items, and adding padding to it
                        // directly would insert into the shared list.
                        imageViewList = new ArrayList<Emoticon>(imageViewList);

                        if (last) {
                            // 不是3行
                            int tail = start + pgSize - size;
                            while (tail > 0) {
                                imageViewList.add(new AssetEmoticon());
                                tail--;
                            }
                        }
                        // 加上删除
                        Emoticon deleteItem = new AssetEmoticon();
                        deleteItem.text = "[delete]";
                        imageViewList.add(deleteItem);
                    }
                }

                GridView gridView = new GridView(this.context);
                gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

                gridView.setNumColumns(columns);
                gridView.setColumnWidth(columnWidth);
                gridView.setHorizontalSpacing(spacing);
                gridView.setVerticalSpacing(spacing);

                gridView.setSelector(R.drawable.emotion_grid_item_selector);
                gridView.setOnItemClickListener(itemClickListener);

                EmotionAdapter adapter = new EmotionAdapter(this.context, imageViewList, imageSize);
                // Lets getView draw the delete icon in the page's final cell.
                adapter.hasDeleteKey = hasDeleteKey;
                gridView.setAdapter(adapter);
                view = gridView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {

            View view = (View) object;
            container.removeView(view);
            // Cached rather than discarded, so a page that scrolls back into view keeps its grid
            // and cells.
            viewCache.put(position, view);
        }
    }


    /**
     * Supplies one ImageView cell for each emoticon of a single page.
     */
    final class EmotionAdapter extends BaseAdapter {

        Context context;
        List<Emoticon> items;
        final int columnWidth;
        boolean hasDeleteKey;

        EmotionAdapter(Context context, List<Emoticon> imageList, int columnWidth) {
            this.context = context;
            this.items = imageList;
            this.columnWidth = columnWidth;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items != null ? (items.get(position)) : null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View cacheResource;
            if (convertView == null) {
                ImageView gridImageView = new ImageView(this.context);
                // Cell height is a third of (pager height minus the two gaps between rows), one
                // third for each of the 3 rows; the tab bar lies outside the pager.
                int layoutHeight = (EmotionSelector.this.viewPager.getLayoutParams().height - 2 * ((GridView) parent).getVerticalSpacing()) / 3;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                gridImageView.setLayoutParams(params);
                gridImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cacheResource = gridImageView;
            } else {
                cacheResource = convertView;
            }

            ImageView imageView = (ImageView) cacheResource;
            Emoticon emoticon = (Emoticon) getItem(position);
            // A cell whose emoticon lacks text or an asset path shows the delete icon if it is the
            // final cell of a page with a delete key; otherwise it is INVISIBLE, so it keeps its
            // place in the grid.
            if (emoticon.text == null || emoticon.assetPath == null) {
                if (position == getCount() - 1 && hasDeleteKey) {
                    imageView.setImageResource(R.drawable.emotion_delete);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Type 3 emoticons load through loadSpriteBitmap and all other types through
                // loadBitmap.
                if (emoticon.emoticonType == 3) {
                    imageView.setImageBitmap(emoticon.loadSpriteBitmap(this.context));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageBitmap(emoticon.loadBitmap(this.context));

                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // The tag is set on every path, including reused views, so onItemClick reads the
            // emoticon of the cell actually tapped.
            imageView.setTag(emoticon);
            return cacheResource;
        }
    }
}
