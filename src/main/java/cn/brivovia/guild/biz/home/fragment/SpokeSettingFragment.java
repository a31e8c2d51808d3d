/*
 * Shows and edits one of two member grids, picked by the "type" field of the h5Params JSON:
 * spokespeople when it is 1, exhibited members for any other value. onCreateView parses the
 * params, wires the toolbar and grid, sends the threshold request, and asks for the guild id,
 * whose reply sends the list request. onRequestFinished refills spokeList or starList, appends an
 * empty placeholder that becomes the add cell, and refreshes the matching adapter. pageType
 * decides which list and adapter every helper uses, selectedPosition ties a chosen cell to its
 * removal reply, and the changed flags make goBack broadcast a refresh notice. The public static
 * helpers give outside code access to private members and operations.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.home.modle.Spoke;
import cn.brivovia.guild.biz.home.modle.Star;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DialogManager;
import unnamed.ApiRequestFactory;
import unnamed.AppUtils;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.MessageBoxDialog;
import unnamed.SettleGameAdapter;
import unnamed.SpokeItemClickListener;
import unnamed.SpokeRemoveListener;
import unnamed.SpokeSelectListener;
import unnamed.SpokeSettingCallback;
import unnamed.StarGridAdapter;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * The fragment is the request listener for every request it sends, so onRequestFinished and
 * onRequestError tell replies apart by their numeric request type.
 */
