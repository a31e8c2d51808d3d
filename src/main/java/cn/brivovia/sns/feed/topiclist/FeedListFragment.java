/*
 * Hosts the community feed screen: a header bar, a post-progress strip and a tabbed pager with one
 * FeedListSubFragment per feed type. onCreateView builds the view once, reads the requested feed
 * type from the arguments, creates the tab pages through buildFragments and starts the guild-id
 * and privilege lookups. The feedTypes array maps pager positions to feed types, and the tab,
 * click, stat and scroll code reads it. Post notifications drive the progress strip and the option
 * button: a new post disables the button, and a success or failure notification enables it again.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;
import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.FeedCountCallback;
import unnamed.FeedPagerAdapter;
import unnamed.GuildInfoManager;
import unnamed.ListScrollRunnable;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PostSendingRunnable;
import unnamed.FeedScrollToTopTab;
import unnamed.SettingsManager;
import unnamed.StatManager;
import unnamed.TabChangeListener;
import unnamed.ToastUtil;
import unnamed.TopicDraftPoster;

/**
 * Feed list page with tabs (all, followed, nearby).<br>
 * Each tab is a {@link FeedListSubFragment}
 *
 */
@RegisterNotifications({
		"guild_topic_post_success",
		"guild_topic_single_photo_post_success",
		"guild_topic_post_failed",
})
public class FeedListFragment extends BaseFragmentWrapper implements View.OnClickListener, INotify, TabLayout.OnTabSelectedListener {


    // Shows an unread count; onClick reads messageCount on it to tag the chat-entry stat with "y"
    // or "n".
    private NGMessageButton imMessageButton;
    // Starts a new topic post; it stays disabled while a post is uploading, so only one post runs
    // at a time.
    ImageButton optionButton;
    // Upload status strip, with a text view and an icon that showPostProgress and onNotify switch
    // between "sending n" and "success".
    private View postProgressLayout;
    private CustomViewPager feedViewPager;
    private TabLayout tabLayout;

    // Holds the titles and sub-fragments that buildFragments assigns; getItem(position) is used to
    // reach a tab's fragment.
    private FeedPagerAdapter pagerAdapter;
    // Feed type for each pager position, parallel to the adapter's fragments; set by every
    // buildFragments call and used by getCurrentFeedType and scrollToFeedType.
    private int[] feedTypes;
    // Feed type requested through the arguments; it defaults to 0 (all) when no arguments are
    // given.
    private int feedType = 0;

    // True when the page was opened with parseable h5Params while the network was available.
    private boolean fromH5Params = false;

    // Static entry points for the helper callbacks outside this package.
    public static CustomViewPager getFeedViewPager(FeedListFragment fragment) {
        return fragment.feedViewPager;
    }

    public static View getPostProgressLayout(FeedListFragment fragment) {
        return fragment.postProgressLayout;
    }

    public static TabLayout getTabLayout(FeedListFragment fragment) {
        return fragment.tabLayout;
    }

    public static int getFeedType(FeedListFragment fragment) {
        return fragment.feedType;
    }

    // Rebuilds the tabs for a new feed-type list, passing the previous type-to-fragment mapping so
    // that buildFragments reuses existing pages instead of creating them again.
    public static SparseArray<FeedListSubFragment> setupTabs(FeedListFragment fragment, SparseArray<FeedListSubFragment> fragments,
                                                             int[] feedTypeList, FeedPagerAdapter pagerAdapter) {
        return fragment.buildFragments(fragments, feedTypeList, pagerAdapter);
    }

