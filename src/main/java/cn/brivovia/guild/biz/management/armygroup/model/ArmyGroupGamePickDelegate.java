/*
 * Configures the shared game-picking screen to bind one game to a guild squad, either while the
 * squad is being created or when it is edited. init fills the base class's labels and request
 * codes. The three request builders send the inherited guildId and groupId to the list, search and
 * bind endpoints. The confirm path branches on pickType: create hands the chosen game straight
 * back and closes the screen with no request, while edit builds its own confirmation text and
 * leaves submission to the base class. The chosen game stays in guildGameInfo between confirm and
 * submit-finished, and the delegate travels between screens as a Parcelable.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.HashMap;

import jiuyou.gx.R;

import unnamed.DialogManager;
import unnamed.ArmyGroupGamePickDelegateCreator;
import unnamed.BasePickGameDelegate;
import unnamed.BaseSelectAdapter;
import unnamed.MessageBoxDialog;
import unnamed.RichTextBuilder;

/**
 * 小队挑选游戏实现
 */
public class ArmyGroupGamePickDelegate extends BasePickGameDelegate implements Parcelable {

    /** 创建：1, 编辑：2 */
    public static final int PICK_TPYE_CREATE = 1;

    public static final int PICK_TPYE_EDIT = 2;

    /**
     * Selects a branch in onConfirmBtnClicked, onSubmitRequestFinished and showConfirmDialog; any
     * value other than the two constants behaves like edit in onConfirmBtnClicked but skips the
     * edit-only steps in the other two methods.
     */
    public int pickType = PICK_TPYE_CREATE;

    /**
     * Set from the adapter's selection in onConfirmBtnClicked and read later by
     * onSubmitRequestFinished and showConfirmDialog, so it holds the last confirmed pick;
     * writeToParcel does not include it, so a rebuilt instance starts without it.
     */
    private GuildGameInfo guildGameInfo;

    public static final Creator<ArmyGroupGamePickDelegate> CREATOR = new ArmyGroupGamePickDelegateCreator();

    /**
     * Forwards to the private Parcel constructor, letting code outside the class rebuild an
     * instance from a parcel.
     */
    public ArmyGroupGamePickDelegate(Parcel in, ArmyGroupGamePickDelegateCreator creator) {
        this(in);
    }

    @Override
    public void init(ListView listView) {
        pageTitle = R.string.bind_game;
        notificationType = "guild_group_pick_game_completed";
        confirmBtnText = R.string.bind_now;
        selectedMode = 1;
        noSelectedToast = R.string.add_settled_game_check_tips;
        overflowToast = R.string.add_settled_game_over_flow_tips;
        // These three codes match the ones passed to new Request in the builders below, so
        // changing one side means changing the other.
        recommendRequestType = 50054;
        searchRequestType = 50055;
        submitRequestType = 50048;
    }