public class SpokeSettingFragment extends GuildBaseFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        TouchableGridView.OutsideTouchListener,
        RequestManager.RequestListener {

    /**
     * goBack forwards this string unchanged in the guild_spoke_change notification.
     */
    String paramsJson; // h5页面的param数据
    /**
     * optLong gives 0 when the key is absent, and the catch below leaves it at 0 on a parse
     * failure; only the star list request, star removal and the star picker read it.
     */
    long moduleId; // 自定义模块的id

    private TouchableGridView gridView = null;
    private View loadingView = null;
    private SubToolBar toolBar;

    private SettleGameAdapter spokeAdapter; //代言人列表适配器
    private StarGridAdapter starAdapter; //推荐会员列表适配器
    private DialogManager dialogHolder = null;
    /**
     * Stays 20 until the 51005 reply sets it from "spokeNumber". The lists carry one extra
     * placeholder, so capacity checks compare size with max + 1: with 20 real spokes the size is
     * 21 and adding is disabled.
     */
    private int spokeMaxCount = 20;
    /**
     * Works like spokeMaxCount, but the 51005 reply sets it from "customMemberMax".
     */
    private int starMaxCount = 20;

    //pageType 1代言人；2推荐会员
    private int pageType;

    private GuildInfo guildInfo = null;
    /**
     * Once filled, the last element is the empty placeholder shown as the add cell, so real
     * entries are size - 1.
     */
    private List<Spoke> spokeList = null; //代言人数据列表
    private List<Star> starList = null; //推荐会员数据列表

    /**
     * Set when a picker returns or a removal succeeds; goBack reads these flags to decide whether
     * to notify.
     */
    boolean spokeChanged; // 代言人发生变化
    boolean starChanged; // 推荐会员发生变化

    /**
     * Zero until the guild_info_get_id reply arrives; it goes to the pickers and to the removal
     * stat event.
     */
    long guildId;

    /**
     * The star page uses this listener because onItemClick reads only spokeAdapter and spokeList.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SpokeItemClickListener(this);
    /**
     * -1 means no cell is chosen; removal replies and errors reset it, and the success toast shows
     * only while it is in range.
     */
    public int selectedPosition = -1;

    /**
     * The view is built once and cached in contentView, so a later call skips parsing, wiring and
     * the first requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.spoke_setting_fragment, container, false);
            // Any exception while parsing, for example a missing or malformed string, falls into
            // the catch and selects the spoke page.
            paramsJson = getBundleArguments().getString("h5Params");
            try {
                JSONObject json = new JSONObject(paramsJson);
                // Only 1 counts as the spoke page; every other value, such as 3, takes the star
                // branches below.
                pageType =  json.optInt("type", 1);
                moduleId = json.optLong("moduleId");

            } catch (Exception e) {
                pageType = 1; // 默认代言人
            }

            gridView = (TouchableGridView) findViewSafe(R.id.gv_guild_settle_game_settled_games);
            loadingView = findViewSafe(R.id.layout_loading);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new SpokeSettingCallback(this);
            toolBar.setMoreVisible(true);
            if (pageType == 1) {
                toolBar.setTitle(app.getString(R.string.spoke_setting));
            } else {
                toolBar.setTitle(app.getString(R.string.star_setting));
            }

            // 替换相应的提示语
            if (pageType == 2) {
                TextView spokeTipsView = (TextView) findViewSafe(R.id.tv_guild_spoke_tips);
                spokeTipsView.setText(app.getString(R.string.guild_stars_tips));
                TextView cancelTipsView = (TextView) findViewSafe(R.id.tv_guild_long_press_cancel_spoke_tips);
                cancelTipsView.setText(R.string.guild_long_press_cancel_star_tips);
            }

            // Created up front, but getDialogHolder also creates it lazily, so the dialogs never
            // see a null holder.
            dialogHolder = new DialogManager();
            // Starts the loading view and the guild id lookup that chains the list request; the
            // threshold request goes out separately.
            loadGuildId();
            requestThresholdConfig();
            // Builds the adapter before any data arrives: with a null list it creates a list
            // holding only the placeholder, so isEditMode and the click handlers have a non-null
            // adapter.
            if (pageType == 1) {
                updateSpokeAdapter();
            } else {
                updateStarAdapter();
            }

            // Clicks on the root view reach onClick, whose final setEditMode(false) lets a tap on
            // empty space leave edit mode.
            findViewSafe(R.id.fragment_guild_settle_game).setOnClickListener(this);

            // Touches outside the cells call onOutsideTouch, which also leaves edit mode.
            gridView.outsideTouchListener = this;
            if (pageType == 1) {
                gridView.setOnItemClickListener(this);
            } else {
                gridView.setOnItemClickListener(itemClickListener);
            }
            gridView.setOnItemLongClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Three cases: a new adapter for an existing list, a refresh of the existing adapter, or an
     * adapter for a fresh placeholder-only list. When the list is null and the adapter already
     * exists, nothing happens. Adding stays enabled while size < spokeMaxCount + 1, that is, while
     * real spokes are below the maximum.
     */
    private void updateSpokeAdapter() {
        if (spokeList != null) { //spokeList不为空
            if (spokeAdapter == null) { //适配器不存在
                spokeAdapter = new SettleGameAdapter(spokeList, getActivity());
                spokeAdapter.setAddEnabled(
                        spokeList.size() >= (spokeMaxCount + 1) ? false : true); //设置界面变量
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //设置item点击选择器
                gridView.setAdapter(spokeAdapter);
            } else { //适配器已存在
                spokeAdapter.setItems(spokeList);
                spokeAdapter.setAddEnabled(
                        spokeList.size() >= (spokeMaxCount + 1) ? false : true);
            }
        } else { //spokeLIst为空
            if (spokeAdapter == null) { //适配器不存在
                spokeList = new ArrayList<Spoke>();
                spokeList.add(new Spoke()); //添加最后一个占位模型
                spokeAdapter = new SettleGameAdapter(spokeList, getActivity());
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(spokeAdapter);
                spokeAdapter.setAddEnabled(true);
            }
        }
    }

    /**
     * Mirrors updateSpokeAdapter for stars. The capacity result goes to setEditable, which is
     * separate from the editMode field that setEditMode toggles.
     */
    private void updateStarAdapter() {
        if (starList != null) {
            if (starAdapter == null) {
                starAdapter = new StarGridAdapter(starList, getActivity());
                starAdapter.setEditable(starList.size() >= (starMaxCount + 1) ? false : true);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(starAdapter);
            } else {
                starAdapter.setItems(starList);
                starAdapter.setEditable(starList.size() >= (starMaxCount + 1) ? false : true);
            }
        } else {
            if (starAdapter == null) {
                starList = new ArrayList<>();
                starList.add(new Star()); //添加最后一个占位模型
                starAdapter = new StarGridAdapter(starList, getActivity());
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(starAdapter);
                starAdapter.setEditable(true);
            }
        }
    }

    /**
     * Resolves the guild id through the "guild_info_get_id" message, then requests the current
     * list: 51001 for spokespeople by guildId or 51006 for exhibit members by moduleId. Caches are
     * off, so every reload reaches the server. If the reply bundle is null, no request is sent and
     * the loading view stays up. It runs at start, on retry, after a picker returns and after each
     * successful removal.
     */
    final void loadGuildId() {
        CommonViewHelper.toggleLoadingView(loadingView, true);
        if (pageType == 1) {
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        long guildId = bundle.getLong("guildId");
                        //说明更新了信息
                        SpokeSettingFragment.this.guildId = guildId;
                        //重新请求公会成员
                        GameRequestManager requestManager = GameRequestManager.getInstance();
                        Request request = new Request(51001);
                        request.setRequestPath("/api/guild.member.listSpokesman");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        request.put("guildId", guildId);
                        requestManager.sendRequest(request, SpokeSettingFragment.this);
                    }
                }
            });
        } else {
            //推荐成员
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        long guildId = bundle.getLong("guildId");
                        //说明更新了信息
                        SpokeSettingFragment.this.guildId = guildId;
                        //重新请求公会成员
                        GameRequestManager requestManager = GameRequestManager.getInstance();
                        Request request = new Request(51006);
                        request.setRequestPath("/api/guild.custom.listExhibitMember");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        // The star list is keyed by moduleId; guildId is still stored for the
                        // picker.
                        request.put("moduleId", moduleId);
                        requestManager.sendRequest(request, SpokeSettingFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Swaps the dialog for the network error view, which gets this fragment as its listener.
     */
    private void showLoadError() {
        dismissLoading();
        CommonViewHelper.showNetworkError(loadingView, this);
    }

    /**
     * Request 51005 fetches both maximum counts; on error, onRequestError puts both back to 20.
     */
    private void requestThresholdConfig() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(51005);
        request.setRequestPath("/api/guild.common.getThresholdConfig");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        requestManager.sendRequest(request, this);
    }

    /**
     * Reads the flag from the adapter of the current page, so the adapter must already exist;
     * onCreateView makes sure of this.
     */
    private boolean isEditMode() {
        if (pageType == 1) {
            return spokeAdapter.editable; //是否编辑模式
        } else {
            return starAdapter.editMode;
        }
    }

    /**
     * Notifies the adapter only when the state really changes, so repeated calls such as outside
     * touches do not redraw the grid.
     */
    private void setEditMode(boolean edit) {
        if (isEditMode() != edit) {
            if (pageType == 1) {
                spokeAdapter.editable = edit;
                spokeAdapter.notifyDataSetChanged();
            } else {
                starAdapter.editMode = edit;
                starAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The last cell is always the placeholder: with getCount() of 5, only position 4 matches.
     */
    private static boolean isLastItem(AdapterView<?> parent, int position) {
        return position == parent.getCount() - 1;
    }

    private DialogManager getDialogHolder() {
        if (dialogHolder == null) {
            dialogHolder = new DialogManager();
        }
        return dialogHolder;
    }

    /**
     * The remaining count subtracts the placeholder: max 20 and 3 real spokes give size 4, so 20 -
     * 4 + 1 = 17. Any result from the picker, even a null bundle, marks the list changed and
     * reloads it.
     */
    private void openPickSpokeList() {
        Bundle args = new Bundle();
        args.putInt("member_pick_remain_count", spokeMaxCount - spokeList.size() + 1);
        args.putLong("guildId", guildId);
        startFragmentForResult(PickSpokeManListFragment.class, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                spokeChanged = true;
                loadGuildId();
            }
        });
    }

    /**
     * The FAQ icon hides loading and opens the forum tab page, and the loading layout works as a
     * retry that resends both requests. Every click then leaves edit mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_guild_settle_game_faq:
                CommonViewHelper.toggleLoadingView(loadingView, false);
                dismissLoading();
                AppUtils.switchToTabWithParams(
                        "forum",
                        -1,
                        "/guild/level/desc.html",
                        null);
                break;
            case R.id.layout_loading:
                requestThresholdConfig();
                loadGuildId();
                break;
        }
        setEditMode(false); //所有点击先退出编辑模式
    }

    /**
     * Handles spoke-page taps. In edit mode, the placeholder closes edit mode and opens the picker
     * without a capacity check, and any other cell asks to confirm removal. Otherwise the
     * placeholder opens the picker only below capacity, and a member cell opens that member's
     * business card by ucid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEditMode()) { //执行编辑模式下
            if (isLastItem(parent, position)) {
                setEditMode(false);
                openPickSpokeList();
            } else {
                // Stored before the dialog opens so the 51002 reply can tell that a real cell was
                // chosen.
                selectedPosition = position;
                SpokeSelectListener spokeSelect = new SpokeSelectListener(this, position);
                Spoke spoke = spokeAdapter.getItem(position);
                if (spoke != null) {
                    DialogManager holder = getDialogHolder();
                    Context context = getActivity();
                    // The name is wrapped in an orange font tag, which shows because the message
                    // is set as HTML.
                    String userName = "<font color=\"#FF8800\">" + spoke.userName + "</font>";
                    // One dialog instance is reused across taps; only its texts and callback are
                    // replaced each time.
                    if (holder.messageDialog == null) {
                        holder.messageDialog = new MessageBoxDialog(context);
                    }
                    holder.messageDialog.setTitle(context.getString(R.string.cancel_spoke_tips));
                    holder.messageDialog.setMessageTag("EXIT");
                    holder.messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
                    holder.messageDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
                    String msg = String.format(context.getString(R.string.cancel_spoke_confirm_string), userName);
                    holder.messageDialog.setMessageHtml(msg);
                    holder.messageDialog.callback = spokeSelect;
                    holder.messageDialog.showWithOptions(true, false);
                }
            }
        } else {
            if (isLastItem(parent, position)) {
                // size - 1 is the real count: with max 20 and 20 spokes, 21 - 1 = 20 ≥ 20, so the
                // toast shows instead of the picker.
                if (spokeList.size() - 1 >= spokeMaxCount) {
                    ToastUtil.showToast(R.string.guild_spoke_up_to_max);
                } else {
                    openPickSpokeList();
                }
            } else {
                Bundle args = new Bundle();
                args.putLong("ucid", spokeAdapter.getItem(position).ucid);
                FrameworkFacade.getInstance().getEnvironment().
                        startFragment(GuildBusinessCardFragment.class.getName(), args);
            }
        }
    }

    /**
     * Long-pressing a member toggles edit mode and consumes the event so no click follows; the
     * placeholder returns false and is left to the normal click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isLastItem(parent, position)) {
            setEditMode(!isEditMode());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onOutsideTouch() {
        setEditMode(false);
    }

    /**
     * The first back press only leaves edit mode. A later one broadcasts guild_spoke_change with
     * the original params if anything changed, then goes back normally.
     */
    @Override
    public boolean goBack() {
        if (isEditMode()) {
            setEditMode(false);
            return true;
        } else {
            // 通知相关系列页面刷新
            if (spokeChanged || starChanged) {
                Bundle b = new Bundle();
                b.putString("json_value", paramsJson);
                sendNotification("guild_spoke_change", b);
            }
            return super.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        //设置自定义类的类加载器
        resultData.setClassLoader(GuildInfo.class.getClassLoader());
        resultData.setClassLoader(Spoke.class.getClassLoader());

        // Replies with any other code fall through without taking any action.
        if (resultData.getLong("code") == 2000000L) { //请求成功
            switch (request.getRequestType()) {
                case 51005:
                    // Both keys fall back to 20 if they are missing from the reply.
                    spokeMaxCount = resultData.getInt("spokeNumber", 20);
                    starMaxCount = resultData.getInt("customMemberMax", 20);
                    break;
                case 51001: {
                    CommonViewHelper.toggleLoadingView(loadingView, false);
                    dismissLoading();
                    // This local shadows the field; the field list is cleared and refilled in
                    // place, then passed to updateSpokeAdapter.
                    List<Spoke> spokeList = resultData.getParcelableArrayList("spokeList");
                    if (this.spokeList == null) {
                        this.spokeList = new ArrayList<>();
                    }
                    this.spokeList.clear(); //数据先清空
                    if (spokeList != null) { //数据不为空时重新设置数据列表
                        this.spokeList.addAll(spokeList);
                    }
                    // Appended after the server data so it is last: 3 spokes from the server make
                    // a size of 4, with cell 3 as the add cell.
                    this.spokeList.add(new Spoke()); //添加最后一个占位spokeModel
                    updateSpokeAdapter();
                    break;
                }
                case 51006: {
                    CommonViewHelper.toggleLoadingView(loadingView, false);
                    dismissLoading();
                    List<Star> starList = resultData.getParcelableArrayList("starList");
                    if (this.starList == null) {
                        this.starList = new ArrayList<>();
                    }
                    this.starList.clear(); //数据先清空
                    if (starList != null) { //数据不为空时重新设置数据列表
                        this.starList.addAll(starList);
                    }
                    this.starList.add(new Star()); //添加最后一个占位starModel
                    updateStarAdapter();
                    break;
                }
                // After a successful removal, it marks the change and records the stat event. It
                // shows the success toast only if selectedPosition is still inside the adapter
                // range, then reloads either way. For example, a count of 5 with position 2 toasts
                // and resets, while -1 skips the toast.
                case 51002: {
                    spokeChanged = true;
                    //记录移除代言人的数据打点
                    StatManager.getInstance().recordEventFull("delidolsuccess", "ghdyr_all", guildId + "", "1");
                    //说明没有进入该条件，内部不处理，直接重新刷新数据
                    if (spokeAdapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil.showToast(R.string.cancel_spoke_success);
                        selectedPosition = -1;
                    }
                    loadGuildId();
                    break;
                }
                // Same flow for exhibit members, without a stat event.
                case 51007:
                    starChanged = true;
                    //说明没有进入该条件，内部不处理，直接重新刷新数据
                    if (starAdapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil.showToast(R.string.cancel_star_success);
                        selectedPosition = -1;
                    }
                    loadGuildId();
                    break;
            }
        }
    }

    /**
     * Hides the loading views first. If ErrorMessages yields non-empty text, the request type
     * picks a fallback or toast, and the raw errorMsg is shown as well. Otherwise the selection is
     * cleared and the network error view appears.
     */
    @Override
    public void onRequestError(Request request, Bundle errorBundle, int errorCode, int subErrorCode, String errorMsg) {
        CommonViewHelper.toggleLoadingView(loadingView, false);
        dismissLoading();
        if (!TextUtils.isEmpty(ErrorMessages.getErrorMessage(errorCode, errorMsg))) {
            switch (request.getRequestType()) {
                case 51005:
                    // A failed threshold request resets both limits, which keeps earlier server
                    // values from lingering.
                    spokeMaxCount = 20;
                    starMaxCount = 20;
                    break;
                case 51001:
                    showLoadError();
                    break;
                case 51006:
                    showLoadError();
                    break;
                case 51002:
                    ToastUtil.showToast(R.string.guild_cancel_spoke_fail);
                    // Cleared so a later reply cannot show the success toast for this cell.
                    selectedPosition = -1;
                    break;
                case 51007:
                    ToastUtil.showToast(R.string.guild_cancel_star_fail);
                    selectedPosition = -1;
                    break;
            }
            ToastUtil.showMessage(errorMsg);
        } else {
            selectedPosition = -1;
            CommonViewHelper.showNetworkError(loadingView, this);
        }
    }

    /**
     * 弹框，提示取消推荐会员
     */
    public static void showCancelStarDialog(SpokeSettingFragment starSpokeSettingFragment, int position) {
        // Star counterpart of the spoke removal dialog in onItemClick. It reuses the shared dialog
        // and the spoke title, and uses SpokeRemoveListener with the position as its callback.
        // Nothing happens if the adapter returns null for that position.
        SpokeRemoveListener spokeRemoveListener = new SpokeRemoveListener(starSpokeSettingFragment, position);
        Star star = starSpokeSettingFragment.starAdapter.getItem(position);
        if (star != null) {
            DialogManager holder = starSpokeSettingFragment.getDialogHolder();
            Context context = starSpokeSettingFragment.getActivity();
            String userName = "<font color=\"#FF8800\">" + star.userName + "</font>";
            if (holder.messageDialog == null) {
                holder.messageDialog = new MessageBoxDialog(context);
            }
            holder.messageDialog.setTitle(context.getString(R.string.cancel_spoke_tips));
            holder.messageDialog.setMessageTag("EXIT");
            holder.messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
            holder.messageDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
            String msg = String.format(context.getString(R.string.cancel_star_confirm_string), userName);
            holder.messageDialog.setMessageHtml(msg);
            holder.messageDialog.callback = spokeRemoveListener;
            holder.messageDialog.showWithOptions(true, false);
        }
    }

    /**
     * 方法公共调用
     */
    public static void setEditMode(SpokeSettingFragment spokeSettingFragment, boolean edit) {
        // Goes through the private method, so the same change check and adapter notify apply.
        spokeSettingFragment.setEditMode(edit);
    }

    /**
     * 公有方法调用
     */
    public static boolean isLastItemAt(AdapterView<?> parent, int position) {
        // Same placeholder test as isLastItem.
        return isLastItem(parent, position);
    }

    /**
     * 公有方法调用
     */
    public static boolean checkEditMode(SpokeSettingFragment spokeSettingFragment) {
        // Needs the adapter of the current page to exist.
        return spokeSettingFragment.isEditMode();
    }

    /**
     * Star counterpart of openPickSpokeList. The remaining count subtracts the placeholder. The
     * loop stops before the last element, so only real ucids go to the picker as already added: a
     * size of 4 gives 3 ucids and 20 - 4 + 1 = 17 remaining. moduleId is passed along, and any
     * return marks the change and reloads.
     */
    public static void openPickStarList(SpokeSettingFragment spokeSettingFragment) {
        Bundle args = new Bundle();
        args.putInt("member_pick_remain_count", spokeSettingFragment.starMaxCount - spokeSettingFragment.starList.size() + 1);
        args.putLong("guildId", spokeSettingFragment.guildId);
        //默认已添加的的用户ucid集合
        JSONArray array = new JSONArray();
        for (int i = 0; i < spokeSettingFragment.starList.size() - 1; i++) {
            Star star = spokeSettingFragment.starList.get(i);
            array.put(star.ucid);
        }
        args.putString("STAR_ADDED_UCID",array.toString());
        args.putLong("moduleId",spokeSettingFragment.moduleId);
        spokeSettingFragment.startFragmentForResult(PickStarListFragment.class, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                spokeSettingFragment.starChanged = true;
                spokeSettingFragment.loadGuildId();
            }
        });
    }

    /**
     * Shows a blocking wait, then sends the removal for the ucid at this position with 0 as the
     * second argument. The position must be a real member, not the placeholder, and the reply
     * returns to this fragment's listener methods.
     */
    public static void deleteSpoke(SpokeSettingFragment spokeSettingFragment, int position) {
        spokeSettingFragment.showLoading(R.string.requesting_please_wait, true);
        Spoke spoke = spokeSettingFragment.spokeAdapter.getItem(position);
        //进行移除代言人
        Request request = ApiRequestFactory.createSetSpokesmanRequest(new int[]{spoke.ucid}, 0);
        GameRequestManager.getInstance().sendRequest(request, spokeSettingFragment);
    }

    /**
     * Returns the live list, including the trailing placeholder.
     */
    public static List getStarList(SpokeSettingFragment spokeSettingFragment) {
        return spokeSettingFragment.starList;
    }

    /**
     * Same as deleteSpoke, but keyed by moduleId and using the ucid of the star at this position.
     */
    public static void deleteStar(SpokeSettingFragment fragment, int position) {
        fragment.showLoading(R.string.requesting_please_wait, true);
        Star star = fragment.starAdapter.getItem(position);
        //进行移除推荐会员
        Request request = ApiRequestFactory.createSetExhibitMemberRequest(fragment.moduleId, new int[]{star.ucid}, 0);
        GameRequestManager.getInstance().sendRequest(request, fragment);
    }

    /**
     * Holds 20 until the threshold reply replaces it.
     */
    public static int getStarMaxCount(SpokeSettingFragment fragment) {
        return fragment.starMaxCount;
    }

    /**
     * Null on the spoke page, because only updateStarAdapter creates it.
     */
    public static StarGridAdapter getStarAdapter(SpokeSettingFragment fragment) {
        return fragment.starAdapter;
    }

    public static SubToolBar getToolBar(SpokeSettingFragment fragment){
        return fragment.toolBar;
    }
}
