/*
 * Shows users who share a hobby tag as a stack of swipeable cards, or random users when no tag is
 * set, and falls back to a page of suggested tags when no cards arrive or the last card is swiped
 * away. Arguments supply the tag and sourceType; onViewCreated binds the views, configures
 * CardContainer and calls requestRecommend, which picks a by-tag or random request with this
 * fragment as listener. onRequestFinished tells the two replies apart, builds a HobbyCardAdapter
 * over the card models and installs it as the container's adapter, swipe and drag listener.
 * hasLoaded, hasError and network state together decide in updateState what recommendStateView
 * shows.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CardContainer;
import cn.brivovia.sns.user.hobby.widget.CenterLineBreakLayout;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.List;

import jiuyou.gx.R;

import unnamed.HobbyCardAdapter;
import unnamed.HobbyTagClickListener;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.RandomRecommendRequest;
import unnamed.RecommendByTagRequest;
import unnamed.RecommendRetryListener;
import unnamed.StatManager;
import unnamed.HobbyRecommendToolBarListener;

/**
 * 兴趣推荐界面
 **/
public class HobbyRecommendFragment extends BrivoviaBizFragment
        implements View.OnClickListener, RequestManager.RequestListener, CardContainer.OnCardEmptyListener {

    private CenterLineBreakLayout hobbyTagLayout;
    private TextView recommendText;
    private TextView titleView;
    private TextView randomLookView;
    private TextView followView;
    private CardContainer cardContainer;
    private ImageView defaultImage;
    private View recommendContainer;
    private NGStateView recommendStateView;
    private View defaultRecommendContainer;
    private View hobbyTagContainer;
    private SubToolBar toolBar;

    private RecommendUserInfo randomUserInfo;
    /**
     * A non-null recommendInfo or randomUserInfo means a reply has already arrived; onCreateView
     * and onViewCreated test this to skip re-reading arguments and re-binding views when the view
     * is recreated.
     */
    private HobbyRecommendInfo recommendInfo;
    private UserHobbyTag hobbyTag;
    /**
     * Comes from the "type" argument; 24 selects the "wdzy_wdxq" statistics positions and any
     * other value "grzy_tdxq"; the random-look click remaps 24 to 25 and 23 to 265.
     */
    public int sourceType;

    /**
     * Together with hasLoaded, reset at the start of each request and read by updateState.
     */
    private boolean hasError = false;
    private boolean hasLoaded = false;


    public HobbyRecommendFragment() {
        super();
    }

    public void setHobbyTag(UserHobbyTag hobbyTag) {
        this.hobbyTag = hobbyTag;
    }

    public void reload() {
        requestRecommend();
    }

    public HobbyRecommendInfo getRecommendInfo() {
        return this.recommendInfo;
    }

    public UserHobbyTag getHobbyTag() {
        return this.hobbyTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // Once a reply has arrived the arguments are not re-read, so a hobbyTag cleared by
            // random look is not restored from them.
            if (recommendInfo == null && randomUserInfo == null) {
                this.hobbyTag = bundle.getParcelable("user_hobby_tag");
                this.sourceType = bundle.getInt("type");
            }
        }

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.recommend_user_layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After data has loaded, the views and listeners bound on the first pass are reused and no
        // new request is sent.
        if (recommendInfo == null && randomUserInfo == null) {
            this.toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.toolBar.setTitle(app.getResources().getString(R.string.the_same_hobby));
            this.toolBar.listener = new HobbyRecommendToolBarListener(this);

            recommendStateView = (NGStateView) findViewSafe(R.id.special_container);
            recommendStateView.setErrorClickListener(new RecommendRetryListener(this));
            titleView = (TextView) findViewSafe(R.id.hobby_title);
            recommendContainer = findViewSafe(R.id.fl_recommend_container);
            followView = (TextView) findViewSafe(R.id.tv_follow);
            cardContainer = (CardContainer) findViewSafe(R.id.card_container);
            cardContainer.onCardEmptyListener = this;
            // layerOffsets and layerScales are sized to match visibleCount and left at Java's
            // default zeros.
            cardContainer.visibleCount = 3;
            cardContainer.layerOffsets = new float[3];
            cardContainer.layerScales = new float[3];
            cardContainer.layoutMode = 1;
            cardContainer.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            defaultRecommendContainer = findViewSafe(R.id.ll_default_recommend_container);
            defaultImage = (ImageView) findViewSafe(R.id.default_recommend_image);
            hobbyTagContainer = findViewSafe(R.id.ll_hobby_tag_container);
            hobbyTagLayout = (CenterLineBreakLayout) findViewSafe(R.id.recommend_linebreak);
            // The suggested-tag layout shows at most two lines.
            hobbyTagLayout.maxLines = 2;
            recommendText = (TextView) findViewSafe(R.id.recommend_text);
            randomLookView = (TextView) findViewSafe(R.id.random_look);
            randomLookView.setOnClickListener(this);

            requestRecommend();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void requestRecommend() {
        // Clearing both flags makes updateState show loading, or the offline error, while the
        // request runs.
        hasLoaded = false;
        hasError = false;
        updateState();
        // When not connected no request is sent, and the state view stays as updateState just set
        // it.
        if (NetworkUtils.isConnected(app)) {
            try {
                // A non-null tag always takes the by-tag path, even if its text is empty.
                if (hobbyTag != null) {
                    RecommendByTagRequest recommendByTagRequest = new RecommendByTagRequest(hobbyTag.tag);
                    recommendByTagRequest.executeAsync(HobbyRecommendFragment.this);
                } else {
                    RandomRecommendRequest randomRecommendRequest = new RandomRecommendRequest();
                    randomRecommendRequest.executeAsync(HobbyRecommendFragment.this);
                }
            } catch (Exception e) {
                Logger.log("HobbyRecommendFragment# requestRecommendUserInfo cause exception: " + e.toString());
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        List<CardModel> cardModelList = null;
        boolean isRandom = false;
        String title = "";
        // Replies are matched by comparing getRequestType with the hashCode of each request
        // class's toString; any other type leaves cardModelList null, which leads to the fallback
        // page.
        if (request.getRequestType() == RecommendByTagRequest.class.toString().hashCode()) {
            // The class loader is set before getParcelable so the bundle can unmarshal the model
            // class.
            resultData.setClassLoader(HobbyRecommendInfo.class.getClassLoader());
            recommendInfo = resultData.getParcelable("bundle_recommend_user_list");
            if (recommendInfo != null && recommendInfo.recommendUserInfo != null) {
                cardModelList = recommendInfo.recommendUserInfo.cardModelList;
                // The title becomes the "they also love" string plus the tag text only when the
                // tag has text; otherwise it stays empty.
                if (hobbyTag != null && !TextUtils.isEmpty(hobbyTag.tag)) {
                    title = app.getResources().getString(R.string.they_also_love) + hobbyTag.tag;
                }
            }
        } else if (request.getRequestType() == RandomRecommendRequest.class.toString().hashCode()) {
            resultData.setClassLoader(RecommendUserInfo.class.getClassLoader());
            randomUserInfo = resultData.getParcelable("bundle_random_user_list");
            isRandom = true;
            if (randomUserInfo != null) {
                cardModelList = randomUserInfo.cardModelList;
                title = app.getResources().getString(R.string.random_look);
            }
        }
        if (cardModelList != null) {
            // The adapter gets the container's measured size, which is 0 by 0 if the container has
            // not been laid out yet.
            int width = cardContainer.getMeasuredWidth();
            int height = cardContainer.getMeasuredHeight();
            HobbyCardAdapter adapter = new HobbyCardAdapter(app, cardModelList, width, height, isRandom, sourceType);
            // The card area is only made visible when the adapter has cards, but the adapter is
            // installed either way.
            if (adapter.getCount() > 0) {
                recommendContainer.setVisibility(View.VISIBLE);
                defaultRecommendContainer.setVisibility(View.GONE);
                titleView.setText(title);
            }
            // The single follow button on the page is handed to the adapter and uses the adapter's
            // click listener.
            adapter.followButton = followView;
            adapter.followButton.setOnClickListener(adapter.clickListener);
            cardContainer.swipeListener = adapter;
            cardContainer.dragListener = adapter;
            cardContainer.setAdapter(adapter);
        } else {
            // No card list at all, from either reply, goes straight to the fallback page.
            renderHobbyTags();
        }
        // Set even after the fallback page is rendered, so the state view shows content rather
        // than loading.
        hasLoaded = true;
        hasError = false;
        updateState();
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int errorNo, int errorType, String errorMessage) {
        // hasLoaded is left as is; updateState checks hasError first, so the error still wins.
        hasError = true;
        updateState();
    }

    private void updateState() {
        // Priority: network unavailable, then request error, then loaded content, otherwise
        // loading.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            showErrorState();
        } else if (hasError) {
            showErrorState();
        } else if (hasLoaded) {
            recommendStateView.setState(NGStateView.ViewState.CONTENT);
        } else {
            recommendStateView.setState(NGStateView.ViewState.LOADING);
        }
    }

    private void showErrorState() {
        NetworkType netWorkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        // The flag passed tells the state view whether the error is because the device is offline
        // or because a request failed.
        recommendStateView.showError(netWorkState == NetworkType.UNAVAILABLE);
    }

    @Override
    public final void onCardEmpty() {
        // The adapter stops receiving follow-state notifications before the fallback page replaces
        // the cards.
        unregisterFollowListener();
		this.renderHobbyTags();
    }
    private void renderHobbyTags() {
        hobbyTagLayout.removeAllViews();
        String text;
        Drawable drawable;
        if (hobbyTag != null && !TextUtils.isEmpty(hobbyTag.tag)) {
            // With sourceType 24 the position is "wdzy_wdxq-gtxq"; any other value gives
            // "grzy_tdxq-gtxq".
            String position = (sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq") + "-gtxq";
            // Cards from the tag reply mean the user swiped through all of them; none means nobody
            // was found for this tag.
            if (recommendInfo != null && recommendInfo.recommendUserInfo != null && recommendInfo.recommendUserInfo.cardModelList != null && recommendInfo.recommendUserInfo.cardModelList.size() > 0) {
                drawable = app.getResources().getDrawable(R.drawable.ng_sv__bg_error_normal);
                text = app.getResources().getString(R.string.hobby_recommend_fling_all, hobbyTag.tag);
                StatManager.getInstance().recordEventFull("pg_nomoreinterestfri",
                        position, "" + recommendInfo.recommendUserInfo.cardModelList.size(), "");
            } else {
                drawable = app.getResources().getDrawable(R.drawable.iv_search_non_result);
                text = app.getResources().getString(R.string.hobby_no_recommend_user, hobbyTag.tag);
                StatManager.getInstance().recordEventFull("pg_notfoundinterestfri",
                        position, "", "");
            }
            // The random-look button is offered only when a tag was searched; without a tag it is
            // hidden.
            randomLookView.setVisibility(View.VISIBLE);
        } else {
            drawable = app.getResources().getDrawable(R.drawable.ng_sv__bg_error_normal);
            text = app.getResources().getString(R.string.hobby_recommend_none);
            randomLookView.setVisibility(View.GONE);
            // Without a tag the position ends in "-sbkk" and the event carries the random card
            // count, or "0" when there was no list.
            String position = (sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq") + "-sbkk";
            StatManager.getInstance().recordEventFull("pg_nomoreinterestfri",
                    position, randomUserInfo != null && randomUserInfo.cardModelList != null ? randomUserInfo.cardModelList.size() + "" : "0", "");
        }
        defaultImage.setImageDrawable(drawable);
        recommendText.setText(text);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) defaultImage.getLayoutParams();
        // Suggested tags come from the last tag reply; random look clears that list, so after it
        // the suggestions are hidden.
        if (getActivity() != null && recommendInfo != null
                && recommendInfo.recommendTagInfo != null
                && recommendInfo.recommendTagInfo.categoryTags.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < recommendInfo.recommendTagInfo.categoryTags.size(); i++) {
                UserHobbyTag tag = recommendInfo.recommendTagInfo.categoryTags.get(i);
                if (tag != null) {
                    View view = inflater.inflate(R.layout.hobby_tag_text_item, null);
                    TextView tagText = (TextView) view.findViewById(R.id.tv_game_name);
                    tagText.setText(tag.tag);
                    // Each suggested tag gets a HobbyTagClickListener holding this fragment and
                    // that tag.
                    view.setOnClickListener(new HobbyTagClickListener(this, tag));
                    hobbyTagLayout.addView(view);
                }
            }
            hobbyTagContainer.setVisibility(View.VISIBLE);
            // The image's top margin is 20dp when suggested tags are shown and 125dp when they are
            // hidden.
            params.topMargin = app.getResources().getDimensionPixelSize(R.dimen.margin_20dp);
        } else {
            hobbyTagContainer.setVisibility(View.GONE);
            params.topMargin = app.getResources().getDimensionPixelSize(R.dimen.margin_125dp);
        }
        recommendContainer.setVisibility(View.GONE);
        defaultRecommendContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_look:
                // clear history recommend tag
                if (recommendInfo != null && recommendInfo.recommendTagInfo != null) {
                    // The list is cleared in place so a later renderHobbyTags shows no suggestions
                    // from the earlier tag.
                    recommendInfo.recommendTagInfo.categoryTags.clear();
                }
                // A null tag makes requestRecommend send the random request.
                hobbyTag = null;
                requestRecommend();

                String position = sourceType == 24 ? "wdzy_wdxq" : "grzy_tdxq";
                position += "-";
                // The suffix is "gtxqfw" when the earlier tag reply had cards and "gtxqmy"
                // otherwise.
                position += recommendInfo != null && recommendInfo.recommendUserInfo != null
                        && recommendInfo.recommendUserInfo.cardModelList != null
                        && recommendInfo.recommendUserInfo.cardModelList.size() > 0 ?
                        "gtxqfw" :
                        "gtxqmy";

                StatManager.getInstance().recordEventFull("btn_casuallook", position, "", "");
                // sourceType is remapped after the event is recorded: 24 becomes 25, 23 becomes
                // 265, and other values stay; later positions then use "grzy_tdxq".
                if (sourceType == 24) {
                    sourceType = 25;
                } else if (sourceType == 23) {
                    sourceType = 265;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is unregistered before the base class tears the fragment down.
        unregisterFollowListener();
        super.onDestroy();
    }

    private void unregisterFollowListener() {
        if (cardContainer != null) {
            // instanceof is false for null too, so only an installed HobbyCardAdapter is removed
            // from the follow-state notification.
            if (cardContainer.adapter != null && cardContainer.adapter instanceof HobbyCardAdapter) {
                FrameworkFacade.getInstance().getEnvironment()
                        .unregisterNotification("sns_relationship_follow_user_state_change",
                                (HobbyCardAdapter) cardContainer.adapter);
            }
        }
    }
}
