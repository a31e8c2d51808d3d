/*
 * Shows four categories as a two-by-two grid separated by dividers; each cell shows an icon, a
 * name and a game count, and opens its category on tap. initChildViews captures the category data
 * and builds the cells, filling categoryItems in reading order. bindData then binds categories to
 * cells by index, so it must run after initChildViews.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameCategoryData;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class CategoryGridHolder extends BaseIndexItemHolder {
    private SingleGameCategoryData categoryData;
    private ArrayList<CategoryGridItemView> categoryItems = new ArrayList<>();

    public CategoryGridHolder(View view) {
        super(view);
        // The root view itself serves as the container, overwriting any value the superclass set,
        // so the root must be a LinearLayout or the cast fails.
        contentContainer = (LinearLayout) view;
    }

    @Override
    public final void initChildViews() {
        super.initChildViews();
        // The data is read once here, and bindData uses this snapshot rather than gameData.data.
        categoryData = (SingleGameCategoryData) gameData.data;
        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout row1 = createRow(context);
        row1.setLayoutParams(lpParam);
        contentContainer.addView(row1);
        contentContainer.addView(CommonViewHelper.createDivider(context));
        LinearLayout row2 = createRow(context);
        row2.setLayoutParams(lpParam);
        contentContainer.addView(row2);
    }

    private LinearLayout createRow(Context context) {
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        CategoryGridItemView col = new CategoryGridItemView(context);
        col.setLayoutParams(lpParam);
        categoryItems.add(col);
        rowView.addView(col);

        // A one-pixel-wide, full-height view in the divider color sits between the two cells,
        // which share the remaining width evenly through weight 1.
        lpParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
        divider.setLayoutParams(lpParam);
        rowView.addView(divider);

        lpParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        col = new CategoryGridItemView(context);
        col.setLayoutParams(lpParam);
        categoryItems.add(col);
        rowView.addView(col);

        return rowView;
    }

    @Override
    public final void bindData() {
        final ArrayList<CategoryInfo> categories = categoryData.mCategoryInfo;
        // mCategoryInfo must be non-null; an empty list leaves every cell as built.
        if (categories.size() == 0) {
            return;
        }
        int itemCount = categoryItems.size();

        // With fewer than four categories, the cells after the last one stay empty.
        for (int i = 0; i < itemCount && i < categories.size(); i++) {
            // A null entry leaves its cell unbound and without a click listener, while later cells
            // still map to their own index.
            if (categories.get(i) == null) {
                continue;
            }

            final CategoryInfo info = categories.get(i);
            CategoryGridItemView item = categoryItems.get(i);

            String name = info.name;
            String gameCount = String.valueOf(info.gameCount);
            String icon = info.smallIcon;

            // A gameCount of 12 shows as "12款".
            item.countView.setText(gameCount + "款");
            item.nameView.setText(name);
            item.iconView.setImageUrlWithOptions(icon, item.imageOptions);

            item.setOnClickListener(new CategoryGridItemClickListener(this, info));
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return super.createClickListener();
    }
}