    // Returns the pager index chosen for the feed type; the scroll itself is posted and runs
    // later.
    public static int scrollToFeedType(FeedListFragment fragment, int feedType) {
        return fragment.scrollToFeedType(feedType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; when the fragment's view is created again, the cached
        // contentView is reused and none of the setup below runs again.
        if (contentView == null) {

            contentView = inflater.inflate(R.layout.sns_feed_list_pager, container, false);

            Bundle arguments = getBundleArguments();
            // With null arguments neither branch runs, so feedType stays 0 and no stat is
            // recorded.
            if (arguments != null) {
                JSONObject jsonObject = ToastUtil.parseJsonObject(arguments.getString("h5Params"));
                // Only the h5Params path applies when its JSON parses and the device has a
                // network; otherwise the plain "feed_type" argument is used.
                if (jsonObject != null && NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
                    fromH5Params = true;
                    feedType = jsonObject.optInt("type", 0);
                    int feedTypeCode = feedType;

                    // The key is "<ucid>_<type>", the same format onNotify uses to store the
                    // last-post time; here it is reset to 0 for the requested type, for example
                    // "12345_1" for the followed tab.
                    String key = String.format("%s_%d", String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), feedTypeCode);
                    SettingsManager.getInstance().getPreferences().putLong(key, 0L);
                } else {
                    fromH5Params = false;
                    feedType = arguments.getInt("feed_type", 0);
                    StatManager.getInstance().recordEvent("list_moving", "fx_dt");
                }
            }


            container.getContext();

             ViewGroup headerView = (ViewGroup) findViewSafe(R.id.header);

            // The header bar is inflated into R.id.header, so any existing children are cleared
            // first to avoid stacking a second bar.
            if (headerView.getChildCount() > 0) {
                headerView.removeAllViews();
            }

            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.social_home_header_bar, ((ViewGroup) findViewSafe(R.id.header)));
            inflate.findViewById(R.id.title_layout).setOnClickListener(this);

            optionButton = (ImageButton) inflate.findViewById(R.id.btn_option_text_right);
            optionButton.setOnClickListener(this);

            imMessageButton = (NGMessageButton) inflate.findViewById(R.id.btn_im_message);
            imMessageButton.setOnClickListener(this);

            findViewSafe(R.id.btn_back).setOnClickListener(this);

            postProgressLayout = contentView.findViewById(R.id.layout_post_progress);

            TopicDraftPoster instance = TopicDraftPoster.getInstance();
            // A post may still be uploading when the page opens; the strip and the disabled button
            // are restored from the poster's current progress.
            if (TopicDraftPoster.isPosting()) {
                postProgressLayout.setVisibility(View.VISIBLE);
                optionButton.setEnabled(false);
                int percent = TopicDraftPoster.getUploadProgress();
                showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), percent));
            } else {
                postProgressLayout.setVisibility(View.GONE);
                // enable option button
                optionButton.setEnabled(true);
            }


            feedViewPager = (CustomViewPager) findViewSafe(R.id.feed_view_pager);
            // The pager stays swipeable, and allowInterceptMove is turned off for it.
            feedViewPager.setLocked(false);
            feedViewPager.allowInterceptMove = false;

            tabLayout = (TabLayout) findViewSafe(R.id.tabLayout);
            tabLayout.onTabSelectedListener = new TabChangeListener(this);

            pagerAdapter = new FeedPagerAdapter(getChildFragmentManager());
            feedViewPager.setAdapter(pagerAdapter);


            // The starting tabs are types 0 (all), 1 (followed) and 3 (nearby); type 2, the guild
            // topic tab, is not in this list.
            SparseArray<FeedListSubFragment> fragmentSparseArray = buildFragments(null, new int[]{
                    0,
                    1,
                    3
            }, pagerAdapter);

            // Runs after buildFragments has filled the adapter, so the tabs take their titles from
            // the adapter's titles.
            tabLayout.setupWithViewPager(feedViewPager);

            // The guild-id lookup receives the type-to-fragment mapping and the adapter, so its
            // callback can rebuild the tabs while keeping the pages already created.
            GuildInfoManager.getInstance().getGuildId(new FeedCountCallback(this, fragmentSparseArray, pagerAdapter));

            if (feedType == 0) {
                StatManager.getInstance().recordEvent("tab_moving", "qb");
            }

            sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // The role cache is only written when the privilege query reports success; on
                    // failure the previous value is kept.
                    boolean result = bundle.getBoolean("result");
                    if (result) {
                        int[] roles = bundle.getIntArray("myRoleTypes");
                        KVCacheManager instance = KVCacheManager.getInstance();
                        String role_type_cache = "role_type_cache";

                        // Role types are joined with commas and no trailing comma, for example {1,
                        // 4, 7} gives "1,4,7"; a null or empty array stores an empty string.
                        if (roles != null && roles.length != 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < roles.length; ++i) {
                                if (i == roles.length - 1) {
                                    stringBuilder.append(String.valueOf(roles[i]));
                                } else {
                                    stringBuilder.append(String.valueOf(roles[i])).append(",");
                                }
                            }

                            instance.putKVString(role_type_cache, stringBuilder.toString());
                        } else {
                            instance.putKVString(role_type_cache, "");
                        }
                    }
                }
            });
        }

        // The superclass returns the final view; this method only prepares contentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Builds one page per entry of feedTypeList, in order, and returns a map from feed type to
    // page. Pages found in fragments under the same type are reused; the rest are created with a
    // "feed_type" argument and a back reference to this fragment. With duplicate types, both pages
    // go into the adapter but the mapping keeps only the last one.
    private SparseArray<FeedListSubFragment> buildFragments(SparseArray<FeedListSubFragment> fragments, int[] feedTypeList, FeedPagerAdapter pagerAdapter) {
        int count = feedTypeList.length;
        FeedListSubFragment[] feedListSubFragments = new FeedListSubFragment[count];

        SparseArray<FeedListSubFragment> mapping = new SparseArray<>();

        String[] titles = new String[count];
        for (int index = 0; index < count; index++) {

            if (fragments != null) {
                feedListSubFragments[index] = fragments.get(feedTypeList[index]);
            }

            if (feedListSubFragments[index] == null) {
                int currentFeedType = feedTypeList[index];
                FeedListSubFragment instance = new FeedListSubFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("feed_type", currentFeedType);
                instance.setBundleArguments(bundle);
                instance.feedListFragment = this;
                feedListSubFragments[index] = instance;
            }


            int type = feedTypeList[index];

            // Unknown types fall back to the "all" title, since no case of the switch matches
            // them.
            String title = app.getString(R.string.feed_title_all);
            switch (type) {
                case 0:
                    title = app.getString(R.string.feed_title_all);
                    break;
                case 1:
                    title = app.getString(R.string.feed_title_followed);
                    break;
                case 2:
                    title = app.getString(R.string.feed_title_guild_topic);
                    break;
                case 3:
                    title = app.getString(R.string.feed_title_nearby);
                    break;
            }

            titles[index] = title;
            mapping.put(feedTypeList[index], feedListSubFragments[index]);
        }

        // An empty list leaves the adapter's pages unchanged, but feedTypes is still replaced, so
        // getCurrentFeedType then reads an empty array.
        if (count > 0) {
            pagerAdapter.titles = titles;
            pagerAdapter.fragments = feedListSubFragments;
            pagerAdapter.notifyDataSetChanged();
        }
        feedTypes = feedTypeList;

        return mapping;
    }


    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_layout:
                // Tapping the title scrolls the visible tab to its top, provided its fragment can.
                Fragment item = pagerAdapter.getItem(feedViewPager.getCurrentItem());
                if (item instanceof FeedScrollToTopTab) {
                    ((FeedScrollToTopTab) item).scrollToTop();
                }
                break;

            case R.id.btn_option_text_right:
                startTopicPost();
                break;

            case R.id.btn_im_message:
                // The last argument is the unread state: "y" when the message button shows a count
                // above zero, "n" otherwise.
                StatManager.getInstance().recordEventFull("btn_enterim", "fx_dt", imMessageButton.messageCount > 0 ? "y" : "n", "");
                Bundle bundle = new Bundle();
                bundle.putString("refer", "fx_dt");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle);
                break;

            case R.id.btn_back:
                // The notification is sent before leaving, while this fragment is still attached.
                Notification notification = Notification.obtain("guild_topic_detail_changed");
                FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                onBackPressed();
                break;

            default:
                break;
        }
        // The superclass's click handling runs after the local switch for every view, including
        // ids not handled here.
        super.onClick(view);
    }

    public final void startTopicPost() {
        Bundle bundle = new Bundle();

        // This is the feed type of the visible tab, not its position; it is passed to the post
        // page as "from".
        int currentItem = getCurrentFeedType();

        bundle.putInt("from", currentItem);

        startFragmentForResult(TopicPostFragment.class, bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A non-null result means a post was submitted: the option button stays disabled
                // until a success or failure notification arrives, and the strip is shown only for
                // photo posts.
                if (bundle != null) {
                    optionButton.setEnabled(false);
                    if (bundle != null && bundle.getBoolean("is_post_photo")) {
                        postProgressLayout.setVisibility(View.VISIBLE);
                    } else {
                        postProgressLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
        String code = null;
        // A feed type with no case leaves code null, so the stat is recorded as "all_dt-null".
        switch (currentItem) {
            case 0:
                code = "qb";
                break;
            case 1:
                code = "gz";
                break;
            case 2:
                code = "ghq";
                break;
            case 3:
                code = "fj";
                break;
        }
        StatManager.getInstance().recordEvent("btn_writemoving", "all_dt-" + code, code);
    }

    private int scrollToFeedType(int feedType) {
        int index = 0;
        int itemNum = feedTypes != null ? feedTypes.length : 0;
        // With duplicate types the last matching index wins; with no match, or when feedTypes is
        // null, the index stays 0.
        for (int i = 0; i < itemNum; i++) {
            if (feedType == feedTypes[i]) {
                index = i;
            }
        }
        // The scroll is posted to the pager's queue, so it runs after pending layout rather than
        // during this call.
        feedViewPager.post(new ListScrollRunnable(this, index));
        return index;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_topic_post_success".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            int resultCode = bundle.getInt("callBackResultCode");
            // Only a result code of -1 is treated as a finished post; any other code leaves the
            // strip and button as they are.
            if (resultCode != -1) {
                return;
            }

            // enable menu item
            optionButton.setEnabled(true);

            // set visibility to visible
            postProgressLayout.setVisibility(View.VISIBLE);

            TextView progressText = (TextView) postProgressLayout.findViewById(R.id.tv_topic_post_progress);
            ImageView iconImage = (ImageView) postProgressLayout.findViewById(R.id.iv_topic_post_progress);

            progressText.setText(R.string.post_success);
            iconImage.setVisibility(View.VISIBLE);

            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity() , R.anim.post_progress_fade_out_anim);
            // The runnable is delayed by the animation's own duration, so it runs when the
            // fade-out ends.
            postProgressLayout.postDelayed(new PostSendingRunnable(this, progressText, iconImage), fadeOutAnimation.getDuration());
            postProgressLayout.startAnimation(fadeOutAnimation);

            boolean fromGuild = bundle.getBoolean("is_send_guild");
            // Guild posts go to type 2 and all others to type 0; with tabs {0, 1, 3}, type 2 is
            // not found and the "all" tab at index 0 is used.
            int feedTypeCode = fromGuild ? 2 : 0;
            int valueFeedType = scrollToFeedType(feedTypeCode);

            String key = String.format("%s_%d", String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), feedTypeCode);
            long currentTimeMills = System.currentTimeMillis();

            // Stores the post time under "<ucid>_<type>", the key that onCreateView resets to 0
            // for an h5 entry.
            SettingsManager.getInstance().getPreferences().putLong(key, currentTimeMills);
            // The index from scrollToFeedType is a pager position, which is how the adapter is
            // addressed here.
            FeedListSubFragment item = (FeedListSubFragment) pagerAdapter.getItem(valueFeedType);
            item.loadData();
        } else {
            if ("guild_topic_single_photo_post_success".equals(notification.mId)) {
                Bundle bundle = notification.mBundleData;
                String percent = bundle.getString("post_photo_percent");
                showPostProgress(percent);
            } else {
                if ("guild_topic_post_failed".equals(notification.mId)) {
                    // The text is reset to zero percent before the strip is hidden, so the next
                    // post starts from a clean label.
                    showPostProgress(app.getString(R.string.percent_zero));
                    postProgressLayout.setVisibility(View.GONE);
                    optionButton.setEnabled(true);
                    ToastUtil.showToast(R.string.topic_post_fail);
                } else {
                    return;
                }
            }
        }
    }

    private void showPostProgress(String content) {
        // Every call forces the strip visible and hides the success icon that onNotify may have
        // shown.
        postProgressLayout.setVisibility(View.VISIBLE);
        TextView progressText = (TextView) postProgressLayout.findViewById(R.id.tv_topic_post_progress);
        ImageView iconImage = (ImageView) postProgressLayout.findViewById(R.id.iv_topic_post_progress);
        iconImage.setVisibility(View.GONE);
        // content is put into the "sending n" template as a string, for example the formatted
        // percent from onCreateView or the percent string from a photo notification.
        progressText.setText(String.format(app.getString(R.string.post_sending_n_progress), content));
    }


    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The stat comes from the pager's current position through feedTypes, not from the tab
        // argument.
        int currentItem = getCurrentFeedType();

        String code = null;
        switch (currentItem) {
            case 0:
                code = "qb";
                break;
            case 1:
                code = "gz";
                break;
            case 2:
                code = "ghq";
                break;
            case 3:
                code = "fj";
                break;
        }

        StatManager.getInstance().recordEvent("tab_moving", code);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    private int getCurrentFeedType() {
        // Requires feedTypes to match the adapter's pages; a pager position past the end of
        // feedTypes would throw.
        return feedTypes[feedViewPager.getCurrentItem()];
    }
}
