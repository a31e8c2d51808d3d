/*
 * Expands or collapses an ExpandableTextView by setting its max lines: lineCount when expanded,
 * and otherwise its maxLines limit.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.ExpandableTextView;

public final class ExpandRunnable implements Runnable {
    final boolean expanded;
    final ExpandableTextView textView;

    public ExpandRunnable(ExpandableTextView expandableTextView, boolean z) {
        this.textView = expandableTextView;
        this.expanded = z;
    }

    public final void run() {
        this.textView.setMaxLines(this.expanded ? this.textView.lineCount : this.textView.maxLines);
    }
}
