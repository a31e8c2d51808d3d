/*
 * Lets the user edit the hobby tags of one category of their homepage profile, then saves the
 * whole tag list back to the server. onCreateView reads the page info and the category being
 * edited from the arguments, shows its tags in an editable layout and requests recommended tags
 * for that category. Picking a recommended tag adds it to the edit layout. Leaving compares the
 * edited tags with a copy taken at start and asks whether to save. The static methods take the
 * fragment as an argument and expose or drive its private state from outside.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.widget.EditTagLayout;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameRequestManager;
import unnamed.SpinningDialog;
import unnamed.RecommendTagLoader;
import unnamed.StatManager;
import unnamed.TagFragmentCallback;
import unnamed.TagSaveListener;
import unnamed.TagSelectListener;
import unnamed.UiHelper;
import unnamed.UpdateProfileTagRequest;
import unnamed.UserRecommendTagTask;

@RegisterNotifications("base_biz_network_state_changed")
public class UserInfoEditTagFragment extends BrivoviaBizFragment implements NormalTagLayout.OnTagSelectListener {
    public static int pageRequestCode = 5006550;
    private SpinningDialog saveDialog;
    private UserHomePageInfo homePageInfo;
    private SubToolBar toolBar;

    private EditTagLayout editTagLayout;
    private NormalTagLayout recommendTagLayout;
    private TextView tagCountView;
    private View recommendContainer;

    private int categoryType;
    private int tagCount;

    /**
     * Tags as currently edited; onCreateView replaces this with the list from the bundled
     * category, and buildTagsJson and hasUnsavedChanges read it.
     */
    ArrayList<UserHobbyTag> selectedTags = new ArrayList();

    /**
     * Shallow clone of selectedTags taken in onCreateView, so later adds or removes in
     * selectedTags do not change it and it can serve as the baseline for hasUnsavedChanges.
     */
    ArrayList<UserHobbyTag> originalTags = new ArrayList();

    private UserHobbyCategory hobbyCategory;

    /**
     * Recommended categories; showRecommendTags searches this by categoryType, so it must be
     * filled through setCategoryList before that call.
     */
    private ArrayList<UserHobbyCategory> categoryList = new ArrayList();

    public static int setTagCount(UserInfoEditTagFragment fragment, int count) {
        fragment.tagCount = count;
        return count;
    }

    public static int getTagIndex(UserHobbyCategory category, UserHobbyTag tag) {
        return indexOfTag(category, tag);
    }

    public static String getTagCountText(UserInfoEditTagFragment fragment) {
        return fragment.buildTagCountText();
    }

    public static ArrayList setCategoryList(UserInfoEditTagFragment fragment, ArrayList categories) {
        fragment.categoryList = categories;
        return categories;
    }

    public static TextView getTagCountView(UserInfoEditTagFragment fragment) {
        return fragment.tagCountView;
    }

    public static boolean hasChanges(UserInfoEditTagFragment fragment) {
        return fragment.hasUnsavedChanges();
    }

    public static SubToolBar getToolBar(UserInfoEditTagFragment fragment) {
        return fragment.toolBar;
    }

    public static NormalTagLayout getRecommendTagLayout(UserInfoEditTagFragment fragment) {
        return fragment.recommendTagLayout;
    }

    public static int getTagCount(UserInfoEditTagFragment fragment) {
        return fragment.tagCount;
    }

    public static UserHobbyCategory getHobbyCategory(UserInfoEditTagFragment fragment) {
        return fragment.hobbyCategory;
    }

    public static void requestExit(UserInfoEditTagFragment fragment) {
        fragment.confirmExit();
    }

    /**
     * The loading dialog is shown first, and the request then carries every category's tags, built
     * by buildTagsJson.
     */
    public static void saveTags(UserInfoEditTagFragment fragment) {
        try {
            UiHelper.showDialog(fragment.saveDialog);
            GameRequestManager.getInstance().send(new UpdateProfileTagRequest(fragment.buildTagsJson()), new TagSaveListener(fragment));
        } catch (JSONException e) {
            // nothing is sent when the tag list cannot be built
        }
    }

    public static View getRecommendContainer(UserInfoEditTagFragment fragment) {
        return fragment.recommendContainer;
    }

    /**
     * Finds the category with the edited type in categoryList and shows its tags as
     * recommendations, with this fragment receiving the picks through onTagSelected. Nothing is
     * shown when no category matches or it has no tag list.
     */
    public static void showRecommendTags(UserInfoEditTagFragment fragment) {
        fragment.hobbyCategory = UserRecommendTagInfo.getHobbyCategoryByType(fragment.categoryType, fragment.categoryList);
        if (fragment.hobbyCategory != null && fragment.hobbyCategory.categoryTags != null) {
            fragment.recommendTagLayout.setTags(fragment.hobbyCategory.categoryTags);
            fragment.recommendTagLayout.selectListener = fragment;
            // tags that are already chosen are marked in the recommended list
            for (UserHobbyTag tag : fragment.selectedTags) {
                // A tag is matched by its text, so a selected tag whose text is absent from the
                // recommendations gives -1 and is skipped.
                int index = indexOfTag(fragment.hobbyCategory, tag);
                if (index != -1) {
                    fragment.recommendTagLayout.updateTagState(tag, false, index);
                }
            }
        }
    }

    public static SpinningDialog getLoadingDialog(UserInfoEditTagFragment fragment) {
        return fragment.saveDialog;
    }

    public static UserHomePageInfo getHomePageInfo(UserInfoEditTagFragment fragment) {
        return fragment.homePageInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, so a later call skips inflation, argument
        // parsing and the recommend request, and only runs the super call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.homepage_user_info_edit_tag, container, false);

            Bundle args = getBundleArguments();
            if (args != null) {
                homePageInfo = args.getParcelable("user_homepage_info");
                // The category is read only when page info is present; otherwise selectedTags and
                // originalTags stay as empty lists and categoryType stays 0.
                if (homePageInfo != null) {
                    UserHobbyCategory category = args.getParcelable("bundle_data");
                    if (category != null) {
                        categoryType = category.type;
                        selectedTags = category.categoryTags;
                        originalTags = (ArrayList)selectedTags.clone();
                    }
                }
            }
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(app.getString(R.string.text_user_hobby));
            toolBar.setTextRightText(app.getString(R.string.save));
            toolBar.setTextRightVisible(true);
            // Save starts disabled while the edited tags still equal the originals.
            toolBar.setTextRightEnabled(false);
            toolBar.showBackButton();
            toolBar.hideImMessage();
            toolBar.listener = new TagFragmentCallback(this);

            recommendContainer = findViewSafe(R.id.recommend_tag_container);

            saveDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));

            tagCountView = (TextView) findViewSafe(R.id.tv_edit_tag_count);
            editTagLayout = (EditTagLayout) findViewSafe(R.id.edit_tag_layout);
            recommendTagLayout = (NormalTagLayout) findViewSafe(R.id.recommend_tag_layout);

            editTagLayout.categoryType = categoryType;
            editTagLayout.setSelectListener(new TagSelectListener(this));
            editTagLayout.setTags(selectedTags);
            // tagCount is taken from the layout after setTags rather than from
            // selectedTags.size().
            tagCount = editTagLayout.getTagCount();

            tagCountView.setText(buildTagCountText());
            // When the category already holds maxTagCount tags or more, both the recommend list
            // and the input are locked so no tag can be added.
            if (tagCount >= EditTagLayout.maxTagCount) {
                recommendTagLayout.setCanAddMore(false);
                editTagLayout.lockInput();
                editTagLayout.refreshCount();
            }
            requestRecommendTags();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void requestRecommendTags() {
        // Requests recommended tags for categoryType, passing 0 as the byte argument; the reply
        // goes to a RecommendTagLoader bound to this fragment.
        GameRequestManager.getInstance().send(new UserRecommendTagTask(categoryType, (byte) 0), new RecommendTagLoader(this));
    }

    @Override
    public void onNotify(Notification msg) {
        // On a network state change the request is repeated only while the recommend container is
        // GONE, so a list that is already visible is not reloaded.
        if (msg.mId.equals("base_biz_network_state_changed") && recommendContainer.getVisibility() == View.GONE) {
            requestRecommendTags();
        }
    }

    /**
     * Returns the position in category.categoryTags of the first tag whose text equals
     * tagInfo.tag, or -1 when either argument is null, tagInfo.tag is null or nothing matches. For
     * example, with tags "a","b","c" and tagInfo.tag "b" the result is 1. categoryTags must not be
     * null when category is given.
     */
    private static int indexOfTag(UserHobbyCategory category, UserHobbyTag tagInfo) {
        if (category != null && tagInfo != null) {
            ArrayList<UserHobbyTag> categoryTags = category.categoryTags;
            int size = categoryTags.size();
            for (int i = 0; i < size; i++) {
                if (tagInfo.tag != null && tagInfo.tag.equals(categoryTags.get(i).tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean goBack() {
        confirmExit();
        // Returning true consumes the back press, so leaving always passes through confirmExit.
        return true;
    }

    private void confirmExit() {
        StatManager.getInstance().recordEvent("btn_back", "all_wdxq");
        // With changes, a save or discard dialog opens and the return keeps the page open;
        // SaveTagsConfirmListener gets the user's choice. Without changes the page is popped at
        // once.
        if (hasUnsavedChanges()) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_data", getResources().getString(R.string.text_is_need_save));
            bundle.putString(TipsDialogFragment.okTextKey, getResources().getString(R.string.save));
            bundle.putString(TipsDialogFragment.cancelTextKey, getResources().getString(R.string.forum_draft_not_save));
            getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new SaveTagsConfirmListener(this));
            StatManager.getInstance().recordEvent("dlg_back", "all_wdxq");
            return;
        }
        popCurrentFragment();
    }

    private String buildTagCountText() {
        // Builds the counter text as the current count, a slash and the limit; for example, a
        // tagCount of 3 gives "3/" followed by maxTagCount.
        StringBuilder text = new StringBuilder();
        text.append(String.valueOf(tagCount));
        text.append("/");
        text.append(EditTagLayout.maxTagCount);
        return text.toString();
    }

    @Override
    public final void onTagSelected(UserHobbyTag tag) {
        // Only the tag text is passed to the edit layout, and the stat event records that same
        // text.
        editTagLayout.addTag(tag.tag);
        StatManager.getInstance().recordEvent("btn_recommendinterest", "all_wdxq", tag.tag);
    }

    /**
     * Compares tags by text and position. If the list sizes differ, that counts as a change. If
     * they match, the tags are compared pair by pair, so a pure reordering of "a","b" into "b","a"
     * also counts as a change.
     */
    private boolean hasUnsavedChanges() {
        boolean changed = false;

        if (selectedTags.size() == originalTags.size()) {
            for (int i = 0; i < selectedTags.size(); i++) {
                if (!selectedTags.get(i).tag.equals(originalTags.get(i).tag)) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }

        return changed;
    }

    /**
     * Builds {"list":[...]} holding content and type entries for the tags of every category in
     * homePageInfo, in their stored order. The edited selectedTags go in the slot of the category
     * whose type equals categoryType. For example, with categories of types 1 and 2 and
     * categoryType 2, the array holds type 1's stored tags, then selectedTags. If no stored
     * category has that type, the edited tags are not written. If userHobbyCategories is null, the
     * list is empty.
     */
    private JSONObject buildTagsJson() throws JSONException {
        JSONArray array = new JSONArray();
        if (homePageInfo.userHobbyCategories != null) {
            for (UserHobbyCategory category : homePageInfo.userHobbyCategories) {
                if (category.type == categoryType) {
                    for (UserHobbyTag tag : selectedTags) {
                        JSONObject object = new JSONObject();
                        object.put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag);
                        object.put(UserHobbyTag.PARAM_KEY_TYPE, tag.type);
                        array.put(object);
                    }
                } else {
                    for (UserHobbyTag tag : category.categoryTags) {
                        JSONObject object = new JSONObject();
                        object.put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag);
                        object.put(UserHobbyTag.PARAM_KEY_TYPE, tag.type);
                        array.put(object);
                    }
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("list", array);
        return object;
    }
}
