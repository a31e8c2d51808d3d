/*
 * Fills the cards of a swipeable stack with user info and handles following those users. At
 * construction it registers for follow-state notifications and sizes every card from the layout
 * size. createView binds the name, the logo with a retry area, the gender and verified icons, the
 * signature and a homepage click, then gives the name a layout weight when it would crowd out the
 * icons. A single follow button serves every card: bindFollowButton points it and
 * FollowClickListener at the shown user, and the follow states that onNotify collects set its
 * text, icon and enabled state. When a card is exposed, the logo load on that card's view is
 * cancelled and a statistic is recorded with a running count.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.hobby.adapter.HobbyCardFollowResultListener;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.widget.CardContainer;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.Collection;
import java.util.HashMap;

import jiuyou.gx.R;

public final class HobbyCardAdapter extends CardStackAdapter implements INotify, CardContainer.OnCardExposedListener, CardContainer.OnCardChangeListener {

    private LayoutInflater inflater;

    /**
     * Computed once in the constructor and applied to every inflated card and to the width check
     * for the name.
     */
    private int cardHeight;

    private int cardWidth;

    /**
     * Number of card exposures so far; the statistic sends it plus one, so the first exposure
     * reports 1.
     */
    private int clickCount;

    /**
     * 页面类型
     */
    private int pageType;

    /**
     * 是否是"我"的推荐墙接入，我的or他人主页
     */
    private boolean mine = false;

    /**
     * Shared with RefreshPhotoListener so a retry loads with the same options as the first load.
     */
    ImageLoader.DisplayOptions logoOptions;

    private android.view.ViewGroup.MarginLayoutParams genderParams;

    /**
     * Measured on the first bound card and reused for all later cards; 0 means not measured yet.
     */
    private int genderWidth = 0;

    private android.view.ViewGroup.MarginLayoutParams biggieParams;

    private int biggieWidth = 0;

    /**
     * Bounds are set in the constructor because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws with the drawable's current bounds.
     */
    private Drawable followDrawable;
    private Drawable followedDrawable;

    /**
     * 记录每张Card的关注状态
     */
    private HashMap<Long, Boolean> followStatusMap = new HashMap<Long, Boolean>();

    /**
     * Set from outside; while it is null, binding, clicks and notifications leave every button
     * untouched.
     */
    public TextView followButton;
    /**
     * User of the card last passed to bindFollowButton, or -1 before any; notifications refresh
     * the button for this user, whichever user they name.
     */
    private long currentUcid = -1l;

    public FollowClickListener clickListener;

    public static int getPageType(HobbyCardAdapter adapter) {
        return adapter.pageType;
    }

    public static boolean isMine(HobbyCardAdapter adapter) {
        return adapter.mine;
    }

    public static Drawable getFollowedDrawable(HobbyCardAdapter adapter) {
        return adapter.followedDrawable;
    }

    /**
     * 构造函数
     */
    public HobbyCardAdapter(Context ctx, Collection<? extends CardModel> cards, int layoutWidth,
                            int layoutHeight, boolean isMine, int pageType) {
        super(ctx, cards);
        // From here on, follow-state changes reach onNotify, which also runs for cards not yet
        // shown.
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("sns_relationship_follow_user_state_change", this);
        mine = isMine;
        this.pageType = pageType;
        clickCount = 0;
        // 计算卡片的高度和宽度,
        cardHeight = layoutHeight
                - ctx.getResources().getDimensionPixelSize(R.dimen.margin_40dp)
                - ctx.getResources().getDimensionPixelSize(R.dimen.margin_134dp)
                - ctx.getResources().getDimensionPixelSize(R.dimen.margin_3dp) * 2;
        // cardHeight was just set to the layout height minus 40dp, 134dp and twice 3dp, and
        // proposalWidth is the layout width minus 35dp on each side.
        int proposalWidth = layoutWidth
                - ctx.getResources().getDimensionPixelSize(R.dimen.margin_35dp) * 2;
        // Starts from the height less 90dp and is capped by proposalWidth. For example, at density
        // 1 with a 360x640 layout, cardHeight is 640-40-134-6 = 460, the candidate is 370, the cap
        // of 290 wins, and the 4dp sides bring it to 298.
        cardWidth = cardHeight
                - ctx.getResources().getDimensionPixelSize(R.dimen.margin_90dp);
        if (cardWidth > proposalWidth) {
            cardWidth = proposalWidth;
        }
        // The sides are added after the cap, so the final width can exceed proposalWidth by 8dp.
        cardWidth = cardWidth
                + ctx.getResources().getDimensionPixelSize(R.dimen.margin_4dp) * 2;
        // logo的显示参数
        int logoSize = ctx.getResources().getDimensionPixelSize(R.dimen.margin_6dp);
        logoOptions = ImageOptionsRegistry.getLoadingOptions(logoSize, logoSize);

        // Uses the base class's context field, which the super call has already set.
        inflater = LayoutInflater.from(context);
        clickListener = new FollowClickListener();

        followDrawable = ctx.getResources().getDrawable(R.drawable.hobby_follow_selector);
        followDrawable.setBounds(0, 0, followDrawable.getMinimumWidth(),
                followDrawable.getMinimumHeight());
        followedDrawable = ctx.getResources().getDrawable(R.drawable.hobby_followed);
        followedDrawable.setBounds(0, 0, followedDrawable.getMinimumWidth(),
                followedDrawable.getMinimumHeight());
    }

    /**
     * Called by CardStackAdapter.getView with null or the recycled content view; a recycled view
     * is returned as it is, so getView never has to swap content for this adapter.
     */
    @Override
    public final View createView(CardModel card, View convertView, ViewGroup parent) {
        View view = null;
        final CardViewHolder viewHolder;
        // 只需要进行卡片填充，需要考虑复用
        if (convertView == null) {
            // Passing the parent without attaching gives the view layout params, which the next
            // lines overwrite with the computed size.
            view = inflater.inflate(R.layout.std_card_inner, parent, false);
            // 在代码中设定view的宽高
            view.getLayoutParams().width = cardWidth;
            view.getLayoutParams().height = cardHeight;

            viewHolder = new CardViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.logoView = (NGImageView) view.findViewById(R.id.img_logo);
            // 在代码中设定logoview的宽高
            viewHolder.logoView.getLayoutParams().width = cardWidth;
            // The logo and the retry area get the same size: the card width, and the card height
            // less 90dp.
            viewHolder.logoView.getLayoutParams().height = cardHeight
                    - context.getResources().getDimensionPixelSize(R.dimen.margin_90dp);

            viewHolder.genderView = (ImageView) view.findViewById(R.id.img_gender);
            viewHolder.biggieView = (ImageView) view.findViewById(R.id.img_big_v);
            viewHolder.signView = (TextView) view.findViewById(R.id.tv_user_sign);

            viewHolder.userInfoLayout = view.findViewById(R.id.rl_user_info);
            viewHolder.reloadLayout = view.findViewById(R.id.ll_reload);
            // 在代码中设定reloadView的宽高
            viewHolder.reloadLayout.getLayoutParams().width = cardWidth;
            viewHolder.reloadLayout.getLayoutParams().height = cardHeight
                    - context.getResources().getDimensionPixelSize(R.dimen.margin_90dp);

            // Storing the holder as the tag lets a recycled view skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CardViewHolder) view.getTag();
        }
        // 开始绑定数据
        if (card != null) {
            viewHolder.nameView.setText(card.userName);

            // 设置用户头像
            final String logoUrl = card.logoUrl;
            // A new listener on every bind, passed both to this load and to the retry click, so
            // both of them update this holder.
            CardImageLoadListener loaderListener = new CardImageLoadListener(this, viewHolder);
            viewHolder.logoView.setImageUrlWithListener(logoUrl, logoOptions, loaderListener);
            viewHolder.reloadLayout
                    .setOnClickListener(new RefreshPhotoListener(this, viewHolder, logoUrl, loaderListener));

            int genderRes = card.gender;
            boolean biggieVisible = card.biggieFlag;
            // 显示用户性别，女：0，男：1
            if (viewHolder != null && viewHolder.genderView != null) {
                switch (genderRes) {
                    case 0:
                        viewHolder.genderView.setVisibility(View.VISIBLE);
                        viewHolder.genderView.setImageResource(R.drawable.icon_women);
                        break;
                    case 1:
                        viewHolder.genderView.setVisibility(View.VISIBLE);
                        viewHolder.genderView.setImageResource(R.drawable.icon_men);
                        break;
                    // Any value other than 0 or 1 hides the gender icon.
                    default:
                        viewHolder.genderView.setVisibility(View.GONE);
                        break;
                }
            }

            viewHolder.biggieView.setVisibility(biggieVisible ? View.VISIBLE
                    : View.GONE);

            // 个性签名
            if (!TextUtils.isEmpty(card.sign)) {
                viewHolder.signView.setText(card.sign);
            } else {
                viewHolder.signView.setText(context
                        .getString(R.string.txt_user_sign_default_content));
            }

            // 点击卡片进入他人主页的入口
            view.setOnClickListener(new OpenHomePageListener(this, card));

            // 名称过长的时候加权重，采用卡片宽度和图标宽度来计算
            if (view.getLayoutParams() != null) {
                // Width read back from the view; views inflated here were given the cardWidth
                // field's value.
                int cardWidth = view.getLayoutParams().width;

                // for next step, 测量 genderView 的宽度
                if (genderWidth == 0) {
                    // measure(0, 0) passes UNSPECIFIED specs, so the result is the icon's natural
                    // width; a result of 0 means it is measured again on the next bind.
                    viewHolder.genderView.measure(0, 0);
                    genderWidth = viewHolder.genderView.getMeasuredWidth();

                    ViewGroup.LayoutParams params = viewHolder.genderView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        genderParams = (ViewGroup.MarginLayoutParams) params;
                    }
                }

                // for next step, 测量 biggieView 的宽度
                if (biggieWidth == 0) {
                    viewHolder.biggieView.measure(0, 0);
                    biggieWidth = viewHolder.biggieView.getMeasuredWidth();

                    ViewGroup.LayoutParams params = viewHolder.biggieView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        biggieParams = (ViewGroup.MarginLayoutParams) params;
                    }
                }

                // Sums the width, padding and margins of each visible icon; for example, a 16px
                // gender icon with 2px padding and 4px margins on each side adds 16 + 4 + 8 = 28.
                int genderBiggieWidth = 0;
                if (viewHolder.genderView.getVisibility() == View.VISIBLE) {
                    int paddingLeft = viewHolder.genderView.getPaddingLeft();
                    int paddingRight = viewHolder.genderView.getPaddingRight();
                    genderBiggieWidth += paddingLeft + paddingRight + genderWidth;

                    if (genderParams != null) {
                        genderBiggieWidth += (genderParams.leftMargin + genderParams.rightMargin);
                    }
                }
                if (viewHolder.biggieView.getVisibility() == View.VISIBLE) {
                    int paddingLeft = viewHolder.biggieView.getPaddingLeft();
                    int paddingRight = viewHolder.biggieView.getPaddingRight();
                    genderBiggieWidth += paddingLeft + paddingRight + biggieWidth;

                    if (biggieParams != null) {
                        genderBiggieWidth += (biggieParams.leftMargin + biggieParams.rightMargin);
                    }
                }

                // 计算名字的宽度
                viewHolder.nameView.measure(0, 0);
                int nameWidth = viewHolder.nameView.getMeasuredWidth();

                // 计算名字的最大宽度
                int maxNameWidth = cardWidth - genderBiggieWidth;
                // A name at least as wide as the card minus the icons gets width 0 and weight 1,
                // so its LinearLayout row gives it only the leftover space. For example, a 300px
                // name on a 298px card with 28px of icons (limit 270) is weighted.
                if (nameWidth >= maxNameWidth) {
                    viewHolder.nameView.setWidth(0);
                    ViewGroup.LayoutParams params = viewHolder.nameView.getLayoutParams();
                    // Keeps the old width and height values and adds a weight of 1.
                    params = new LinearLayout.LayoutParams(params.width, params.height, 1);
                    viewHolder.nameView.setLayoutParams(params);
                }
            }
        }
        // With a null card the view comes back unbound, keeping whatever a recycled view last
        // showed.
        return view;
    }

    /**
     * 卡片显示了一张新的图片
     */
    @Override
    public final void onCardExposed(View child) {
        ImageView logo = (ImageView) child.findViewById(R.id.img_logo);
        if(logo != null) {
            // Cancels any display in progress on the exposed card's logo.
            ImageLoaderSingleton.getInstance().cancelDisplay(logo);
        }

        // Page type 24 selects one prefix and every other type the second; the suffix depends on
        // whether this is the user's own wall.
        String pageStatValue = pageType == 24 ? "wdzy_wdxq" : "grzy_tdxq";
        pageStatValue += "-";
        pageStatValue += mine ? "sbkk" : "gtxq";
        // Evaluated left to right, so clickCount + 1 is added before the string join: with
        // clickCount 2 it sends "3".
        StatManager.getInstance().recordEventFull("btn_next", pageStatValue,
                clickCount + 1 + "", "");
        clickCount++;
    }

    /**
     * Runs when the stack shows another card: the button is reset to the follow state and pointed
     * at the new user, then updateFollowButton switches it to followed if a stored state says so.
     */
    @Override
    public final void bindFollowButton(CardModel card) {
        // 每次重新绑定关注按钮之前，都设置为"关注"
        if (followButton != null) {
            followButton.setText(context.getResources().getString(R.string.text_follow));
            followButton.setEnabled(true);
            followButton.setCompoundDrawables(null, followDrawable, null, null);
        }
        // Both must change together: a click sends targetUcid, while notifications refresh the
        // button for currentUcid.
        clickListener.targetUcid = card.ucid;
        currentUcid = card.ucid;
        updateFollowButton(currentUcid);
    }

    @Override
    public final void onNotify(Notification notification) {
        // Ignored while the adapter holds no cards.
        if (getCount() > 0
                && notification.mId.equals("sns_relationship_follow_user_state_change")) {

            FollowUserResult result = (FollowUserResult) notification.mBundleData
                    .getParcelable("key_bundle_relationship_result");
            long targetUcid = notification.mBundleData.getLong("targetUcid");

            if (result != null) {
                // Codes 1, 2, 3 and 9 count as followed and 0 as not followed; any other code
                // leaves the map as it was, though the button is still refreshed.
                switch (result.getFollowStatus()) {
                    case 1:
                    case 2:
                    case 3:
                    case 9:
                        followStatusMap.put(targetUcid, true);
                        break;
                    case 0:
                        followStatusMap.put(targetUcid, false);
                        break;
                }

                // Refreshes the button for the card now shown, so a change for another user is
                // only stored.
                updateFollowButton(currentUcid);
            }
        }
    }

    /**
     * The long ucid is autoboxed to a Long key, which matches the Long keys onNotify puts; a
     * missing key counts as not followed.
     */
    private void updateFollowButton(long ucid) {
        if (followButton != null && followStatusMap != null) {
            if (followStatusMap.containsKey(ucid) && followStatusMap.get(ucid)) {
                // 已关注
                followButton.setText(context.getResources().getString(R.string.text_has_followed));
                followButton.setEnabled(false);
                followButton.setCompoundDrawables(null,
                        followedDrawable, null, null);
            } else {
                // 未关注
                followButton.setText(context.getResources().getString(R.string.text_follow));
                followButton.setEnabled(true);
                followButton.setCompoundDrawables(null, followDrawable, null, null);
            }
        }
    }

    // 关注事件
    public final class FollowClickListener implements View.OnClickListener {

        /**
         * Public handle on the enclosing adapter for code that holds only this listener.
         */
        public final HobbyCardAdapter adapter = HobbyCardAdapter.this;
        /**
         * Set by bindFollowButton; -1 until a card is bound.
         */
        long targetUcid = -1;
        /**
         * Copied from targetUcid on each click, so it keeps the requested user even if the card
         * changes before the reply.
         */
        private long pendingUcid = -1;

        /**
         * The user a follow request was sent for, -1 while none is pending.
         */
        public static long getRequestUcid(FollowClickListener listener) {
            return listener.pendingUcid;
        }

        /**
         * The user the card now shows.
         */
        public static long getCardUcid(FollowClickListener listener) {
            return listener.targetUcid;
        }

        FollowClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Nothing is recorded or sent while no follow button is set.
            if (followButton != null) {
                String pageStatValue = "";
                // Page types 23, 24, 25 and 265 map to statistic values; any other type records an
                // empty value.
                switch (pageType) {
                    case 23:
                        pageStatValue = "grzy_gtxq";
                        break;
                    case 24:
                        pageStatValue = "wdzy_gtxq";
                        break;
                    case 25:
                        pageStatValue = "wdzy_sbkk";
                        break;
                    case 265:
                        pageStatValue = "grzy_sbkk";
                        break;
                    default:
                        break;
                }
                StatManager.getInstance().recordEventFull("btn_attention",
                        pageStatValue, "", "");
                pendingUcid = targetUcid;
                followButton.setEnabled(false); // 防止重复点击
                Bundle data = new Bundle();
                data.putLong("targetUcid", targetUcid);
                // Within this class, the disabled button is enabled again only by
                // bindFollowButton, or by updateFollowButton when it finds no followed entry.
                FrameworkFacade.getInstance()
                        .getEnvironment()
                        .sendMessageForResult("sns_relationship_follow_user_add", data,
                                new HobbyCardFollowResultListener(this));

            }
        }
    }

    /**
     * Views of one inflated card, stored as its tag; CardImageLoadListener and
     * RefreshPhotoListener also hold a reference to it.
     */
    final class CardViewHolder {
        public TextView nameView;
        public NGImageView logoView;
        public ImageView genderView;
        public ImageView biggieView;
        public TextView signView;

        public View userInfoLayout;
        /**
         * Retry area the same size as the logo; a successful load hides it, and a click on it
         * reloads the logo.
         */
        public View reloadLayout;
    }
}
