/*
 * Shows a guide screen where the user picks hobby tags grouped by category and saves them to their
 * profile. onViewCreated wires the state view and the close and save buttons, then loadData sends
 * a recommended-tag request whose reply goes to a TagListCallback built with this fragment. Each
 * HobbyTagGroupView reports tag clicks to onTagClick, which keeps selectedTags and the save
 * button's label, color and enabled state in step. Saving turns selectedTags into a JSON list and
 * sends UpdateProfileTagRequest to a SaveTagsCallback; closing with tags selected first asks
 * through a tips dialog whether to save.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameRequestManager;
import unnamed.HobbyTagGroupView;
import unnamed.SaveTagsCallback;
import unnamed.HobbyGuideRetryListener;
import unnamed.StatManager;
import unnamed.TagListCallback;
import unnamed.UpdateProfileTagRequest;
import unnamed.UserRecommendTagTask;

public class HobbyGuideFragment extends BrivoviaBizFragment implements View.OnClickListener, HobbyTagGroupView.OnTagSelectListener {
    private LinearLayout tagContainer;
    /**
     * 选中的标签
     */
    private ArrayList<UserHobbyTag> selectedTags = new ArrayList<>();
    private TextView saveButton;
    /**
     * 所有标签
     */
    private ArrayList<UserHobbyCategory> categories = new ArrayList<>();
    /**
     * Read and written only through the static helpers below; nothing else in this class uses it.
     */
    private int counter = 0;


    public HobbyGuideFragment() {
        super();
    }

    // Static entry points for the request callbacks and retry listener outside this package.
    public static ArrayList<UserHobbyTag> getSelectedTags(HobbyGuideFragment fragment) {
        return fragment.selectedTags;
    }

    public static void finishWithResult(HobbyGuideFragment fragment, Bundle result) {
        fragment.finishWithResult(result);
    }

    public static void reload(HobbyGuideFragment fragment) {
        fragment.loadData();
    }

    /**
     * Replaces the list reference rather than copying items, and returns the same list so the
     * caller can use it directly.
     */
    public static ArrayList<UserHobbyCategory> setCategories(HobbyGuideFragment fragment, ArrayList<UserHobbyCategory> categories) {
        fragment.categories = categories;
        return categories;
    }

    public static void renderCategories(HobbyGuideFragment fragment) {
        fragment.renderCategories();
    }

    /**
     * Pre-increment, so the returned value is the new count: starting from 0 the first call
     * returns 1.
     */
    public static int incrementCounter(HobbyGuideFragment fragment) {
        return ++fragment.counter;
    }

    public static int getCounter(HobbyGuideFragment fragment) {
        return fragment.counter;
    }

    public static int resetCounter(HobbyGuideFragment fragment) {
        fragment.counter = 0;
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across onCreateView calls, so the layout is inflated only the first
        // time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.hobby_guide_layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.stateView = (NGStateView) findViewSafe(R.id.special_container);
        stateView.setErrorClickListener(new HobbyGuideRetryListener(this));
        tagContainer = (LinearLayout) findViewSafe(R.id.ll_normal_tag_container);
        findViewSafe(R.id.btn_fling).setOnClickListener(this);
        saveButton = (TextView) findViewSafe(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Disabled until onTagClick sees at least one selected tag.
        saveButton.setEnabled(false);
        loadData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadData() {
        // The state view stays in LOADING until the request callback changes it.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        UserRecommendTagTask task = new UserRecommendTagTask(0);
        GameRequestManager.getInstance().sendRequest(task, new TagListCallback(this));
    }

	void renderCategories() {
		// Appends to tagContainer without clearing it: for each category, a title row and then a
		// tag group view go at the end, so a second call adds a second full set.
		for (final UserHobbyCategory cate : categories) {
			String cateTitle = cate.categoryName;
			View cateItem = LayoutInflater.from(this.getActivity()).inflate(R.layout.recommend_tag_title, null);
			TextView tv = (TextView) cateItem.findViewById(R.id.tv_normal_tag_title);
			tv.setText(cateTitle);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = app.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
			tagContainer.addView(cateItem, lp);

			HobbyTagGroupView groupView = new HobbyTagGroupView(this.getActivity());
			LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpm.setMargins(app.getResources().getDimensionPixelSize(R.dimen.margin_10dp), 0, 
			app.getResources().getDimensionPixelSize(R.dimen.margin_10dp), app.getResources().getDimensionPixelSize(R.dimen.margin_22dp));
			groupView.setTags(cate.categoryTags);
			// Routes clicks inside the group to onTagClick on this fragment.
			groupView.listener = HobbyGuideFragment.this;
			tagContainer.addView(groupView, lpm);
		}
	}

    private void finishWithResult(Bundle result) {
        // result may be null, as on both close paths that skip saving.
        this.setResultBundle(result);
        this.popIfForeground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fling:
                // With tags selected, the dialog's result decides: bundle_data 1 saves with isSave
                // false, any other value closes with a null result; with no tags the screen closes
                // at once.
                if (hasSelectedTags()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_data", getResources().getString(R.string.text_is_need_save));
                    getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle rsBundle) {
                            if (rsBundle.getInt("bundle_data") == 1) {
                                saveTags(false);
                            } else {
                                finishWithResult(null);
                            }
                        }
                    });
                    StatManager.getInstance().recordEventFull("dlg_closeguild", "grzx_all-xqyd", "", "");
                } else {
                    finishWithResult(null);
                }
                // Recorded on every close click, while the dlg_closeguild event is only recorded
                // when the dialog was shown.
                StatManager.getInstance().recordEventFull("btn_closeguild", "grzx_all-xqyd", "", "");
                break;
            case R.id.btn_save:
                // true marks a save from the save button, as opposed to the save chosen in the
                // close dialog.
                saveTags(true);
                break;
        }
    }

    /**
     * @param tag      选中的标签
     */
    @Override
    public final void onTagClick(UserHobbyTag tag) {
            // The tag is added when it reports checked and removed otherwise; ArrayList.remove
            // uses equals, so removal depends on how UserHobbyTag compares.
            if (tag.isChecked) {
                selectedTags.add(tag);
                StatManager.getInstance().recordEventFull("btn_recommendinterest", "grzx_all-xqyd", tag.tag, "");
            } else {
                selectedTags.remove(tag);
            }

            String text;
            int colorId;
            if (hasSelectedTags()) {
                saveButton.setEnabled(true);
                // The label is formatted with the count, so three selected tags put 3 into the
                // save string.
                text = app.getResources().getString(R.string.text_hobby_guide_save, selectedTags.size());
                colorId = app.getResources().getColor(R.color.mygame_upgrade_btn_stroke);
            } else {
                saveButton.setEnabled(false);
                text = app.getResources().getString(R.string.text_hobby_guide_save_disable);
                colorId = app.getResources().getColor(R.color.disable_txt_color);
            }
            saveButton.setText(text);
            saveButton.setTextColor(colorId);
    }

    private void saveTags(boolean isSave) {
        try {
            // If buildSaveParams throws JSONException, no request is sent and the loading state is
            // not shown.
            UpdateProfileTagRequest request = new UpdateProfileTagRequest(buildSaveParams());
            SaveTagsCallback callback = new SaveTagsCallback(this, isSave);
            GameRequestManager.getInstance().sendRequest(request, callback);
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * With two selected tags this yields {"list":[{content key: tag, type key: type}, {…}]}; an
     * empty selection gives an empty list.
     */
    private JSONObject buildSaveParams() throws JSONException {
        JSONArray hobbyTagArray = new JSONArray();
        for (UserHobbyTag tag : selectedTags) {
            JSONObject tagJson = new JSONObject();
            tagJson.put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag);
            tagJson.put(UserHobbyTag.PARAM_KEY_TYPE, tag.type);
            hobbyTagArray.put(tagJson);
        }
        JSONObject param = new JSONObject();
        param.put("list", hobbyTagArray);
        return param;
    }

    /**
     * 是否选中了标签
     */
    private boolean hasSelectedTags() {
        return selectedTags.size() > 0;
    }

    @Override
    public boolean goBack() {
        // Finishes the whole activity instead of popping this fragment, and returns true to mark
        // the back press as handled.
        this.getActivity().finish();
        return true;
    }
}
