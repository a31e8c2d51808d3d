/*
 * Lists recommended groups that arrive as a JSON string in the fragment arguments, each row
 * showing name, member count, game and avatar, with a join button. The search and create entries
 * either open SearchGroupFragment or send a framework message that checks the user's qualification
 * and then opens group creation. Statistics events are recorded when the page opens and on each
 * entry tap.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GroupJoinClickListener;
import unnamed.StatManager;
import unnamed.ViewHelper;

public class GroupRecommendListFragment extends IMFragmentWrapper{

    private ListView listView;

    /**
     * Parsed once in onCreateView and stays null if parsing fails, which leaves the list empty.
     */
    private JSONArray groups;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加群推荐面统计
        StatManager.getInstance().recordEvent("pg_joingrpguide",
                getBundleArguments().getString("stat_a1"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // contentView is reused across view recreations, so the JSON is parsed and the adapter
        // built only once.
        if (contentView == null) {

            contentView = inflater.inflate(R.layout.im_group_recommend_list_fragment, null);

            initHeaderBar(R.id.layout_header_bar, getString(R.string.game_group_recommend));
            listView = (ListView)findViewById(R.id.lv_recommend_group_list);
            findViewSafe(R.id.layout_search).setOnClickListener(this);
            findViewSafe(R.id.layout_create).setOnClickListener(this);
            try {
                // A missing or malformed "key_bundle_result" is caught and ignored, so the screen
                // shows no groups instead of crashing.
                groups = new JSONArray(getBundleArguments().getString("key_bundle_result"));
            }catch (Exception e){

            }
            RecommendAdapter adapter = new RecommendAdapter();

            listView.setAdapter(adapter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final class RecommendAdapter extends BaseAdapter{
        /**
         * Gives code that holds only the adapter, such as the join listener it is passed to, a
         * reference to the enclosing fragment.
         */
        public final GroupRecommendListFragment listFragment = GroupRecommendListFragment.this;

        RecommendAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public int getCount() {
            // A null array yields 0 rows, so getView is never called after a parse failure.
            return groups == null ? 0 : groups.length();
        }

        private JSONObject getGroup(int position){
            // optJSONObject returns null for an index that is out of range or not an object, not
            // an exception.
            return groups.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item returns id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BrivoViaClientApplication application = app;

            ViewHelper viewHolder;
            if(convertView == null){
                viewHolder = new ViewHelper();
                viewHolder.itemView = LayoutInflater.from(application).inflate(R.layout.adapter_recommend_group_item, null, false);
                viewHolder.itemView.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHelper)convertView.getTag();
            }

            // Missing fields fall back to the opt* defaults, an empty string or 0.
            JSONObject group = getGroup(position);
            viewHolder.setText(R.id.tv_name, group.optString("name"));
            viewHolder.setText(R.id.tv_number, getString(R.string.ren, group.optInt("totalMember")));
            viewHolder.setText(R.id.tv_game, group.optString("gameName"));

            NGImageView imageView = (NGImageView) viewHolder.findView(R.id.iv_logo);

            imageView.setImageUrlWithOptions(group.optString("avatar"), null);
            // Each bind attaches a new listener carrying this row's group JSON, so recycled rows
            // always join the group they currently show.
            viewHolder.findView(R.id.btn_join).setOnClickListener(new GroupJoinClickListener(this, group));
            return viewHolder.itemView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_search:
                startFragment(SearchGroupFragment.class);
                StatManager.getInstance().recordEvent("pg_searchgrp", "xyhjqyd_ssq");
                break;
            case R.id.layout_create:
                //点击「创建群」按钮，检查资格并跳转到建群界面
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up",false);
                bundle.putString("stat_bind_action", "dialog_bindshow`xyhjqyd-cjq``");
                bundle.putString("stat_ver_action", "bindsuccess`xyhjqyd-cjq``");
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                StatManager.getInstance().recordEvent("btn_gotocreategrp", "xyhjqyd_all");
                break;
            default:
                // Ids not handled here, such as the header bar's buttons, go to the base class.
                super.onClick(v);
                break;
        }
    }
}
