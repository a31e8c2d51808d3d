/*
 * Full-screen popup that shows forum categories in a four-column grid. The constructor inflates
 * the layout, builds the grid once from the given types, then sets size, focus, animation and
 * listeners. Grid taps go through CategoryItemClickListener, which reports changed picks to the
 * public listener and dismisses the popup. The dismiss listener and the root-view click listener
 * both call the listener's onDismiss. The caller sets the listener field after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.library.uilib.generic.CategoryRankGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 论坛主题分类选择弹窗.
 */
public final class CategoryPopupWindow extends PopupWindow {

    public static interface CategorySelectListener {
        /**
         * selectValue is "id,type" for a category, or the default entry's fixed value.
         */
        public void onCategorySelected(String selectTitle, String selectValue);

        public void onDismiss();
    }

    /** 弹窗上下文. */
    private Context context;

    /**
     * Pixel size read from a dimension resource in the constructor.
     */
    public int itemWidth;

    private int itemHeight;

    /**
     * Created by the field initializer, so it already exists when loadCategories passes it to the
     * adapter during construction.
     */
    private CategoryRankFragment.TagTabListener selectListener = new CategoryItemClickListener(this);

    public CategorySelectListener listener;

    /** 容器 */
    private LinearLayout categoryContainer = null;

    /** 弹窗容器 */
    private RelativeLayout blackCategoryLayout = null;

    /** 弹窗根view */
    private View contentView;

    public CategoryPopupWindow(Context ctx, ArrayList<Type> categories) {
        super(ctx);
        this.context = ctx;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.forum_theme_category_select_layout, null);

        blackCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.category_rank_relative_black_category);
        categoryContainer = (LinearLayout) contentView
                .findViewById(R.id.category_rank_linear_scroll_category);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.size_66);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.size_35);

        loadCategories(categories);

        setContentView(contentView);
        // Matching the parent in both directions makes the popup cover the screen, so its root
        // view receives taps outside the grid.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setAnimationStyle(R.style.forum_category_slide);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        setOnDismissListener(new CategoryPopupDismissListener(this));

        // Taps on the root outside the grid are routed to the listener's onDismiss.
        contentView.setOnClickListener(new CategoryPopupClickListener(this));
    }

    /**
     * 加载分类
     */
    private void loadCategories(ArrayList<Type> categories) {
        // A container that already has children is left alone. A null list builds nothing, which
        // leaves the popup empty.
        if (categories != null && categoryContainer.getChildCount() <= 0) {
            categoryContainer.removeAllViews();
            // 构建GridView数据list
            List<CategoryInfo> dataList = new LinkedList<CategoryInfo>();
            // The first entry is a default choice whose value "-9999,TYPE_TYPE_DEFAULT"
            // ForumCategorySelectListener recognizes. Every other value is "id,type"; for example,
            // id 12 and type threadType give "12,threadType".
            dataList.add(new CategoryInfo("", "-9999" + "," + "TYPE_TYPE_DEFAULT",
                    context.getString(R.string.default_category)));
            for (Type category : categories) {
                String categoryTitle = category.name;
                String categoryValue = category.id + "," + category.type;

                dataList.add(new CategoryInfo("", categoryValue, categoryTitle));
            }

            GridView categoryGridView = new CategoryRankGridView(context);
            categoryGridView.setNumColumns(4);
            // Converts 5 dp to pixels for the grid gaps, for example 10 px at a density of 2.0.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f,
                    context.getResources().getDisplayMetrics());
            categoryGridView.setHorizontalSpacing(margin);
            categoryGridView.setVerticalSpacing(margin);
            // 初始化适配器
            CategoryTabAdapter itemAdapter = new CategoryTabAdapter(context, selectListener);
            itemAdapter.selectedTextColor = R.color.forum_category_selected;
            // Index 0 starts selected, which is the default entry added first.
            itemAdapter.setSelectedIndex(0);
            // The sibling list holds only this adapter.
            List<CategoryTabAdapter> siblingAdapters = new ArrayList<CategoryTabAdapter>();
            siblingAdapters.add(itemAdapter);
            itemAdapter.siblingAdapters = siblingAdapters;
            itemAdapter.setItems(dataList);
            itemAdapter.itemBackground = R.drawable.forum_native_category_grid_selector;
            itemAdapter.textSize = 12;
            // 添加到分类滚动容器中
            categoryGridView.setAdapter(itemAdapter);
            categoryContainer.addView(categoryGridView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
