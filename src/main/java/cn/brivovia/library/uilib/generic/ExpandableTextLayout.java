/*
 * Wraps an ExpandableTextView with a toggle control, either a text label with an optional side
 * icon or an image, and keeps the toggle in step with the text's fold state. Inflation and styled
 * attributes set line limits, colours, sizes, toggle mode and the starting state; setText or
 * setTextWithListener then hands text to the child. After each measure the child reports its state
 * to onStateChanged, which drops repeats and calls applyState to update the toggle and post an
 * ExpandRunnable. Taps flip between EXPANDED and COLLAPSED through setState, which also notifies
 * the toggle listener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.ExpandRunnable;

/**
 * 简洁且可折叠的文本内容显示容器ExpandableTextLayout
 */
public class ExpandableTextLayout extends LinearLayout implements View.OnClickListener, ExpandableTextView.OnStateChangeListener {

    /**
     * -9999 matches none of the state constants, so after a reset the next reported state is
     * always applied.
     */
    private int lastState = -9999; //初始化状态为-9999
    /**
     * 可折叠的内容显示容器ExpandableTextView
     */
    public ExpandableTextView expandableText;
    private TextView toggleText;   //显示展开或收起文字的TextView
    private ImageView toggleIcon;  //展开或收起文字对应的Icon
    private LayoutInflater inflater;
    private Context context;

    /**
     * 展开，折叠图标的id
     */
    private int expandIconRes;   //展开图标的资源id
    private int collapseIconRes; //折叠图标的资源id

    /**
     * 展开，折叠文本对应的图标id
     */
    private int expandDrawableRes;   // 展开文本对应图标的id
    private int collapseDrawableRes; //折叠文本对应图标的id

    public static final int TOGGLE_TEXT = 1;
    public static final int TOGGLE_IMAGE = 2;//默认为文本形式
    private int toggleMode = TOGGLE_TEXT;

