/*
 * Text view that classifies itself after each measure as not needing a fold, expanded or
 * collapsed, by comparing its line count with a threshold, and reports that state to a listener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class ExpandableTextView extends LinkEnabledTextView implements ViewTreeObserver.OnPreDrawListener {

    public static final int IRRELEVANT = 0;
    public static final int NEVER_COLLAPSED = 1;
    public static final int EXPANDED = 2;
    public static final int COLLAPSED = 3;
    OnStateChangeListener stateListener;
    public int lineCount;
    public int maxLines;
    public int state = 0; //0未确定 1无需折叠 2展开状态 3收缩状态
    private boolean expanded = false;
    private int collapsedLines;

    public ExpandableTextView(Context context) {
        super(context);

    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setLimits(int minLines, int maxLines) {
        // The first argument is kept in maxLines, and the second becomes collapsedLines, the count
        // above which text is folded.
        this.maxLines = minLines;
        this.collapsedLines = maxLines;
    }

    @Override
    protected void onMeasure(int h, int w) {
        super.onMeasure(h, w);
        this.lineCount = getLineCount();
        final boolean initState = this.state == 0;
        if (initState) {
            // Only state 0 is recomputed: with a threshold of 3, five lines give COLLAPSED, or
            // EXPANDED if expanded is set, and three or fewer give NEVER_COLLAPSED.
            this.state = this.lineCount > this.collapsedLines ? expanded ? EXPANDED : COLLAPSED : NEVER_COLLAPSED;
        }
        if (this.stateListener != null) {
            // Sent on every measure; the second argument is true only when this measure has just
            // set the state.
            this.stateListener.onStateChanged(this.state, initState);
        }
    }

    public final void setText(CharSequence text, int state) {
        // Passing 0 here makes the next measure choose the state from the new line count.
        this.state = state;
        this.expanded = false;
        super.setText(text);
    }

    /*********** inner classes ************/

    public interface OnStateChangeListener {
        void onStateChanged(int state, boolean animaEnabled);
    }

    public interface OnToggleListener {
        void onToggle(View view, int state);
    }

}
