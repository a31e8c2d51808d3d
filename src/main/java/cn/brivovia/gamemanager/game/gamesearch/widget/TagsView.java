/*
 * Lays out adapter-supplied tag views left to right and wraps them onto new rows when the next one
 * would overflow the width. setAdapter rebuilds the children, one view per adapter item, and
 * registers a TagsViewObserver on the adapter. onMeasure and onLayout walk the children with the
 * same wrap test and the same horizontal and vertical spacing, so measured rows and laid-out rows
 * agree. A maxLines of -1 means no row limit; any other value caps the rows counted into the
 * measured height.
 */
package cn.brivovia.gamemanager.game.gamesearch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.util.LineBreakLayout;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.TagsViewObserver;

/**
 * 换行标签流
 */
public class TagsView extends LineBreakLayout {

    /**
     * 纵向间隔
     */
    private int verticalSpacing;

    /**
     * 横向间隔
     */
    private int horizontalSpacing;

    /**
     * 最大行数
     */
    private int maxLines;

    /**
     * listAdapter
     */
    public ListViewAdapter adapter;

    /**
     * dataSetObserver 刷新数据
     */
    private DataSetObserver dataSetObserver = null;

    /**
     * 供数据观察者读取当前 adapter
     */
    public static ListViewAdapter getAdapter(TagsView view) {
        return view.adapter;
    }

    /**
     * 构造函数 无attr
     */
    public TagsView(Context context) {
        super(context);
        // Code-built views get 10dp-dimension spacing in both directions and no row limit.
        verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
        horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
        maxLines = -1;
    }

    /**
     * TagsView 构造函数
     *
     * @param context      由代码初始化
     * @param attrs        由xml初始化
     */
    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor reads no styled attributes; it takes the same defaults as the code-only
        // constructor.
        super(context, attrs, defStyleAttr);
        verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
        horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
        maxLines = -1;
    }

    /**
     * TagsView 构造函数 带   Attr
     *
     * @param context      由代码初始化
     * @param attrs        由xml初始化
     */
    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 将attrs 转换成aty  并获取自定义属性
        TypedArray aty = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.TagsView);

        // Indexes 0, 1 and 2 of the styleable array hold vertical spacing, horizontal spacing and
        // the line limit; each falls back to the code defaults when absent.
        verticalSpacing = aty.getDimensionPixelOffset(
                0,
                getResources().getDimensionPixelOffset(R.dimen.margin_10dp));
        horizontalSpacing = aty.getDimensionPixelOffset(
                1,
                getResources().getDimensionPixelOffset(R.dimen.margin_10dp));

        maxLines = aty.getInteger(
                2,
                -1);

        // The TypedArray must be recycled only after the last read from it.
        aty.recycle();
    }

    /**
     * 设置adapter
     */
    public final void setAdapter(ListViewAdapter adapter) {
        /*
          如果 adapter 有数据  并且监听数据发生变化
         */
        if (this.adapter != null && dataSetObserver != null) {
            // Detaching the observer from the old adapter stops its change notifications reaching
            // this view once it is replaced.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        // Clears old children without requesting a layout pass; the addView calls below request
        // one.
        this.removeAllViewsInLayout();
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new TagsViewObserver(this);
            adapter.registerDataSetObserver(dataSetObserver);
            // Each item view is created fresh, with no convert view and no parent, so nothing is
            // reused from the views just removed.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                this.addView(this.adapter.getView(i, null, null));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int desireWidth, desireHeight;
        // Children are measured before the loop, because the loop reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        desireWidth = 0;
        desireHeight = 0;
        int currentRowWidth = 0;
        int currentRowHeight = 0;
        int rows = 0;
        // Every branch moves the index forward; a child past maxLines stays a child, so a later
        // wider pass can fit it again.
        for (int i = 0; i < count; ) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() == GONE) {
                i++;
            } else {
                // currentRowWidth already holds each placed child plus its trailing spacing. With
                // 300px free, 10px spacing and three 100px children: 100 fits (row 110), 210 fits
                // (row 220), 320 overflows, so rows becomes 1 and the third child starts a new row
                // at 110.
                int newCurrentWidth = currentRowWidth + childWidth;
                if (newCurrentWidth > (widthSize - getPaddingLeft() - getPaddingRight())) {
                    rows++;
                    // With maxLines = 2, the first wrap makes rows 1 and keeps the child. At the
                    // second wrap rows reaches 2, so that child and every later one are left out
                    // of the measured height; onLayout places them below it, where they are
                    // clipped.
                    if (maxLines != -1 && rows >= maxLines) {
                        i++;
                        // 被略去的子 View 宽度仍计入当前行，之后的子 View 也会被略去
                        currentRowWidth = newCurrentWidth;
                    } else {
                        // Closes the finished row by adding its tallest child plus the vertical
                        // gap. If the first child alone is wider than the space, currentRowHeight
                        // is still 0 here, so only the gap is added.
                        desireHeight += currentRowHeight + verticalSpacing;
                        currentRowHeight = childHeight;
                        currentRowWidth = childWidth + horizontalSpacing;
                        i++;
                    }
                } else {
                    currentRowWidth = newCurrentWidth;
                    currentRowWidth += horizontalSpacing;
                    currentRowHeight = Math.max(currentRowHeight, childHeight);
                    i++;
                }
            }
        }
        // The last row is added without a trailing vertical gap.
        desireHeight += currentRowHeight;
        desireHeight += getPaddingTop() + getPaddingBottom();
        // With a single row the width wraps the content, trailing spacing included: two 100px
        // children with 10px spacing give 220 plus padding.
        if (rows == 0) {
            desireWidth = currentRowWidth + getPaddingLeft()
                    + getPaddingRight();
        } else {
            // Once any wrap happened, including wraps past maxLines, the view takes the full
            // offered width.
            desireWidth = widthSize;
        }
        // An EXACTLY spec overrides the computed size in either direction.
        desireWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize
                : desireWidth;
        desireHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize
                : desireHeight;
        setMeasuredDimension(desireWidth, desireHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int childHeightForRow = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() == GONE) {
                continue;
            }
            // xpos starts at the left padding, so this is the same test as onMeasure's, which
            // compares against the width minus both paddings.
            if (xpos + childWidth > width - getPaddingRight()) {
                xpos = getPaddingLeft();
                // The new row starts below the tallest child of the previous row plus the vertical
                // gap.
                ypos += childHeightForRow + verticalSpacing;
                childHeightForRow = childHeight;
            } else {
                childHeightForRow = Math.max(childHeightForRow, childHeight);
            }
            child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
            // Advances past the child and the horizontal gap, matching the width that onMeasure
            // adds for each child.
            xpos += childWidth;
            xpos += horizontalSpacing;
        }
    }
}
