/*
 * A horizontal row showing a logo, a title, a subtitle, an optional author image, right-hand text
 * and a content line, all inflated from one layout. bind fills these views and resets the title to
 * wrap its content. onMeasure then checks whether the title and subtitle together fit in the width
 * left over after padding, the logo slot, the author-image slot and the right-hand text. If they
 * do not, it hides the spacer view and gives the title zero width and weight 1, so the title takes
 * only the room that remains. That squeeze lasts until the next bind. bindClickListener gives the
 * logo and the title the same listener and the same tag.
 */
package cn.brivovia.gamemanager.forum.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.RecordHolder;

public class HorizontalPostAuthorView extends LinearLayout {
    public static String encodedValue = "dkibrdvx5gh=";
    private View emptyView;
    private int imageSpace;
    /**
     * The default avatar display options, used when the logo is loaded from a URL.
     */
    private ImageLoader.DisplayOptions imageOptions;

    /**
     * Computed on the first measure and then cached; zero means it has not been computed yet, so a
     * real padding sum of zero is recomputed on every pass.
     */
    private int paddingTotal = 0;
    public TextView contentText;

    public HorizontalPostAuthorView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalPostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public HorizontalPostAuthorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public HorizontalPostAuthorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context){
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.horizontal_post_author_layout, this);
        logoImage = (NGImageView) findViewById(R.id.img_logo);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        authorImage = (ImageView) findViewById(R.id.img_author);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        contentText = (TextView) findViewById(R.id.tv_content_text);
        emptyView = findViewById(R.id.empty_view);


        int imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.forum_native_theme_item_image_size);
        int imageMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_8dp);
        // Space kept for the logo: its width plus an 8dp margin. The author image below keeps its
        // height dimension plus a 4dp margin.
        imageSpace = imageWidth + imageMargin;
        int authorImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.cpb_height);
        int authorImageMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_4dp);
        authorImageSpace = authorImageWidth + authorImageMargin;
        imageOptions = ImageOptionsRegistry.getDefaultAvatarOptions();
    }
    public NGImageView logoImage;
    public TextView rightText;
    private int authorImageSpace;
    public ImageView authorImage;
    public TextView titleText;
    public TextView subtitleText;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right-hand text is measured first so that its width plus both horizontal margins can
        // be subtracted; when it is not VISIBLE it takes up no room.
        measureChild(rightText, widthMeasureSpec, heightMeasureSpec);
        int rightSpace = 0;
        if (rightText.getVisibility() == View.VISIBLE) {    // 右侧文本宽度
            rightSpace = rightText.getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) rightText.getLayoutParams()).leftMargin;
            rightSpace += ((ViewGroup.MarginLayoutParams) rightText.getLayoutParams()).rightMargin;
        }
        // Both are measured against the full parent spec, so their sum is the room the text would
        // like to have.
        measureChild(titleText, widthMeasureSpec, heightMeasureSpec);
        measureChild(subtitleText, widthMeasureSpec, heightMeasureSpec);
        int titleWidth = titleText.getMeasuredWidth() + subtitleText.getMeasuredWidth();
        if (paddingTotal == 0) {
            // The padding of the parent and of this view are both counted; this needs the parent
            // to be a View.
            paddingTotal = ((View) getParent()).getPaddingLeft() + ((View) getParent()).getPaddingRight() + getPaddingLeft() + getPaddingRight();
        }

        // Example: a spec width of 720, paddingTotal 40, imageSpace 108, a visible author image 52
        // and rightSpace 100 give standWidth 420. A title plus subtitle of 450 is more than 420,
        // so the title gets squeezed.
        int standWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingTotal - imageSpace;
        if (authorImage.getVisibility() == VISIBLE) {
            standWidth -= authorImageSpace;
        }
        standWidth -= rightSpace;
        // Setting width 0 and weight 1 makes the title take only the leftover width, and the
        // hidden spacer no longer competes for it. Because this runs before super.onMeasure, it
        // takes effect in this same pass.
        if (titleWidth > standWidth) {
            LayoutParams lp = (LayoutParams) titleText.getLayoutParams();
            emptyView.setVisibility(View.GONE);
            lp.width = 0;
            lp.weight = 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void bind(String logoUrl, String title, String subTitle, String rightText, CharSequence content,
                           boolean showAuthorImage) {
        // Undoes the squeeze from onMeasure, so a recycled row checks the fit again from the
        // start.
        emptyView.setVisibility(View.VISIBLE);
        LayoutParams lp = (LayoutParams) titleText.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.weight = 0;
        // An empty or null URL shows the bundled default icon instead.
        if (!TextUtils.isEmpty(logoUrl)) {
            logoImage.setImageUrlWithOptions(logoUrl, imageOptions);
        } else {
            logoImage.setImageResource(R.drawable.default_icon_9u);
        }
        setTextOrHide(title, titleText);
        setTextOrHide(subTitle, subtitleText);
        setTextOrHide(content, contentText);
        // The parameter rightText hides the field of the same name, so the field is reached
        // through this.
        setTextOrHide(rightText, this.rightText);
        // This visibility decides whether onMeasure subtracts authorImageSpace.
        authorImage.setVisibility(showAuthorImage ? VISIBLE : GONE);
    }

    /**
     * 文本为空时，隐藏，否则显示并设置文本
     */
    private static void setTextOrHide(CharSequence text, TextView textView) {
        // Both null and "" hide the view.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The logo and the title get the same RecordHolder as their tag, so the listener can read it
     * from whichever view was tapped.
     */
    public final void bindClickListener(OnClickListener listener, RecordHolder tag) {
        logoImage.setOnClickListener(listener);
        titleText.setOnClickListener(listener);
        logoImage.setTag(tag);
        titleText.setTag(tag);
    }
}
