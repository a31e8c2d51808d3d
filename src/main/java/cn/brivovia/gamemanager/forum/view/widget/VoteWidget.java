/*
 * Draws one vote option as a FrameLayout: a full-width label, a right-aligned mark icon and a bar,
 * painted in onDraw, whose width is the option's share of the votes. setChoiceType and setChecked
 * both end in showIcon, which picks the mark image from the pair of them, so they can be called in
 * either order. Clicks anywhere on the widget are forwarded to the item listener, with the widget
 * itself as the view.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * One option of a thread vote: its label, the share of votes drawn as a bar behind it, and an icon
 * that marks the option as chosen. Choice type 1 shows results, 2 is single choice, 3 is multiple
 * choice and 4 is the compact preview in theme lists.
 */
public class VoteWidget extends FrameLayout {
    private final TextView labelView;
    private final ImageView iconView;
    private final Paint progressPaint = new Paint();
    private float progress;
    private int choiceType;
    private boolean checked;
    private View.OnClickListener itemClickListener;

    public VoteWidget(Context context) {
        this(context, null);
    }

    public VoteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the progress bar would never be
        // painted.
        setWillNotDraw(false);
        progressPaint.setColor(getResources().getColor(R.color.color_c8e4f4));
        labelView = new TextView(context);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.checkbox);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets this widget, whose tag holds the option.
                if (itemClickListener != null) {
                    itemClickListener.onClick(VoteWidget.this);
                }
            }
        });
    }

    public final void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    /**
     * The params are written back so the layout picks up the new margins.
     */
    public final void setLabelMargins(int left, int right) {
        LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        labelView.setLayoutParams(lp);
    }

    /** A single-choice option is marked with a dot, a multiple-choice one with a check box. */
    public final void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
        showIcon();
    }

    /** In a vote still open (types 2 and 3) the mark shows on the options chosen so far. */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        showIcon();
        // Types 1 and 4 leave the icon's visibility alone here; for them it is set through
        // setIconVisibility.
        if (choiceType == 2 || choiceType == 3) {
            iconView.setVisibility(checked ? VISIBLE : INVISIBLE);
        }
    }

    private void showIcon() {
        if (choiceType == 2) {
            // Single choice swaps between the radio images; every other type uses the check box
            // images.
            iconView.setImageResource(checked ? R.drawable.vote_radio_checked : R.drawable.vote_radio);
        } else {
            // In the results (type 1) the mark stands on the options the user voted for.
            iconView.setImageResource(checked || choiceType == 1 ? R.drawable.checkbox_press : R.drawable.checkbox);
        }
    }

    public final void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    /** Share of the votes, from 0 to 1. */
    public final void setProgress(float progress) {
        // Clamps the value, so 1.4 becomes 1 and -0.2 becomes 0, keeping the bar inside the
        // widget.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public final void setProgressColor(int colorRes) {
        progressPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so the bar lies beneath the label and icon. At 0.25 on
        // a 400-pixel-wide widget, the bar covers the left 100 pixels.
        if (progress > 0f) {
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
