/*
 * Backs the guild gift list. It holds the GuildGiftInfo rows, binds each one into a recycled
 * GuildGiftItemView, and acts as that view's SelectionListener, so row actions come back here by
 * position. Requests go through a single GiftActionManager: setting the apply condition opens
 * GuildGiftSetConditionFragment with an ApplyConditionCallback, put-away toggles use
 * dispatchGiftAction, and manual assignment calls startAssignGift. The mode field picks the footer
 * and the detail page. Callbacks write refreshed gifts into the shared gifts list and call
 * notifyDataSetChanged.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.biz.GiftAssignResultListener;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.gift.widget.GuildGiftItemView;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

import java.util.List;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildGiftAdapter extends BaseAdapter implements
        SelectionListener {

    public static abstract interface GuildGiftActionListener {

    }

    /**
     * Package-private so ApplyConditionCallback can read strings from it. onItemSelected casts it
     * to Activity, so it must be one.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Null until updateGifts is first called. getCount and hasItems treat null as empty, but
     * getGift indexes it directly.
     */
    List<GuildGiftInfo> gifts;
    /**
     * Mode 2 adds the upload footer and opens the shop detail page; mode 1 opens the hall detail
     * page. Any other value gets neither.
     */
    private int mode;
    private long guildId;
    private GiftActionManager requestHelper;
    private Privilege privilege;
    private GuildGiftActionListener listener;

    public GuildGiftAdapter(Context context, int mode, Privilege privilege, long guildId, GuildGiftActionListener listener) {
        this.context = context;
        this.mode = mode;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.requestHelper = new GiftActionManager();
        this.privilege = privilege;
        this.listener = listener;
    }

    public GuildGiftAdapter(Context context, int mode, long guildId, GuildGiftActionListener listener) {
        this.context = context;
        this.mode = mode;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.requestHelper = new GiftActionManager();
        this.listener = listener;
    }

    /**
     * Appending works only onto an existing list; with isAppend true and no list yet, the given
     * list is stored by reference. In replace mode a null list empties the adapter. Appended rows
     * are added into whatever list object was stored last.
     */
    public final void updateGifts(List<GuildGiftInfo> gifts, boolean isAppend) {
        if (isAppend && this.gifts != null) {
            if (gifts != null) {
                this.gifts.addAll(gifts);
            }
        } else {
            this.gifts = gifts;
        }
        notifyDataSetChanged();
    }

    public final boolean hasItems() {
        // Returns true only for a non-null list with at least one gift.
        return (this.gifts != null) && (this.gifts.size() > 0);
    }

    /**
     * Puts the gift the server sent back in place of the one at this position; a null gift or a
     * position outside the list changes nothing.
     */
    public static void updateGiftInfo(GuildGiftAdapter adapter, int position, GuildGiftInfo gift) {
        // Bounds and null are checked first, so a position made stale by a list replacement
        // changes nothing instead of throwing.
        if (gift != null && adapter.gifts != null && position >= 0 && position < adapter.gifts.size()) {
            adapter.gifts.set(position, gift);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the mapped server message, or the timeout text when there is none.
     */
    public static void showError(GuildGiftAdapter adapter, int errorCode, String errorMessage) {
        String message = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        if (message != null && message.length() > 0) {
            ToastUtil.showToast(message);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }

    @Override
    public final int getCount() {
        if (this.gifts != null) {
            return this.gifts.size();
        }
        return 0;
    }

    /**
     * There is no bounds or null check; positions come from the list view or the rows' stored
     * position.
     */
    private GuildGiftInfo getGift(int position) {
        return this.gifts.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getGift(position);
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GuildGiftItemView itemView;
        // Only a newly inflated row is given this adapter as its listener; recycled rows already
        // have it.
        if (convertView == null) {
            itemView = (GuildGiftItemView) this.inflater.inflate(R.layout.guild_gift_item, null);
            itemView.listener = this;
            convertView = itemView;
        } else {
            itemView = (GuildGiftItemView) convertView;
        }
        // Set on every bind, because a recycled view may have shown another row.
        itemView.position = position;

        // 获取数据
        GuildGiftInfo gift = getGift(position);
        String avatorUrl = gift.iconUrl;
        itemView.avatar.setImageUrlWithOptions(avatorUrl, ImageOptionsRegistry.getIconRoundOptions());

        String footer = null;
        int footerResId;
        // footerResId works as a flag: mode 2 gives the footer string id and other modes give -1,
        // and only a positive id shows the footer. INVISIBLE keeps the footer's space in the
        // layout.
        if (this.mode == 2) {
            footerResId = R.string.guild_gift_upload_gift_footer;
        } else {
            footerResId = -1;
        }
        if (footerResId > 0) {
            footer = itemView.getContext().getString(
                    R.string.guild_gift_upload_gift_footer);
            itemView.avatorFooter.setText(footer);
            itemView.avatorFooter.setVisibility(View.VISIBLE);
        } else {
            itemView.avatorFooter.setVisibility(View.INVISIBLE);
        }

        // 礼包标题
        String title = gift.name;
        itemView.title.setText(title);

        // 礼包总数与剩余数
        int totalCount = gift.totalCount;
        int remainCount = gift.remainCount;
        // The summary is formatted from total and then remaining; for example, 10 and 3 fill the
        // two placeholders in that order.
        String summary = this.context
                .getString(R.string.guild_gift_summary,
                        new Object[]{Integer.valueOf(totalCount),
                                Integer.valueOf(remainCount)});
        itemView.summary.setText(summary);

        int assignType = gift.assignType;
        // 手动发放时显示发放按钮
        if (assignType == 2) {
            itemView.assignButton.setVisibility(View.VISIBLE);
            itemView.putawayButton.setVisibility(View.GONE);
        } else {
            itemView.assignButton.setVisibility(View.GONE);
            itemView.putawayButton.setVisibility(View.VISIBLE);
        }
        // 发放方式
        assignType = gift.assignType;
        Context typeContext = itemView.getContext();
        String type = null;
        // Assign types 1, 2 and 3 map to the auto, manual and personal labels; any other value
        // sets null text, which shows as empty.
        switch (assignType) {
            case 1:
                type = typeContext.getString(R.string.guild_gift_assign_type_auto);
                break;
            case 2:
                type = typeContext.getString(R.string.guild_gift_assign_type_manual);
                break;
            case 3:
                type = typeContext.getString(R.string.guild_gift_assign_type_personal);
                break;
            default:
                break;
        }
        itemView.assignType.setText(type);
        // 是否上/下架礼包
        int giftStatus = gift.giftStatus;
        Context statusContext = itemView.getContext();
        String statusText = null;
        // Status 1 labels the button with the remove text and status 2 with the add text; other
        // statuses leave it empty.
        switch (giftStatus) {
            case 1:
                statusText = statusContext.getString(R.string.guild_gift_put_away_remove);
                break;
            case 2:
                statusText = statusContext.getString(R.string.guild_gift_put_away_add);
                break;
            default:
                break;
        }
        itemView.putawayButton.setText(statusText);
        // 平台
        switch (gift.platformId) {
            case 0:
                itemView.platformType.setText(itemView.getResources().getString(
                        R.string.guild_gift_double_platform));
                break;
            case 2:
                itemView.platformType.setText(itemView.getResources().getString(
                        R.string.guild_gift_android_platform));
                break;
            case 3:
                itemView.platformType.setText(itemView.getResources().getString(
                        R.string.guild_gift_ios_platform));
                break;
        }
        // 显示状态
        int consumePrice = gift.consumePrice;
        int consumeType = gift.consumeType;
        assignType = gift.assignType;
        giftStatus = gift.giftStatus;
        int residualCount = gift.remainCount;
        String stateText = null;
        int stateResId = 0;
        // Expired (status 3) is checked before sold out (0 remaining); both hide the buttons and
        // use the grey color. Otherwise the buttons show: manual gifts show the manual text, and
        // the rest show price and currency, e.g. price 100 with consume type 2 gives the coin
        // text.
        if (giftStatus == 3) {
            itemView.setButtonLayoutVisibility(View.GONE);
            stateText = this.context
                    .getString(R.string.guild_gift_state_expired);
            stateResId = R.color.home_page_720p_text_color_3;
        } else if (residualCount == 0) {
            itemView.setButtonLayoutVisibility(View.GONE);
            stateText = this.context.getString(R.string.guild_gift_state_end);
            stateResId = R.color.home_page_720p_text_color_3;
        } else {
            itemView.setButtonLayoutVisibility(View.VISIBLE);
            if (assignType == 2) {
                stateText = this.context
                        .getString(R.string.guild_gift_state_manual);
            } else {
                String consumeText;
                switch (consumeType) {
                    case 1:
                        consumeText = this.context
                                .getString(R.string.contribution);
                        break;
                    case 2:
                        consumeText = this.context.getString(R.string.coin);
                        break;
                    default:
                        // Unknown consume types show the price with an empty currency word.
                        consumeText = "";
                }
                stateText = this.context.getString(
                        R.string.guild_gift_price, new Object[]{
                                Integer.valueOf(consumePrice), consumeText});
            }
            stateResId = R.color.comment_dialog_btn_color;
        }
        itemView.state.setText(stateText);
        // Each of the three branches above sets stateResId, so getColor is never given 0.
        itemView.state.setTextColor(itemView.getContext().getResources().getColor(stateResId));
        itemView.linkText.setVisibility(View.GONE);
        // The four shown texts, joined by newlines, become the copy text for both the title and
        // summary menus.
        StringBuffer sb = new StringBuffer();
        sb.append(itemView.title.getText()).append("\n")
                .append(itemView.summary.getText()).append("\n")
                .append(itemView.assignType.getText()).append("\n")
                .append(itemView.state.getText());
        CopyMenuHelper.showCopyMenu(itemView.title, itemView.title.getText(),
                sb.toString());

        CopyMenuHelper.showCopyMenu(itemView.summary,
                itemView.summary.getText(), sb.toString());
        return convertView;
    }

    @Override
    public final void onItemSelected(int position) {
        // Stores the callback under set_apply_condition in the helper's callbacks, then opens the
        // condition dialog with this gift's scene id, assign type, consume type and price.
        GuildGiftInfo gift = getGift(position);
        GiftActionManager helper = this.requestHelper;
        Activity activity = (Activity) this.context;
        ApplyConditionCallback callback = new ApplyConditionCallback(this, position);
        helper.callbacks.put("set_apply_condition", callback);
        Bundle args = new Bundle();
        args.putString("sceneId", gift.sceneId);
        args.putInt("assignType", gift.assignType);
        args.putInt("consumeType", gift.consumeType);
        args.putInt("consumePrice", gift.consumePrice);
        BaseDialogFragment fragment = GuildGiftSetConditionFragment.newInstance(args);
        // The dialog's result listener gets the same helper and the callback bound to this row's
        // position.
        fragment.setResultListener(new GiftAssignResultListener(helper, callback));
        fragment.showInActivity(activity);
    }

    @Override
    public final void onItemRemoved(int position) {
        GuildGiftInfo gift = getGift(position);
        // GuildGiftInfo derives the next put-away status from the current one, and the result
        // callback keeps the row position for the update.
        int status = GuildGiftInfo.getPutAwayNextType(gift.giftStatus);
        GiftActionManager.dispatchGiftAction(this.context, gift.sceneId, status, new GuildGiftResultCallback(this, position));
    }

    @Override
    public final void onItemChecked(int position) {
        // Passes the gift's scene id, remaining count and name with the fixed value 2.
        // ApplyConditionCallback also reaches this after a type-2 condition is set.
        GuildGiftInfo gift = getGift(position);
        this.requestHelper.startAssignGift(gift.sceneId, gift.remainCount,
                gift.name, 2, new AssignFailureCallback(this, position));
    }

    @Override
    public final void onCleared() {
        // Opens the to-do list with approve type 1 and this adapter's privilege.
        Bundle data = new Bundle();
        data.putInt("gift_approve_type", 1);
        data.putParcelable("privilege", this.privilege);
        FrameworkFacade.getInstance().getEnvironment()
                .startFragment(ToDoListFragment.class.getName(), data);
    }

    @Override
    public final void onItemUnchecked(int position) {
        GuildGiftInfo gift = getGift(position);
        // Mode 1 fills the params through ToastUtil.put. Mode 2 fills them directly, and a
        // JSONException is caught with no action, so the page opens with whatever params were set.
        // Other modes do nothing.
        if (this.mode == 1) {
            // 跳转到礼包详细页面
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "sceneId", gift.sceneId);
            AppUtils.switchToTabWithParams(
                    "game_article", 0, "/guild/hall/detail.html", params);
        } else if (this.mode == 2) {
            // 跳转到礼包详细信息页面
            JSONObject params = new JSONObject();
            try {
                params.put("sceneId", gift.sceneId);
                params.put("guildId", guildId);
                params.put("fromPage", "chairman");
            } catch (JSONException e) {
            }
            AppUtils.switchToTabWithParams(
                    "game_article", 0, "/guild/shop/detail.html", params);
        }
    }
}
