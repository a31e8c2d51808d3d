/*
 * Tap handler for the category grid in the popup. setTag records the tapped item's value before
 * onClick runs. onClick reports the title and value to the popup's listener only when the value
 * differs from the previous pick, and it always dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

final class CategoryItemClickListener implements CategoryRankFragment.TagTabListener {
    final CategoryPopupWindow owner;
    String selectCategory;
    String lastCategory;

    @Override
    public void setTag(String value) {
        selectCategory = value;
    }

    @Override
    public void onClick(View v) {
        // lastCategory starts empty, so the first tap on any non-empty value is reported.
        if (!selectCategory.equals(lastCategory)) {
            lastCategory = selectCategory;
            if (owner.listener != null) {
                // The title is read from the clicked view, which must be a Button.
                owner.listener.onCategorySelected(((Button) v).getText().toString(), selectCategory);
            }
        }
        owner.dismiss();
    }

    CategoryItemClickListener(CategoryPopupWindow owner) {
        this.owner = owner;
        selectCategory = "";
        lastCategory = "";
    }
}
