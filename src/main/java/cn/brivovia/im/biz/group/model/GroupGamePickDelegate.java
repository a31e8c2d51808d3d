/*
 * Configures the shared game-picking screen for binding one game to a group. init fills the
 * base-class settings and, when a game is already bound, adds a header row whose button opens an
 * unbind confirmation. The class builds the recommend, search and bind requests, keeps the item
 * picked at confirm time, and after a successful bind broadcasts that item with the reply bundle.
 * It is Parcelable so it can travel in a bundle; writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.HashMap;

import jiuyou.gx.R;

import unnamed.BasePickGameDelegate;
import unnamed.BaseSelectAdapter;
import unnamed.GroupGamePickDelegateCreator;
import unnamed.GroupRequests;
import unnamed.MessageBoxDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UnbindGameConfirmListener;

public class GroupGamePickDelegate extends BasePickGameDelegate implements Parcelable, View.OnClickListener {
    public static final Parcelable.Creator<GroupGamePickDelegate> CREATOR = new GroupGamePickDelegateCreator();

    /**
     * mGroupId is the group that bind requests target. mGameId is the game bound when the delegate
     * was created, with 0 or less meaning none, and init also uses it as the initially selected
     * id.
     */
    public long mGroupId;

    public long mGameId;

    /**
     * Set from the adapter's selection when confirm is pressed and attached to the result in
     * onSubmitRequestFinished; it stays null if nothing was selected.
     */
    private GuildGameInfo guildGameInfo;

    private String mGameName;

    private String mGameLogoUrl;

    public GroupGamePickDelegate(long groupId, long gameId, String gameName, String logoUrl) {

        mGroupId = groupId;
        mGameId = gameId;

        mGameName = gameName;
        mGameLogoUrl = logoUrl;
    }

    @Override
    public void init(ListView listView) {
        this.pageTitle = R.string.bind_game;
        this.initSelectedId = mGameId;
        this.selectedMode = 1;

        this.notificationType = "im_group_pick_game_finished";

        this.confirmBtnText = R.string.bind_now;
        this.noSelectedToast = R.string.add_settled_game_check_tips;
        this.overflowToast = R.string.add_settled_game_over_flow_tips;

        this.recommendRequestType = 40017;
        this.searchRequestType = 40015;
        this.submitRequestType = 40007;

        // The header showing the current game and its unbind button is added only when a game is
        // already bound; a tap on the button reaches onClick in this class.
        if (mGameId > 0) {
            View headView = View.inflate(listView.getContext(), R.layout.guild_settle_game_pick_listview_header, null);
            listView.addHeaderView(headView);

            TextView tvGameName = (TextView) headView.findViewById(R.id.tv_name);
            tvGameName.setText(mGameName);

            NGImageView image = (NGImageView) headView.findViewById(R.id.iv_icon);
            image.setImageUrlWithStyle(mGameLogoUrl, R.drawable.default_icon_9u);

            headView.findViewById(R.id.button).setOnClickListener(this);
        }
    }

    @Override
    public Request getRecommendListRequest() {
        return GroupRequests.getRecommendedGameList();
    }

    @Override
    public Request getSearchListRequest(String searchStr, PageInfo pageInfo, boolean ignoreCache) {
        Request requestData = new Request(40015);
        requestData.setRequestPath("/api/game.search.searchByName");
        // The request asks for the page after the current one, so currPage 2 with size 20 asks for
        // page 3 of 20 items. Without page info it starts at page 1 with 10 items. Both caches are
        // off, so every search goes to the server.
        requestData.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        requestData.put("size", pageInfo == null? 10 : pageInfo.size);
        requestData.setMemoryCacheEnabled(false);
        requestData.setDataCacheEnabled(false);
        requestData.put("name", searchStr);

        return requestData;
    }

    @Override
    public Request getSubmitSelectedRequest(String selectedId) {
        Request request = null;
        try {
            // The id's first and last characters are dropped before parsing, so "[42]" becomes 42.
            // If the rest is not a number, the method returns null instead of throwing.
            long gameId = Long.valueOf(selectedId.substring(1, selectedId.length() - 1));
            request = GroupRequests.bindGame(mGroupId, gameId);
        } catch (NumberFormatException e) {
        }
        return request;
    }

    @Override
    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener callback, View view, BaseSelectAdapter adapter, Button conversitionBtn) {
        // The selected item is kept in guildGameInfo so it can be attached to the result after the
        // submit request finishes.
        Parcelable temp = adapter.getSelectedItem();
        if (temp != null) {
            guildGameInfo = (GuildGameInfo) temp;
            Bundle gameBundle = new Bundle();
            gameBundle.putParcelable("gameInfo", guildGameInfo);
        }
        executeSubmitRequest(callback, view, adapter);
    }

    @Override
    public void onSubmitRequestFinished(final Request request, final Bundle resultData, final BaseSelectAdapter adapter) {
        // The stat key carries mGameId, the game bound when the delegate was created, not the game
        // just selected.
        StatManager.getInstance().recordStatKey("grpbindgamesuccess`imqgl_all`ptq`" + mGameId);

        final Bundle result = resultData;
        // The reply bundle itself is changed and sent as the notification payload, so listeners of
        // im_group_pick_game_finished get the picked game under "gameInfo" along with the reply
        // data. The success toast appears only when a message resource was set.
        result.putParcelable("gameInfo", guildGameInfo);

        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("im_group_pick_game_finished", result));
        if (submitSuccessToast != 0) {
            BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
            ToastUtil.showToast(context.getString(submitSuccessToast));
        }
    }

    @Override
    public void showConfirmDialog(Context context, MessageBoxDialog.MessageBoxCallback callback, BaseSelectAdapter adapter) {

    }

    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        // The map is created on first use and its "1" entry is written again on every call, so
        // repeated calls keep a single entry holding the current string.
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.group_installed_game_tips));

        return categoryTipsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: each write needs a read at the same position in the
        // Parcel constructor, including the two bundle-key strings that the constructor reads and
        // discards.
        dest.writeLong(mGroupId);
        dest.writeLong(mGameId);
        dest.writeString(notificationType);

        dest.writeInt(pageTitle);
        dest.writeInt(confirmBtnText);
        dest.writeInt(noSelectedToast);
        dest.writeInt(submitSuccessToast);
        dest.writeInt(overflowToast);

        dest.writeInt(selectedMode);
        dest.writeSerializable(categoryMap);
        dest.writeSerializable(categoryTipsMap);

        dest.writeInt(maxSelectNum);

        dest.writeLong(initSelectedId);

        dest.writeLong(guildId);
        dest.writeLong(groupId);

        dest.writeString(bundleRecommendList);
        dest.writeString(bundleSearchList);

        dest.writeInt(recommendRequestType);
        dest.writeInt(searchRequestType);
        dest.writeInt(submitRequestType);

        dest.writeString(mGameName);
        dest.writeString(mGameLogoUrl);
    }

    private GroupGamePickDelegate(Parcel in) {
        mGroupId = in.readLong();
        mGameId = in.readLong();
        notificationType = in.readString();

        pageTitle = in.readInt();
        confirmBtnText = in.readInt();
        noSelectedToast = in.readInt();
        submitSuccessToast = in.readInt();
        overflowToast = in.readInt();

        selectedMode = in.readInt();
        categoryMap = (HashMap) in.readSerializable();
        categoryTipsMap = (HashMap<String, String>) in.readSerializable();

        maxSelectNum = in.readInt();

        initSelectedId = in.readLong();

        guildId = in.readLong();
        groupId = in.readLong();

        // The two bundle keys are fixed by the base class; they are read only to keep the order.
        in.readString();
        in.readString();

        recommendRequestType = in.readInt();
        searchRequestType = in.readInt();
        submitRequestType = in.readInt();

        mGameName = in.readString();
        mGameLogoUrl = in.readString();
    }

    /**
     * Public entry point for the creator; the extra parameter is unused and only makes this
     * signature differ from the private constructor's.
     */
    public GroupGamePickDelegate(Parcel in,GroupGamePickDelegateCreator creator) {
        this(in);
    }

    @Override
    public void onClick(View v){
        // Only the header's unbind button is handled. It records the click and shows a
        // confirmation dialog on the current activity, and the dialog's callback is given this
        // delegate and that activity.
        if(v.getId() == R.id.button){
            StatManager.getInstance().recordEvent("btn_unbindgame","bdyxym_all");
            BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
            Activity activity =  FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
            MessageBoxDialog dialog = new MessageBoxDialog(activity,true);
            dialog.setTitle(context.getString(R.string.friendly_tips));
            dialog.setMessageHtml(context.getString(R.string.guild_group_unbind_game_warn));
            dialog.setNegativeText(context.getString(R.string.guild_group_unbind_game));
            dialog.callback = new UnbindGameConfirmListener(this,activity);
            dialog.showWithOptions(true,false);
        }
    }
}
