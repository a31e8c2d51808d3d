/*
 * Converter that hands the toolbar and each Item to CollapsingToolbarLayout's static helper a,
 * requests a new layout, and returns the result of the item's consume().
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;

public final class ToolbarInsetsListener implements Converter {
    final CollapsingToolbarLayout toolbar;

    public ToolbarInsetsListener(CollapsingToolbarLayout toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final Item convert(Item insets) {
        CollapsingToolbarLayout.a(toolbar, insets);
        toolbar.requestLayout();
        return insets.consume();
    }
}
