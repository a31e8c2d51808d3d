/*
 * Configures a shared pick-game screen for adding games that a guild settles. init fills inherited
 * fields: titles, button and toast texts, and request type codes. The request methods build the
 * calls for the recommended list, for search and for the final submission, each keyed by guildId.
 * Before submitting, the delegate shows a confirmation dialog naming the picked games, and it
 * warns when the selection limit is passed. The delegate is Parcelable, so a set of its fields,
 * including guildId, can be carried in a Parcel and restored in order.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import jiuyou.gx.R;

import unnamed.DialogManager;
import unnamed.ApiRequestFactory;
import unnamed.BasePickGameDelegate;
import unnamed.BaseSelectAdapter;
import unnamed.MessageBoxDialog;
import unnamed.RichTextBuilder;
import unnamed.ToastUtil;

public class SettlePickDelegate extends BasePickGameDelegate implements Parcelable {

    /**
     * The recommend and submit codes set here match the codes given to new Request in
     * getRecommendListRequest and getSubmitSelectedRequest, so each pair should change together.
     */
    @Override
    public void init(ListView listView) {
        pageTitle= R.string.add_settled_game;
        selectedMode = 2;
        notificationType = "guild_settle_game_settle_success";
        confirmBtnText = R.string.add_settled_game_now;
        noSelectedToast = R.string.add_settled_game_check_tips;
        submitSuccessToast=R.string.add_settled_game_settle_success;
        overflowToast = R.string.add_settled_game_over_flow_tips;
        recommendRequestType=50025;
        searchRequestType=50024;
        submitRequestType=50022;

    }

    /**
     * Memory caching is turned on for the recommended list but both caches are off for submission,
     * so only the list request can be answered from memory.
     */
    @Override
    public Request getRecommendListRequest() {
        Request request = new Request(50025);
        request.setRequestPath("/api/guild.game.getGameList");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        return request;
    }

    @Override
    public Request getSearchListRequest(String key, PageInfo pageInfo, boolean isMine) {
        return ApiRequestFactory.createGuildGameSearchRequest(guildId, key, pageInfo);
    }

    /**
     * jArray is passed through unchanged as the gameIds value, so the caller must supply the ids
     * already encoded as text.
     */
    @Override
    public Request getSubmitSelectedRequest(String jArray) {
        Request request = new Request(50022);
        request.setRequestPath("/api/guild.game.mng.settleGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("gameIds", jArray);
        return request;
    }


    /**
     * The cancel label goes on the positive button and the confirm label on the negative one, so
     * the callback must read the buttons that way. The count picks the message template. Exactly
     * one game uses the single-game text with the names only. Any other count uses the plural text
     * with the names and the count; for three picked games, the names and 3 are both filled in.
     */
    @Override
    public void showConfirmDialog(Context context,MessageBoxDialog.MessageBoxCallback callback,BaseSelectAdapter adapter) {
        DialogManager helper = new DialogManager();
        String gamesStr = generateGamesString(adapter, 1, "、", 2);
        int selectedCount = adapter.selectedCount;

        if (helper.messageDialog == null) {
            helper.messageDialog = new MessageBoxDialog(context);
        }
        helper.messageDialog.setTitle(context.getString(R.string.settle_game));
        helper.messageDialog.setMessageTag("EXIT");
        helper.messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        helper.messageDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
        String content = "";
        if (selectedCount == 1) {
            content = String.format(context.getString(R.string.add_settled_game_confirm_one), gamesStr);
        } else {
            content = String.format(context.getString(R.string.add_settled_game_confirm_many), gamesStr, selectedCount);
        }

        // The game names inside the message are highlighted in the orange text color, so they
        // stand out from the rest of the sentence.
        SpannableStringBuilder contentStr = new RichTextBuilder(context)
                .append(content).setColor(R.color.orange_text)
                .highlight(gamesStr)
                .text;
        helper.messageDialog.setMessage(contentStr);
        helper.messageDialog.callback = callback;
        helper.messageDialog.showWithOptions(true, false);
    }

    /**
     * The number formatted into the toast is the adapter's maxSelectCount, the limit, not how many
     * games are currently selected.
     */
    @Override
    public void onSelectedOverFlow(BaseSelectAdapter adapter,int position) {
        int selectedCount = adapter.maxSelectCount;
        //超过最大数量选择
        ToastUtil.show(
                String.format(
                        BrivoViaClientApplication.getInstance().getString(
                                overflowToast
                        ),
                        selectedCount));
    }

    /**
     * The map is created on first use with room for one entry. Each call then puts the tip under
     * key "1", so repeated calls overwrite that entry instead of adding more.
     */
    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        if(categoryTipsMap == null){
            categoryTipsMap = new HashMap<String, String>(1);
        }
        //需要显示提示信息的类型
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_link_game_tips));
        return categoryTipsMap;
    }


    public SettlePickDelegate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve fields. The three request type codes set by init are not among them, so a
     * delegate rebuilt from a Parcel holds none of those codes until init runs again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notificationType);
        dest.writeInt(this.pageTitle);
        dest.writeInt(this.confirmBtnText);
        dest.writeInt(this.noSelectedToast);
        dest.writeInt(this.submitSuccessToast);
        dest.writeInt(this.overflowToast);
        dest.writeInt(this.selectedMode);
        dest.writeSerializable(this.categoryMap);
        dest.writeSerializable(this.categoryTipsMap);
        dest.writeInt(this.maxSelectNum);
        dest.writeLong(this.initSelectedId);
        dest.writeLong(this.guildId);
    }

    /**
     * Reads must mirror writeToParcel's order exactly. The two maps come back through Java
     * serialization and are cast to raw HashMaps.
     */
    public SettlePickDelegate(Parcel in) {
        this.notificationType = in.readString();
        this.pageTitle = in.readInt();
        this.confirmBtnText = in.readInt();
        this.noSelectedToast = in.readInt();
        this.submitSuccessToast = in.readInt();
        this.overflowToast = in.readInt();
        this.selectedMode = in.readInt();
        this.categoryMap = (HashMap) in.readSerializable();
        this.categoryTipsMap = (HashMap) in.readSerializable();
        this.maxSelectNum = in.readInt();
        this.initSelectedId = in.readLong();
        this.guildId = in.readLong();
    }

    public static final Creator<SettlePickDelegate> CREATOR = new Creator<SettlePickDelegate>() {
        public SettlePickDelegate createFromParcel(Parcel source) {
            return new SettlePickDelegate(source);
        }

        public SettlePickDelegate[] newArray(int size) {
            return new SettlePickDelegate[size];
        }

    };
}
