/*
 * Builds the About settings screen: a tool bar, the installed version and build text, a link to
 * the regulations page, and a list of contact and follow entries. The list comes from a JSON array
 * stored in preferences when one is present, and otherwise from five built-in entries. Either way
 * it is shown through an AboutAdapter. Tapping the regulations text opens a RemotePage fragment.
 * Tapping a list entry that carries a URL opens it with an external VIEW intent. When debug
 * logging is enabled, the screen also shows server host lines.
 */
package cn.brivovia.gamemanager.settings.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AboutAdapter;
import unnamed.AboutItem;
import unnamed.AboutBackListener;
import unnamed.SettingsManager;
import unnamed.HostProviderFactory;
import unnamed.Logger;
import unnamed.InstalledPackageHelper;
import unnamed.ToastUtil;

public class AboutFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CustomListView listView;
    private AboutAdapter adapter;
    private SubToolBar toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while no content view has been inflated, so a recreated view keeps the
        // existing widgets, listeners and adapter; the view returned comes from the base class.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.about_layout, container, false);
            toolBar = (SubToolBar)findViewSafe(R.id.header_bar);
            toolBar.setTitle(app.getString(R.string.about_ng));
            toolBar.listener = new AboutBackListener(this);

            // The whole layout gets this fragment as its click listener, but onClick acts only on
            // the regulations text, so taps elsewhere do nothing.
            findViewSafe(R.id.about_layout).setOnClickListener(this);
            ((TextView) findViewSafe(R.id.tvBuildVersion)).setText(InstalledPackageHelper.getVersionName(app) + " Build " + app.getString(R.string.build));

            listView = (CustomListView) findViewSafe(R.id.about_listview);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnItemClickListener(this);

            findViewSafe(R.id.tvRegulations).setOnClickListener(this);

            // The host lines are made visible only when debug logging is on and stay hidden
            // otherwise.
            if (Logger.isDebugEnabled()) {
                TextView hostTv = (TextView) findViewSafe(R.id.tvHost);
                hostTv.setVisibility(View.VISIBLE);

                hostTv.setText(HostProviderFactory.getProvider(1).getHost());

                TextView hostGuildTv = (TextView) findViewSafe(R.id.tvHostGuild);
                hostGuildTv.setVisibility(View.VISIBLE);
                hostGuildTv.setText(R.string.guild_server_host);
            }
            // A non-empty stored JSON string replaces the defaults completely; a null or empty
            // value falls back to the built-in list.
            String aboutListString = SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null);
            if (!TextUtils.isEmpty(aboutListString)) {
                loadAboutList(aboutListString);
            } else {
                // The built-in list has three contact entries in category "1" with display text
                // but no URL, and two follow entries in category "2" with a URL in extra and no
                // content. Only the follow entries react to taps, because onItemClick skips items
                // whose extra is empty.
                List<AboutItem> aboutItems = new ArrayList<AboutItem>();
                AboutItem contactTel = new AboutItem();
                contactTel.label = getResources().getString(R.string.about_label_tel);
                contactTel.content = getResources().getString(R.string.about_tel_default_value);
                contactTel.category = "1";

                AboutItem contactWeixin = new AboutItem();
                contactWeixin.label = getResources().getString(R.string.about_label_weixin);
                contactWeixin.content = getResources().getString(R.string.about_weixin_default_value);
                contactWeixin.category = "1";

                AboutItem contactQQGroup = new AboutItem();
                contactQQGroup.label = getResources().getString(R.string.about_label_qqgroup);
                contactQQGroup.content = getResources().getString(R.string.about_qqgroup_default_value);
                contactQQGroup.category = "1";

                AboutItem followBrivoVia = new AboutItem();
                followBrivoVia.label = getResources().getString(R.string.about_label_follow_9game);
                followBrivoVia.category = "2";
                followBrivoVia.extra = getResources().getString(R.string.about_9game_default_url);

                AboutItem followBrivoViaOfficialMicroWeb = new AboutItem();
                followBrivoViaOfficialMicroWeb.label = getResources().getString(
                        R.string.about_label_follow_9game_weibo);
                followBrivoViaOfficialMicroWeb.category = "2";
                followBrivoViaOfficialMicroWeb.extra = getResources().getString(R.string.about_9game_weibo_default_value);

                aboutItems.add(contactTel);
                aboutItems.add(contactWeixin);
                aboutItems.add(contactQQGroup);
                aboutItems.add(followBrivoVia);
                aboutItems.add(followBrivoViaOfficialMicroWeb);
                adapter = new AboutAdapter(getActivity(), aboutItems);
                listView.setAdapter(adapter);
                CustomListView.noOp();
            }//end if else
        }//end if null

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegulations:
                Bundle b = new Bundle();
                // The regulations page opens inside the app as a RemotePage fragment, which
                // receives its address and title through the "url" and "title" bundle keys.
                b.putString("url", getResources().getString(R.string.about_9game_regulations_default_url));
                b.putString("title", getResources().getString(R.string.about_label_regulations_title));
                startFragment(RemotePage.class, b);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the adapter item. An item with no URL in extra is ignored,
        // as with the default phone entry.
        AboutItem item = (AboutItem) adapter.getItem(position);
        if (item == null || TextUtils.isEmpty(item.extra)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the target activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(item.extra));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Maps each JSON object to an AboutItem: "content" to content, "groupId" to category, "name"
     * to label and "url" to extra. A server entry with a non-empty url therefore becomes tappable,
     * and one without a url only displays text.
     */
    private void loadAboutList(String jsonContent) {
        JSONArray arr = null;
        try {
            // If parsing fails at any point, the exception is swallowed and no adapter is set,
            // including for items already read.
            arr = new JSONArray(jsonContent);
            List<AboutItem> rlt = new ArrayList<AboutItem>();
            for (int i = 0; i < arr.length(); i++) {
                AboutItem singleAboutItem = new AboutItem();
                JSONObject itemJson = ToastUtil.getJsonObject(arr, i);
                singleAboutItem.content = ToastUtil.getString(itemJson, "content");
                singleAboutItem.category = ToastUtil.getString(itemJson, "groupId");
                singleAboutItem.label = ToastUtil.getString(itemJson, "name");
                singleAboutItem.extra = ToastUtil.getString(itemJson, "url");
                rlt.add(singleAboutItem);
            }
            // An empty array sets no adapter. The defaults are built only in the other branch of
            // onCreateView, so the list then stays empty.
            if (rlt.size() > 0) {
                adapter = new AboutAdapter(getActivity(), rlt);
                listView.setAdapter(adapter);
                CustomListView.noOp();
            }
        } catch (JSONException e) {
        }
    }
}