    /**
     * Builds the unpaged recommended list for the current guild and squad; guildId and groupId
     * come from the base class and, after parcelling, from the values read back in the Parcel
     * constructor.
     */
    @Override
    public Request getRecommendListRequest() {
        long guildId = this.guildId;
        long groupId = this.groupId;
        Request request = new Request(50054);
        request.setRequestPath("/api/guild.game.getArmyGroupGameList");
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public Request getSearchListRequest(String searchWord, PageInfo pageInfo, boolean isRefresh) {
        long guildId = this.guildId;
        long groupId = this.groupId;
        Request request = new Request(50055);
        request.setRequestPath("/api/guild.game.searchArmyGroupGame");
        request.put("kwds", searchWord);
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        // The server page is one past the current page, and defaults apply when no paging info
        // exists yet; for example currPage 2 with size 20 asks for page 3 of 20, and a null
        // pageInfo asks for page 1 of 10.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public Request getSubmitSelectedRequest(String selectedGameIds) {
        long guildId = this.guildId;
        long groupId = this.groupId;
        // 去掉括号，获取游戏ID
        long gameId = Long.valueOf(selectedGameIds.substring(1, selectedGameIds.length() - 1));
        Request request = new Request(50048);
        request.setRequestPath("/api/guild.group.basic.updateBindGame");
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.put("gameId", gameId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        return request;
    }

    @Override
    public void onConfirmBtnClicked(Context context,
                                           final RequestManager.RequestListener listener, View footer, BaseSelectAdapter adapter, Button confirmBtn) {

            // bundle stays null when the adapter has no selection; in create mode that null
            // reaches onSubmitRequestFinished, which only writes into the bundle in edit mode.
            Bundle bundle = null;
            Parcelable parcelable = adapter.getSelectedItem();
            if(parcelable!=null){
                guildGameInfo = (GuildGameInfo)parcelable;
                bundle = new Bundle();
                bundle.putParcelable("gameInfo", guildGameInfo);
            }
            // The screen is closed through onBackPressed right after the local result is posted,
            // so context must be a BaseActivityWrapper or the cast throws ClassCastException.
            if(pickType==PICK_TPYE_CREATE){    //添加小队不需要请求接口,直接返回结果
                onSubmitRequestFinished(null, bundle, adapter);
                ((BaseActivityWrapper) context).onBackPressed();
            }else{
                // Edit mode hands the rest of the confirm flow to the base class; guildGameInfo
                // has already been set above for onSubmitRequestFinished and showConfirmDialog to
                // use.
                super.onConfirmBtnClicked(context, listener, footer, adapter, confirmBtn);
            }
    }

    @Override
    public void onSubmitRequestFinished(Request request, Bundle result, BaseSelectAdapter adapter) {
        // In edit mode result must be non-null, because the picked game from guildGameInfo is
        // added to it before the base class handles it.
        if(pickType==PICK_TPYE_EDIT){
            result.putParcelable("gameInfo",guildGameInfo);
        }
        super.onSubmitRequestFinished(request, result, adapter);
    }

    @Override
    public void showConfirmDialog(Context context, MessageBoxDialog.MessageBoxCallback callback, BaseSelectAdapter selectAdapter) {
        // Only edit mode builds a dialog and create mode does nothing here; guildGameInfo must
        // already hold the pick from onConfirmBtnClicked.
        if(pickType == PICK_TPYE_EDIT){

            String newGameName = guildGameInfo.name;
            DialogManager adapterHelper = new DialogManager();
            if (adapterHelper.messageDialog == null) {
                adapterHelper.messageDialog = new MessageBoxDialog(context);
            }
            adapterHelper.messageDialog.setTitle(context.getString(R.string.settle_game));
            adapterHelper.messageDialog.setMessageTag("EXIT");
            adapterHelper.messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
            adapterHelper.messageDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
            // The colouring below expects the formatted text to place the game name right after a
            // four-character prefix: characters 0 to 4 and everything from name length + 4 on are
            // greyed, and the span between is highlighted; e.g. a 3-character name highlights
            // characters 4 to 7.
            String message = String.format(context.getString(R.string.confirm_to_set_group_game), newGameName);
            // 游戏名高亮显示，其余文字置灰
            SpannableStringBuilder content = new RichTextBuilder(context).setColor(R.color.black_disabled).append(message.subSequence(0, 4))
                    .setColor(R.color.toast_content_text_second_color).append(message.subSequence(4, newGameName.length() + 4))
                    .setColor(R.color.black_disabled).append((CharSequence) message.substring(newGameName.length() + 4)).text;
            adapterHelper.messageDialog.setMessage(content.toString());
            adapterHelper.messageDialog.callback = callback;
            adapterHelper.messageDialog.showWithOptions(true, false);
        }
    }

    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        // The map is created lazily, and key "1" is rewritten with the current localized string on
        // each call, so repeated calls update that entry instead of adding new ones.
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_link_game_tips));
        return categoryTipsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, including the second writes of
        // pickType and initSelectedId; adding or moving a field means editing both methods.
        dest.writeInt(pickType);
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
        dest.writeInt(pickType);
        dest.writeLong(initSelectedId);
        dest.writeLong(groupId);
    }

    public ArmyGroupGamePickDelegate() {

    }

    private ArmyGroupGamePickDelegate(Parcel in) {
        pickType = in.readInt();
        notificationType = in.readString();
        pageTitle = in.readInt();
        confirmBtnText = in.readInt();
        noSelectedToast = in.readInt();
        submitSuccessToast = in.readInt();
        overflowToast = in.readInt();
        selectedMode = in.readInt();
        // The casts are unchecked: each map comes back as whatever Serializable was written, and a
        // null map written here reads back as null.
        categoryMap = (HashMap) in.readSerializable();
        categoryTipsMap = (HashMap) in.readSerializable();
        maxSelectNum = in.readInt();
        initSelectedId = in.readLong();
        guildId = in.readLong();
        // Reads the repeated values written later in writeToParcel; these second reads overwrite
        // the first ones with the same data.
        pickType = in.readInt();
        initSelectedId = in.readLong();
        groupId = in.readLong();
    }

}
