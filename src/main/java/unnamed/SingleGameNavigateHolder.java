/*
 * Builds and fills the channel's header section. initChildViews adds an ExposureView slide view
 * and a horizontal row of three equal-width TextView buttons to contentContainer. bindData then
 * loads the slide images, reports their exposure, starts auto scroll and labels the buttons from
 * navigateData. The holder is the slide view's listener, so a slide tap reaches onSlideAdClick,
 * which uses the slide view's currentIndex to pick both the ad and its stat record. initChildViews
 * must run before bindData and the attach callbacks, since they use the views it creates.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * Header section: an auto-scrolling slide view above a row of three nav buttons.
 */
public final class SingleGameNavigateHolder extends BaseIndexItemHolder implements ExposureView.Listener {
    /**
     * Null until initChildViews creates it; the attach and detach callbacks check for that.
     */
    public ExposureView slideView;
    SingleGameNavigateData navigateData;
    TextView categoryButton;
    TextView compilationButton;
    TextView giftButton;

    public SingleGameNavigateHolder(View view) {
        super(view);
        // If the base class did not set a content container, the root view is taken as one.
        if (contentContainer == null) {
            // The cast requires the root view to be a LinearLayout when no container was set.
            contentContainer = (LinearLayout) view;
        }
    }

    @Override
    public final void initChildViews() {
        super.initChildViews();
        // gameData must already hold a SingleGameNavigateData here, otherwise the cast throws
        // ClassCastException; bindData and onSlideAdClick read this field.
        navigateData = (SingleGameNavigateData) gameData.data;

        // One LayoutParams instance, full width and wrap-content height, is shared by the slide
        // view and the button row.
        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        slideView = new ExposureView(context);
        slideView.setId(R.id.recommend_slideView);
        slideView.setLayoutParams(lpParam);
        // Slide clicks come back to onSlideClick here.
        slideView.listener = this;
        contentContainer.addView(slideView);

        JSONObject params = new JSONObject();
        // The same params object is passed to the category button and sent as h5Params.
        ToastUtil.putFlag(params, "showToolBarOption");

        LinearLayout gridLayout = new LinearLayout(context);
        gridLayout.setId(R.id.recommend_grid_container);
        gridLayout.setLayoutParams(lpParam);
        gridLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The buttons are created without text; bindData sets their labels and icons later.
        categoryButton = createNavButton(context);
        categoryButton.setOnClickListener(new CategoryRankClickListener(this, params));
        gridLayout.addView(categoryButton);

        compilationButton = createNavButton(context);
        compilationButton.setOnClickListener(new TopicClickListener(this));
        gridLayout.addView(compilationButton);

        giftButton = createNavButton(context);
        giftButton.setOnClickListener(new GiftClickListener(this));
        gridLayout.addView(giftButton);

        contentContainer.addView(gridLayout);
    }

    private static TextView createNavButton(Context context) {
        // Width 0 with weight 1 splits the row evenly among the three buttons.
        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        TextView textView = new TextView(context);
        textView.setLayoutParams(lpParam);
        // The gap between icon and text and the vertical padding come from dimension resources,
        // cast to whole pixels.
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.size_1));
        textView.setPadding(0, (int) context.getResources().getDimension(R.dimen.size_8), 0,
                (int) context.getResources().getDimension(R.dimen.size_8));
        // The single-argument setTextSize takes scaled pixels, so 14 follows the user's font size
        // setting.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));

        return textView;
    }

    @Override
    public final void bindData() {
        // Exposure and auto scroll start only when both the urls and the stats are there.
        if (navigateData.imageUrls != null && navigateData.gamePicExStat != null) {
            // Images are set before reportExposure and start, so scrolling begins over the new
            // images.
            slideView.setImages(navigateData.imageUrls);
            reportExposure(slideView, navigateData.gamePicExStat);
            slideView.start();
        }

        if (navigateData.navigateArray != null) {
            int length = navigateData.navigateArray.length;
            for (int i = 0; i < length; i++) {
                String name = navigateData.navigateArray[i];
                // Only the first three names are used; extra entries are ignored and missing ones
                // leave buttons blank.
                switch (i) {
                    case 0:
                        bindNavButton(categoryButton, name);
                        break;
                    case 1:
                        bindNavButton(compilationButton, name);
                        break;
                    case 2:
                        bindNavButton(giftButton, name);
                        break;
                }
            }
        }
    }

    private void bindNavButton(TextView navButton, String name) {
        // The drawable stays null for an unmatched label, which clears any icon left from an
        // earlier bind.
        Drawable drawable = null;
        Context ctx = context;
        Resources resources = ctx.getResources();
        // Icons are chosen by exact label text; other labels show no top icon.
        if ("分类".equals(name)) {
            drawable = resources.getDrawable(R.drawable.singe_icon_classify);
        } else if ("合辑".equals(name)) {
            drawable = resources.getDrawable(R.drawable.singe_icon_compilation);
        } else if ("礼包".equals(name)) {
            drawable = resources.getDrawable(R.drawable.singe_icon_gift);
        }
        // The icon goes in the top slot, above the label, at its own intrinsic size.
        navButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        navButton.setText(name);
    }

    @Override
    public final void onSlideAdClick() {
        try {
            // The current slide index is used to pick the ad from gamePics and the stat from
            // gamePicExStat.
            int currSlideIndex = slideView.currentIndex;
            // If currentIndex lies outside adms or gamePicExStat, get throws
            // IndexOutOfBoundsException, which the catch below logs; a failure on the stat lookup
            // comes after the page switch, so the page still opens without the click stat.
            Adm adm = navigateData.gamePics.adms.get(currSlideIndex);
            if (!TextUtils.isEmpty(adm.url)) {
                JSONObject params = new JSONObject();
                ToastUtil.put(params, "id", adm.p1);
                AppUtils.switchToTabWithParams("common", -1, "/album/detail.html", params);
                StatReporter.reportStatWithAction(navigateData.gamePicExStat.get(currSlideIndex).stat, "ad_click");
                StatManager.getInstance().recordEvent("detail_topic", "djpd_jdt", adm.p1 + "");
                // Slide position is reported 1-based.
                StatReporter.reportBusinessLog("consolegame", "djpdjdt", null, null, String.valueOf(currSlideIndex + 1));
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e);
        }

    }

    @Override
    public final void onViewAttached() {
        // Scrolling restarts on attach only after data has been bound.
        if (slideView != null && bound) {
            slideView.start();
        }
    }

    @Override
    public final void onViewDetached() {
        // Stops the auto scroll while off screen; onViewAttached starts it again.
        if (slideView != null) {
            slideView.stop();
        }
    }
}
