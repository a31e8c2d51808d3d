/*
 * Lists the groups of one subject and lets the user open a group's info, join it through the chat
 * redirect, or start creating a new group for the subject. The view is built once in onCreateView
 * and kept in contentView. onViewCreated then reads the subject id from the arguments, shows the
 * loading view and asks the framework asynchronously for the group list; the reply either fills
 * the adapter or shows the tips view. The fragment is its own click listener, given to the adapter
 * as well as the create button, so onClick dispatches by view id, and row views carry the group id
 * in a two-level tag.
 */
package cn.brivovia.im.biz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ChatConstants;
import unnamed.FindSubjectGroupAdapter;
import unnamed.StatManager;
import unnamed.CommonViewHelper;

public class SubjectGroupListFragment extends IMFragmentWrapper implements View.OnClickListener {
    private ListView listView;
    private TextView createButton;
    /**
     * Set in onViewCreated; the create paths in onClick and onHeaderReady send this value, so they
     * rely on onViewCreated having run first.
     */
    private long subjectId;
    private String subjectParam;
    private String subjectName;
    /**
     * Replaced wholesale by the list from the result bundle, so after a reply it may be null.
     */
    List<FindSubjectGroupInfo> subjectGroups = new ArrayList<FindSubjectGroupInfo>();
    View loadingView;
    View tipsView;
    FindSubjectGroupAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only the first time; later calls reuse the stored
        // contentView and its views.
        if (contentView == null) {
            StatManager.getInstance().recordEvent("list_topicgrp", "imxx_zhao");
            contentView = inflater.inflate(R.layout.im_group_game_player_group_list_fragment, null);
            initHeaderBar(R.id.layout_header_bar, null);
            listView = (ListView) findViewById(R.id.lv_game_player_group_list);
            loadingView = findViewById(R.id.loading);
            tipsView = findViewById(R.id.layout_tips);
            createButton = (TextView) findViewById(R.id.tv_create);
            createButton.setOnClickListener(this);
            setHeaderVisible(true);
            setSubTitle(getString(R.string.im_create_group));
            // The adapter gets this fragment as its click listener, so taps on row views arrive in
            // onClick below.
            adapter = new FindSubjectGroupAdapter(getActivity(), this);
            listView.setAdapter(adapter);
            subjectName = getBundleArguments().getString("im_subject_name");
            setTitle(subjectName);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        subjectParam = getBundleArguments().getString("a1");
        // The loading view is shown and the tips hidden before the request, and the callback turns
        // loading off in every branch.
        CommonViewHelper.toggleLoadingView(loadingView, true);
        tipsView.setVisibility(View.GONE);

        subjectId = getBundleArguments().getLong("im_subject_id");
        Bundle bundle = new Bundle();
        bundle.putLong("im_subject_id", subjectId);
        sendMessageForResult("im_get_find_subject_group_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                CommonViewHelper.toggleLoadingView(loadingView, false);

                // Three cases show the tips view: no result bundle, no list in the bundle, or an
                // empty list. Only a non-empty list reaches the adapter.
                if (resultBundle != null) {
                    subjectGroups = resultBundle.getParcelableArrayList("im_find_subject_group_list");
                    if (subjectGroups == null) {
                        tipsView.setVisibility(View.VISIBLE);

                    } else if (subjectGroups.size() == 0) {
                        tipsView.setVisibility(View.VISIBLE);

                    } else {
                        if (subjectGroups != null) {
                            // The adapter's list is assigned directly, so notifyDataSetChanged is
                            // needed for the ListView to redraw.
                            adapter.groups = subjectGroups;
                        }

                        adapter.notifyDataSetChanged();
                    }

                } else {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The superclass runs after the request has been sent; the reply arrives later through the
        // listener.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logo: {
                // Group ids travel in a chain of tags: the clicked view's tag is a TextView whose
                // own tag is an Integer. A view tagged any other way throws ClassCastException
                // here.
                TextView textView = (TextView) v.getTag();
                int groupId = ((Integer)textView.getTag()).intValue();
                
                StatManager.getInstance().recordEvent("pg_imgrpidx", "ztqlb_all");
                
                Bundle bundle = new Bundle();
                // The int group id is widened to long for the bundle.
                bundle.putLong("groupId", groupId);
                bundle.putInt("type", 1);
                bundle.putLong("guildId", 0);
                startFragment(GroupInfoSimpleFragment.class, bundle);
            }
            break;
            
            // Opens the chat redirect for this group as a group chat, with auto_join_group set to
            // true and back_to_home set to false.
            case R.id.btn_group_join: {
                TextView textView = (TextView) v.getTag();
                int groupId = ((Integer) textView.getTag()).intValue();
                
                StatManager.getInstance().recordEvent("btn_joingrp", "ztqlb_all");
                
                Bundle bundle = new Bundle();
                bundle.putLong("target_id", groupId);
                bundle.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
                bundle.putBoolean("back_to_home", false);
                bundle.putBoolean("auto_join_group", true);

                startFragment(ChatRedirectFragment.class, bundle);
            }
            break;

            case R.id.tv_create: {
                StatManager.getInstance().recordEvent("btn_gotocreategrp", "ztqlb_all");

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up", false);
                bundle.putLong("im_subject_id", subjectId);
                // Two stat action strings go along with the create request, each built as an
                // action name, a backtick, "ztqlb_all" and two backticks.
                bundle.putString("stat_bind_action", "dialog_bindshow" + '`' + "ztqlb_all" + "``");
                bundle.putString("stat_ver_action", "bindsuccess" + '`' + "ztqlb_all" + "``");
                // Sent without a result listener, so this list is not reloaded after a group is
                // created.
                FrameworkFacade.getInstance().getEnvironment().sendMessage(
                        "im_create_find_subject_group", bundle);

            }
            break;

        }
        // The superclass sees every click, including the ids handled above.
        super.onClick(v);
    }

    /**
     * 发起创建专题群
     */
    @Override
    public final void onHeaderReady() {
        // Sends the same create message as the create button, but without the two stat action
        // strings.
        StatManager.getInstance().recordEvent("btn_gotocreategrp", "ztqlb_all");

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        bundle.putLong("im_subject_id", subjectId);
        FrameworkFacade.getInstance().getEnvironment().sendMessage(
                "im_create_find_subject_group", bundle);
    }

    @Override
    public final void onHeaderBackClicked() {
        // 执行父类的onHeaderBackClicked
        super.onHeaderBackClicked();
    }
}
