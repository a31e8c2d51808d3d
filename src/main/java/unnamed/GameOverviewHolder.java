/*
 * Binds the overview section of a game detail page: an optional rotating notice, an optional
 * recharge strip, a horizontal image list, a row of tags, a review text and an expandable
 * description. The constructor decides which optional parts appear and sizes the tags; initViews
 * inflates the optional stubs and finds views; bindData fills them from GameDetailInfo. The helper
 * listeners and NoticeRotateTask read the package-visible noticeSwitcher, handler, detailInfo and
 * descriptionLayout. Notice rotation is scheduled in bindData and onRecycle and cancelled in
 * onDetach.
 */
package unnamed;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;
import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;
import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

import jiuyou.gx.R;

/**
 * 游戏概述Item
 *
 */
public final class GameOverviewHolder extends BaseDetailHolder {

    /**
     * 是否需要显示游戏公告
     */
    private final boolean showNotice;
    /**
     * 是否需要显示充值凭条
     */
    private final boolean showRecharge;
    /**
     * 是否使用大尺寸图
     */
    private final boolean useLargeImage;
    /**
     * 标签宽度
     */
    private final int tagWidth;
    /**
     * 标签高度
     */
    private final int tagHeight;
    /**
     * 游戏公告
     */
    private ViewStub noticeStub;
    /**
     * 游戏公告切换控件
     */
    TextSwitcher noticeSwitcher;
    /**
     * 游戏公告轮询器
     */
    Handler handler = new Handler();
    /**
     * A single runnable instance, so removeCallbacks in startNoticeScroll and onDetach cancels
     * exactly the rotation posted earlier.
     */
    private Runnable noticeRunnable = new NoticeRotateTask(this);

    /**
     * 充值凭条
     */
    private ViewStub rechargeStub;
    /**
     * 折扣信息
     */
    private View rechargeView;
    /**
     * 折扣文字
     */
    private TextView discountText;
    /**
     * 充值指引
     */
    private TextView guideText;
    /**
     * 购买按钮
     */
    private TextView buyButton;
    /**
     * 游戏图片
     */
    private InnerRecyclerView imageList;
    /**
     * 游戏标签行
     */
    private LinearLayout tagLayout;
    /**
     * 游戏指导词
     */
    private TextView instructionText;
    /**
     * 游戏描述
     */
    ExpandableTextLayout descriptionLayout;
    /**
     * 游戏信息详情
     */
    GameDetailInfo detailInfo;

    /**
     * 游戏公告View工厂
     */
    private ViewSwitcher.ViewFactory viewFactory = new NoticeViewFactory(this);

