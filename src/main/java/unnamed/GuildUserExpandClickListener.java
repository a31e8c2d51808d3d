/*
 * Handler of the grid's "more" cell that grows the adapter to expandedCount. When the grid has an
 * expand listener, it also registers a layout listener that reports once the grid has laid out
 * again.
 */
package unnamed;

import android.view.View;

/**
 * Click handler for the "more" cell: expands the grid to its expanded size.
 */
final class GuildUserExpandClickListener implements View.OnClickListener {
    final GuildUserAdapter adapter;

    GuildUserExpandClickListener(GuildUserAdapter guildUserAdapter) {
        this.adapter = guildUserAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.setCount(this.adapter.expandedCount);
        // Waits for the next layout so the expand callback sees the grid at its new size.
        if (this.adapter.gridView.expandListener != null) {
            this.adapter.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
        }
    }
}