    private String expandText; //展开文本
    private String collapseText; //折叠文本
    public ExpandableTextView.OnToggleListener toggleListener; //展开或收起的回调函数
    public int state = ExpandableTextView.IRRELEVANT;  // 默认为未确定状态

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.expandable_text_layout, this);
        // These lookups must come before anything below uses the children, including
        // setOnClickListener, which forwards to expandableText.
        expandableText = (ExpandableTextView) findViewById(R.id.expandableText);
        toggleText = (TextView) findViewById(R.id.toggleText);
        toggleIcon = (ImageView) findViewById(R.id.toggleDrawable);

        expandableText.stateListener = this;

        /**
         * 获取本地自定义风格的xml资源
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.EXPANDABLE_TEXT_LAYOUT);
        // Maps the state attribute onto the ExpandableTextView constants: none gives 1
        // NEVER_COLLAPSED, expand gives 2 EXPANDED, collapse gives 3 COLLAPSED, and anything else
        // or nothing gives 0 IRRELEVANT.
        final String defaultState = typedArray.getString(19);
        /**
         * 设置状态的标志，1为none状态
         */
        if ("none".equals(defaultState)) {
            state = 1;
        } else if ("expand".equals(defaultState)) {
            state = 2;
        } else if ("collapse".equals(defaultState)) {
            state = 3;
        } else {
            state = 0;
        }

        // Limits are set only when folding can happen; maxLimit, which defaults to minLimit and in
        // turn to 3, caps the shown lines and becomes the child's fold threshold.
        if (state != ExpandableTextView.NEVER_COLLAPSED) {
            final int minLimit = typedArray.getInt(0, 3);
            final int maxLimit = typedArray.getInt(1, minLimit);
            expandableText.setLimits(minLimit, maxLimit);
            expandableText.setMaxLines(maxLimit);
        }

        final int textColor = typedArray.getColor(3, Color.BLACK);
        expandableText.setTextColor(textColor);
        // getDimensionPixelSize already returns pixels, so sizes are applied with COMPLEX_UNIT_PX
        // to avoid scaling them twice.
        final int textSize = typedArray.getDimensionPixelSize(4, 14);
        expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        final boolean textClickable = typedArray.getBoolean(7, false);
        
        if (textClickable) {
            // Because this layout's setOnClickListener forwards to the text view, enabling the
            // option makes taps on the text itself toggle the fold.
            setOnClickListener(this);
        }

        this.toggleMode = typedArray.getInt(16, TOGGLE_TEXT);
        //若设置了TOGGLE_IMAGE
        if (this.toggleMode == TOGGLE_IMAGE) {
            this.expandIconRes = typedArray.getResourceId(18, R.drawable.icon_arrow_up_s);
            this.collapseIconRes = typedArray.getResourceId(17, R.drawable.icon_arrow_down_s);
            toggleIcon.setOnClickListener(this);
            //若设置为toggleText
        } else {
            toggleText.setCompoundDrawablePadding(16);
            final boolean disableIcons = typedArray.getBoolean(9, false);
            // The disable flag turns the default side icons into 0, which applyState skips; an
            // explicitly set resource still wins.
            this.expandDrawableRes = typedArray.getResourceId(15, disableIcons ? 0 : R.drawable.bbs_icon_up);
            this.collapseDrawableRes = typedArray.getResourceId(14, disableIcons ? 0 : R.drawable.bbs_icon_down);
            final int toggleTextColor = typedArray.getColor(5, Color.BLACK);
            toggleText.setTextColor(toggleTextColor);
            this.expandText = typedArray.getString(10);
            this.expandText = TextUtils.isEmpty(expandText) ? "" : expandText;
            this.collapseText = typedArray.getString(13);
            this.collapseText = TextUtils.isEmpty(collapseText) ? "" : collapseText;
            toggleText.setText(expandText);
            final int toggleTextSize = typedArray.getDimensionPixelSize(6, 12);
            toggleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleTextSize);
            // The values 5 and 17 are Gravity.RIGHT and Gravity.CENTER and the fallback 3 is
            // Gravity.LEFT; any other value also aligns left.
            switch (typedArray.getInt(8, 3)) {
                case 5:
                    ((LinearLayout.LayoutParams) toggleText.getLayoutParams()).gravity = Gravity.RIGHT;
                    break;
                case 17:
                    ((LinearLayout.LayoutParams) toggleText.getLayoutParams()).gravity = Gravity.CENTER;
                    break;
                default:
                    ((LinearLayout.LayoutParams) toggleText.getLayoutParams()).gravity = Gravity.LEFT;
                    break;
            }
            final int marginTop = typedArray.getDimensionPixelSize(11, 0);
            final int marginBottom = typedArray.getDimensionPixelSize(12, 0);
            // The vertical padding is applied only when both values are non-zero; with just one
            // set, the label keeps its own padding.
            if (marginTop != 0 && marginBottom != 0) {
                toggleText.setPadding(0, marginTop, 0, marginBottom);
            }
            toggleText.setOnClickListener(this);
        }
        typedArray.recycle();
    }

    public final void setTextWithListener(CharSequence text, int state, ExpandableTextView.OnToggleListener onToggleListener) {
        // Resetting lastState makes the child's next report count as new, even if it equals the
        // old state.
        this.lastState = -9999;
        // The child takes the state and clears its expanded flag before the text is set, so its
        // next measure starts from this state; with 0 it works one out from the line count.
        expandableText.setText(text, state);
        expandableText.setMovementMethod(LinkMovementMethod.getInstance());
        this.toggleListener = onToggleListener;
    }

    public final void setText(CharSequence text) {
        setTextWithListener(text, this.state, null);
    }

    /**
     * Long clicks, clicks and tags all go to the inner text view, not to this layout.
     */
    public void setOnLongClickListener(OnLongClickListener ll) {
        expandableText.setOnLongClickListener(ll);
    }

    public void setOnClickListener(OnClickListener ll) {
        expandableText.setOnClickListener(ll);
    }
    
    public Object getTag() {
        return expandableText.getTag();
    }

    public void setTag(Object tag) {
    	expandableText.setTag(tag);
    }
    
    public void onClick(View view) {
        // No toggle happens while the inner text view holds a selection, and states 0 and 1 are
        // left alone.
        if (view instanceof ExpandableTextView == false || !((ExpandableTextView) view).hasSelection()) {
            final int curState = this.expandableText.state;
            if (curState != ExpandableTextView.IRRELEVANT && curState != ExpandableTextView.NEVER_COLLAPSED) {
                // 若处于ExpandableTextView.EXPANDED状态，点击事件会使其收缩，若处于ExpandableTextView.COLLAPSED状态，点击会导致其展开
	            setState(( curState == ExpandableTextView.EXPANDED) ? ExpandableTextView.COLLAPSED : ExpandableTextView.EXPANDED);
            }
        }
    }

    public final void onStateChanged(int state, boolean canAnimate) {
        // Measure runs repeatedly, so only a change of state reaches the toggle; the child passes
        // true only on the measure that first settled its state, and that path also notifies the
        // toggle listener.
        if (state != this.lastState) {
            this.lastState = state;
            if (canAnimate) {
                setState(state);
            } else {
                applyState(state);
            }
        }
    }

    public final void setState(int state) {
        applyState(state);
        if (this.toggleListener != null) {
            this.toggleListener.onToggle(this, state);
        }
    }

    private void applyState(int state) {
        ExpandableTextView textView = expandableText;
        textView.state = state;

        if (state != ExpandableTextView.NEVER_COLLAPSED) {
            // For any folding state the runnable is queued on the text view's message queue, with
            // true only for EXPANDED.
            textView.post(new ExpandRunnable(textView, state == ExpandableTextView.EXPANDED));
        }
        final int visibility = state != ExpandableTextView.NEVER_COLLAPSED ? View.VISIBLE : View.GONE;
        // 若为toggleText的模式
        if (this.toggleMode == TOGGLE_TEXT) {
            toggleText.setVisibility(visibility);
            if (visibility != View.GONE) {
                int drawableRes = 0;

                //若文本框处于展开状态
                if (state == ExpandableTextView.EXPANDED) {
                    // Expanded text shows the collapse label with the icon read as
                    // expandDrawableRes; folded text shows the reverse.
                    toggleText.setText(this.collapseText);
                    drawableRes = this.expandDrawableRes;
                } else {
                    toggleText.setText(this.expandText);
                    drawableRes = this.collapseDrawableRes;
                }
                // With 0 the current icon is left in place rather than removed.
                if (drawableRes != 0) {
                	toggleText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                }
            }
        // 若为toggleIcon的模式
        } else {
            toggleIcon.setVisibility(visibility);
            if (visibility != View.GONE) {
                if (state == ExpandableTextView.EXPANDED) {
                    toggleIcon.setImageResource(this.expandIconRes);
                } else {
                    toggleIcon.setImageResource(this.collapseIconRes);
                }
            }
        }
    }

}
