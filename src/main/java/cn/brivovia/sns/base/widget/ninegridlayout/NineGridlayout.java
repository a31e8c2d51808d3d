/*
 * Lays out up to nine image tiles in a grid sized from the item count, reusing child image views
 * across calls. setImages does all the work: it picks rows and columns, adds or removes children
 * so their number matches the list, resizes this view through its layout params, loads each image
 * and positions each child directly with layout(). Clicks go through a listener object that is
 * given this view and the tile's index. The static getters hand the click listener and the current
 * list to other code.
 */
package cn.brivovia.sns.base.widget.ninegridlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GridImageClickListener;
import unnamed.ImageItemInfo;
import unnamed.ImageOptionsRegistry;
import unnamed.NineGridImageView;
import unnamed.ToastUtil;

/**
 * 通用的九宫格布局，封装 九宫格图片的布局算法和显示
 */
public class NineGridlayout extends ViewGroup {
    private int columnCount;//列数
    private int rowCount;//行数
    /**
     * Gap between tiles in raw pixels, used both across and down in every size and position sum.
     */
    private int spacing = 5;
    /**
     * Set only by the two-argument constructor, as screen width minus 110dp; three tiles and two
     * gaps are sized to fill it.
     */
    private int totalWidth;//GridLayout的宽度
    private int singleImageSize;//单张图片显示的规格边长
    /**
     * Last list passed to setImages; it stays null until the first non-empty call, which is how
     * setImages tells a first fill from a reuse.
     */
    private List<ImageItemInfo> items;
    /**
     * Side length of each square tile, recomputed on every setImages call.
     */
    private int itemSize;

    public static OnItemClickListener getListener(NineGridlayout gridlayout) {
        return gridlayout.listener;
    }

    public static List getItems(NineGridlayout gridlayout) {
        return gridlayout.items;
    }

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        totalWidth = ToastUtil.getScreenWidth(context) - ToastUtil.dpToPx(context, 110.0F);
        //更改单图规格
        singleImageSize = ToastUtil.dpToPx(context, 160.0F);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public OnItemClickListener listener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * 设置图片地址集合
     *
     * @param items
     */
    public final void setImages(List<ImageItemInfo> items) {
        // An empty list hides the grid and leaves rows, columns, children and the stored list as
        // they were.
        if (items.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int totalCount = items.size();

        // 显示成几列
        if (totalCount <= 3) {
            rowCount = 1;
            columnCount = totalCount;
        } else if (totalCount <= 6) {
            rowCount = 2;
            columnCount = 3;
            // 规格外图片，显示成田字
            if (totalCount == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }

        // Children are kept in step with the list size: the first fill adds one per item, and
        // later calls trim extras from the end or append the missing ones. This keeps each child's
        // index equal to the position its click listener was created with.
        if (this.items == null) {
            // 初始化
            for (int i = 0; i < items.size(); i++) {
                NineGridImageView imageView = createImageView(i);
                addView(imageView, generateDefaultLayoutParams());
            }
        } else {
            int curCount = this.items.size();
            int newCount = items.size();
            if (curCount > newCount) {
                // 删除多余的
                removeViews(newCount, curCount - newCount);
            } else if (curCount < newCount) {
                // 增加不足的
                for (int i = curCount; i < newCount; i++) {
                    NineGridImageView imageView = createImageView(i);
                    addView(imageView, generateDefaultLayoutParams());
                }
            }
        }
        this.items = items;

        // At most nine tiles are sized, filled and placed, even if the list is longer.
        int showChildCount = this.items.size() > 9 ? 9 : this.items.size();

        // 规格内图片，显示成单张
        if (showChildCount == 1) {
            itemSize = singleImageSize;
        } else {
            // Example: a totalWidth of 970 gives (970 - 10) / 3 = 320 px per tile.
            itemSize = (totalWidth - spacing * 2) / 3;
        }

        int w = itemSize;// 默认图片为正方形的宽
        int h = itemSize;// 默认图片为正方形的高

        // 重新设置GridLayout的规格
        LayoutParams layoutParams = getLayoutParams();
        // Example: three rows of 320 px give 3 * 320 + 2 * 5 = 970 px of height.
        layoutParams.height = rowCount * h + (rowCount - 1) * spacing;
        // Width is picked from the child count. One child uses the single-image size, two or four
        // children use two columns, and any other count uses three.
        int childCount = getChildCount();
        if (childCount == 1) {
            layoutParams.width = singleImageSize;
        } else if (childCount == 4 || childCount == 2) {
            layoutParams.width = 2 * w + spacing;
        } else {
            layoutParams.width = 3 * w + 2 * spacing;
        }
        setLayoutParams(layoutParams);

        for (int position = 0; position < showChildCount; position++) {
            NineGridImageView iv = (NineGridImageView) getChildAt(position);
            String item = this.items.get(position).name;
            // An empty name skips loading and leaves the view's current image in place.
            if (!TextUtils.isEmpty(item)) {
                iv.setImageUrlWithOptions(item, ImageOptionsRegistry.createOptions(R.drawable.default_img_130, R.drawable.default_img_130, R.drawable.default_img_130));
            }
            int[] location = new int[2];// 行列
            // Finds the row and column whose row-major index equals position. With 3 columns,
            // position 4 gives row 1, column 1, so the tile's left is w + spacing and its top is h
            // + spacing.
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    if (((column + (row * columnCount)) == position)) {
                        location[0] = row;
                        location[1] = column;
                        break;
                    }
                }
            }
            int left = location[1] * (w + spacing);
            int top = location[0] * (h + spacing);
            int right = left + w;
            int bottom = top + h;
            iv.layout(left, top, right, bottom);
        }
    }

    /**
     * 创建ImageView
     *
     * @param position
     * @return
     */
    private NineGridImageView createImageView(int position) {
        NineGridImageView iv = new NineGridImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener is bound to this creation index, which matches the child index because
        // children are only appended or trimmed from the end.
        iv.setOnClickListener(new GridImageClickListener(this, position));
        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return iv;
    }
}