    /**
     * Tag width is the screen width less six size_10 gaps, divided by five tags per row. With a
     * 1080 px screen and 30 px gaps that is (1080 - 180) / 5 = 180 px.
     */
    public GameOverviewHolder(View itemView, boolean showNotice, boolean showRecharge, boolean useLargeImage) {
        super(itemView);
        this.showNotice = showNotice;
        this.showRecharge = showRecharge;
        this.useLargeImage = useLargeImage;

        // 标签宽度 = (减去间隙的屏宽 / 每行标签个数)
        tagWidth = (ToastUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.size_10) * 6) / 5;
        tagHeight = context.getResources().getDimensionPixelSize(R.dimen.size_24);
    }

    @Override
    public final void initViews() {
        // 游戏公告
        noticeStub = (ViewStub) itemView.findViewById(R.id.vsGameNotice);
        if (showNotice) {
            // On first use the stub still has a parent and is inflated to obtain the TextSwitcher;
            // otherwise only visibility is set and the switcher found by the earlier inflate is
            // reused.
            if (noticeStub.getParent() != null) {
                View view = noticeStub.inflate();
                noticeSwitcher = (TextSwitcher) view.findViewById(R.id.tsGameNotice);
            } else {
                noticeStub.setVisibility(View.VISIBLE);
            }
            // TextSwitcher builds its two child views from this factory, so it must be set before
            // bindData calls setText.
            noticeSwitcher.setFactory(viewFactory);
            noticeSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_fade_in_bottom));
            noticeSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_fade_out_top));
        }
        // 充值凭条
        rechargeStub = (ViewStub) itemView.findViewById(R.id.vsGameRecharge);
        if (showRecharge) {
            // Same stub handling as the notice: inflate once and look up the text views, otherwise
            // just make the stub visible again.
            if (rechargeStub.getParent() != null) {
                rechargeView = rechargeStub.inflate();
                discountText = (TextView) rechargeView.findViewById(R.id.tvDiscountContent);
                guideText = (TextView) rechargeView.findViewById(R.id.tvGuideContent);
                buyButton = (TextView) rechargeView.findViewById(R.id.tvBuyButton);
            } else {
                rechargeStub.setVisibility(View.VISIBLE);
            }
        }
        // 游戏图集
        imageList = (InnerRecyclerView) itemView.findViewById(R.id.rvGameImage);
        imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int imageHeightBig = context.getResources().getDimensionPixelSize(R.dimen.size_225);
        int imageHeightSmall = context.getResources().getDimensionPixelSize(R.dimen.size_150);
        // The height is size_225 for large images and size_150 otherwise. The same flag is passed
        // to GameImageAdapter in bindData so the items match.
        int imageHeight = useLargeImage ? imageHeightBig : imageHeightSmall;
        imageList.getLayoutParams().height = imageHeight;
        // 游戏标签行
        tagLayout = (LinearLayout) itemView.findViewById(R.id.tlGameTag);
        // 游戏指南
        instructionText = (TextView) itemView.findViewById(R.id.tvGameInstruction);
        // 游戏简介
        descriptionLayout = (ExpandableTextLayout) itemView.findViewById(R.id.tvGameDescription);
    }

    @Override
    public final void bindData() {
        detailInfo = (GameDetailInfo) detailData.data;
        // 1.绑定公告
        if (showNotice) {
            // Requires at least one notice whenever showNotice is true. The first notice is shown
            // and stored as the current view's tag, where NoticeRotateTask and NoticeClickListener
            // look it up.
            GameNotice newsInfo = detailInfo.gameNoticeList.get(0);
            noticeSwitcher.setText(newsInfo.title);
            // 记录数据
            noticeSwitcher.getCurrentView().setTag(newsInfo);
            // 点击事件(利用TextSwitcher获取TextView)
            noticeSwitcher.setOnClickListener(new NoticeClickListener(this));
            // The first rotation happens 3 seconds after binding.
            startNoticeScroll();
        }
        // 3.绑定优惠信息
        if (showRecharge) {
            discountText.setText(detailInfo.rechargeInfo.discountContent);
            guideText.setText(detailInfo.rechargeInfo.guideContent);
            buyButton.setText(detailInfo.rechargeInfo.buyButtonContent);
            // 点击跳转
            RechargeClickListener rechargeClickListener = new RechargeClickListener(this);
            rechargeView.setOnClickListener(rechargeClickListener);
        }
        // 4.绑定图片列表
        if (detailInfo.gameImageList.size() > 0) {
            // The adapter also receives the size flag and the game id from callback.value. Items
            // are spaced by size_10, and the scroll listener is given the image loader singleton.
            imageList.setAdapter(new GameImageAdapter(detailInfo.gameImageList, useLargeImage, callback.value));
            imageList.addItemDecoration(new ListDividerDecoration(context.getResources().getDimensionPixelSize(R.dimen.size_10), (byte) 0));
            imageList.addOnScrollListener(new ExposureScrollListener(ImageLoaderSingleton.getInstance()));
        } else {
            imageList.setVisibility(View.GONE);
        }
        // 5.绑定标签
        if (detailInfo.gameTagList != null && detailInfo.gameTagList.size() != 0) {
            int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.size_10);
            // Each tag becomes a centered 12 sp TextView of the fixed tagWidth by tagHeight, with
            // its own click listener holding the tag.
            for (int index = 0; index < detailInfo.gameTagList.size(); index++) {
                GameTag item = detailInfo.gameTagList.get(index);
                // 每一个标签的宽高
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tagWidth, tagHeight);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // 创建TextView加入容器
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                // 字号
                tv.setTextSize(12);
                tv.setTextColor(context.getResources().getColor(R.color.color_fbb402));
                tv.setBackgroundResource(R.drawable.corner_bg_fbb402_2);
                // 标签文字
                tv.setText(item.tagName);
                // 标签点击打点
                GameOverviewTagClickListener tagClickListener = new GameOverviewTagClickListener(this,item);
                tv.setOnClickListener(tagClickListener);
                tagLayout.addView(tv, lp);
                // 设置标签之间距离
                if (index < detailInfo.gameTagList.size() - 1) {
                    lp.rightMargin = paddingRight;
                }
            }
        } else {
            // 如果没有标签,隐藏标签栏
            tagLayout.setVisibility(View.GONE);
        }
        // 6.绑定指南
        if (!TextUtils.isEmpty(detailInfo.gameReview)) {
            // The review line is hidden when the text is null or empty.
            instructionText.setText(detailInfo.gameReview);
        } else {
            instructionText.setVisibility(View.GONE);
        }
        // 7.绑定简介
        descriptionLayout.setText(detailInfo.gameDescription);
        // The listener receives this holder so it can pad descriptionLayout and read
        // callback.value.
        descriptionLayout.toggleListener = new DescriptionExpandListener(this);
    }

    /***  各项声明周期 */

    @Override
    public final void onRecycle() {
        super.onRecycle();
        // 如果显示了游戏公告
        if (noticeSwitcher != null && isLoaded && showNotice) {
            startNoticeScroll();
        }
    }

    /**
     * Removing the pending run first keeps at most one rotation queued, so repeated binds or
     * recycles don't stack runnables and speed up switching.
     */
    private void startNoticeScroll() {
        // 游戏公告
        handler.removeCallbacks(noticeRunnable);
        // 3秒后开始轮询
        handler.postDelayed(noticeRunnable, 3000);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // 如果显示了游戏公告
        if (noticeSwitcher != null && isLoaded && showNotice) {
            // 停止轮询
            handler.removeCallbacks(noticeRunnable);
        }
    }

}
