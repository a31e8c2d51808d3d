/*
 * Shared base for the public-account profile screen. It inflates the layout once, wires the
 * listeners, and asks the subclass's loadInfo() to start a fetch whose result later fills info and
 * calls bindInfo(). Subscription state lives in subscribedFlag, which setupToolBar() and
 * syncDisturbState() read to show or enable the menu and the do-not-disturb row, so both must run
 * after info and subscribedFlag are set. Toggling do-not-disturb sends an asynchronous update
 * whose listener writes back into these fields, and updatingDisturb stops a request from being
 * sent when code changes the toggle. Subscribe and unsubscribe requests go through the framework
 * environment, and their listeners update the buttons and handle navigation.
 */
package cn.brivovia.im.biz.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ChatConstants;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.InfoClickListener;
import unnamed.ItemProvider;
import unnamed.Logger;
import unnamed.MenuType;
import unnamed.MessageBoxDialog;
import unnamed.PageConfig;
import unnamed.PublicAccountTitleListener;
import unnamed.StatManager;
import unnamed.ToastUtil;

public abstract class BasePublicAccountInfoFragment extends IMFragmentWrapper
        implements CompoundButton.OnCheckedChangeListener, INotify {

    /**
     * Keys under which the id and name go into the JSON arguments for the history-message page.
     */
    public final String paIdKey = "paId";
    public final String paNameKey = "paName";

    protected final int pageSize = 3;
    /**
     * True only while code calls setChecked on the toggle, so onCheckedChanged does not send an
     * update request for a change the user did not make.
     */
    protected boolean updatingDisturb = false;
    /**
     * Whether the user follows the account. It decides the menu and disturb row visibility and
     * what the bottom button does.
     */
    protected boolean subscribedFlag = false;
    protected boolean authenticated;

    /**
     * Loaded account data. It stays null until a fetch succeeds, so the click and toggle handlers
     * check it before use.
     */
    protected PublicAccountInfo info;

    protected NGImageView logoView;

    protected TextView verifyView;
    protected TextView verifyTitleView;
    protected TextView nameView;
    protected TextView introduceView;
    protected View platformLayout;
    protected View scrollContainer;
    protected View headLayout;
    protected View historyView;
    protected View introduceLayout;
    protected View verifyLayout;
    protected View disturbLayout;
    protected ToggleButton disturbToggle;

    protected Button bottomButton;

    protected ImageView indicatorView;

    protected SubToolBar toolBar;

    /**
     * 上下文携带的来源信息
     */
    protected String statRefer;

    /**
     * Read from the fragment arguments by loadInfo(), and 0 until then. Chat, stats and subscribe
     * requests use this value, while disturb requests use info.paId.
     */
    public long paId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only when contentView is null, so a kept contentView is reused without
        // inflating or loading again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_public_account_info, null);
            initHeaderBar(R.id.header_bar, null);

            scrollContainer = findViewById(R.id.sv_container);
            headLayout = findViewById(R.id.layout_public_account_info_head);
            logoView = (NGImageView) findViewById(R.id.iv_public_account_logo);
            nameView = (TextView) findViewById(R.id.tv_public_account_name);
            indicatorView = (ImageView) findViewById(R.id.indicator_head);
            verifyLayout = findViewById(R.id.layout_public_account_verify);
            verifyTitleView = (TextView) findViewById(R.id.tv_public_account_verify_title);
            verifyView = (TextView) findViewById(R.id.tv_public_account_verify);
            platformLayout = findViewById(R.id.layout_public_account_mark_plat_form);
            introduceLayout = findViewById(R.id.layout_public_account_introduce_setting);
            introduceView = (TextView) findViewById(R.id.tv_public_account_introduce);

            // 消息免打扰
            disturbLayout = findViewById(R.id.layout_message_disturb_setting);
            disturbToggle = (ToggleButton) findViewById(R.id.tb_public_account_message_disturb_setting);
            historyView = findViewById(R.id.layout_history_msg);
            bottomButton = (Button) findViewById(R.id.btn_bottom);

            // The fragment itself receives both checked changes and clicks, so subclasses extend
            // onClick instead of registering their own listeners.
            disturbToggle.setOnCheckedChangeListener(this);

            historyView.setOnClickListener(this);
            bottomButton.setOnClickListener(this);
            NGStateView stateView = findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new InfoClickListener(this));
            setStateView(stateView);
            // Runs only on first inflation and after every view field is assigned, because the
            // result listener binds data into these views.
            loadInfo();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Setup the three dots button.
     */
    protected final void setupToolBar() {
        toolBar = findViewSafe(R.id.header_bar);
        // Only followers see the three-dots menu and the disturb row. This is recomputed on each
        // call, so it tracks the current subscribedFlag.
        if (subscribedFlag) {
            toolBar.setMoreVisible(true);
            disturbLayout.setVisibility(View.VISIBLE);
        } else {
            toolBar.setMoreVisible(false);
            disturbLayout.setVisibility(View.GONE);
        }
        toolBar.listener = new PublicAccountTitleListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skipped while syncDisturbState or a failed update resets the toggle from code.
        if (!updatingDisturb) {
            if (info == null) {
                Logger.error("mGroupInfo should not be null at onDisturbBlockChanged()");
            } else {
                // Checked means blocked, so checked maps to receive type 2 and unchecked to 1.
                // DisturbUpdateListener compares the stored type with 2 when it restores the
                // toggle after a failure.
                final int receiveType = isChecked ? 2 : 1;

                Bundle bundle = new Bundle();
                bundle.putInt("biz_type", ChatConstants.ChatType.PublicAccount.value);
                bundle.putLong("target_id", info.paId);
                bundle.putInt("receive_type", receiveType);

                // No spinner is passed, so the listener has nothing to dismiss. receiveType
                // travels with the listener so info is updated only after a successful reply.
                sendMessageForResult("im_block_disturb_update", bundle, new DisturbUpdateListener(this, null, receiveType));
            }
        }
    }

    /**
     * 跳转聊天界面
     */
    protected final void openChat() {
        Bundle bdl = new Bundle();
        // The chat target is given by the type enum and this.paId, not info.paId, plus a fixed
        // stat refer.
        bdl.putSerializable("extra_args_target_type", ChatConstants.ChatType.PublicAccount);
        bdl.putLong("extra_args_target_id", paId);
        bdl.putString("extra_args_stat_refer", "gzhzly_all");
        startFragment(PublicAccountChatFragment.class, bdl, false, 2);
    }

    /**
     * Requires info to be loaded, because it reads info.paId. bindInfo calls it after
     * subscribedFlag is set.
     */
    protected final void syncDisturbState() {
        // The verify row is enabled only for followers of an account whose id is positive.
        verifyLayout.setEnabled(subscribedFlag && info.paId > 0);
        headLayout.setEnabled(subscribedFlag);
        disturbLayout.setEnabled(subscribedFlag);
        disturbToggle.setEnabled(subscribedFlag);

        // setChecked fires onCheckedChanged synchronously when the state changes. Without this
        // guard, syncing would send an update request for the value just read.
        updatingDisturb = true;

        // Sync message disturb state
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", ChatConstants.ChatType.PublicAccount.value);
        bundle.putLong("target_id", info.paId);

        Bundle result = sendMessageSync("im_block_disturb_check", bundle);
        // A missing reply or a missing result key counts as not blocked, which leaves the toggle
        // unchecked.
        boolean blockDisturb = result != null && result.getBoolean("result", false);
        disturbToggle.setChecked(blockDisturb);

        updatingDisturb = false;
    }

    /**
     * 订阅公众号
     */
    protected final void subscribe(final long paId) {
        // The loading state covers the screen until SubscribeResultListener replaces it with
        // content or an error.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        // The listener keeps the requested paId for the throttle refresh it performs on success.
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessageForResult("im_subscribe_public_account", buildArgs(paId),
                new SubscribeResultListener(this, paId));
    }
    
    /**
     * 取消订阅公众号
     */
    public final void unsubscribe(final long paId) {
        // Same loading pattern as subscribe. UnsubscribeResultListener ends the loading state and
        // handles navigation.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessageForResult("im_unsubscribe_public_account", buildArgs(paId),
                new UnsubscribeResultListener(this));
    }

    @Override
    public void onClick(View v) {
        JSONObject bundle;
        switch (v.getId()) {
            // Flipping the toggle here triggers onCheckedChanged, so the same update request is
            // sent as for a direct tap. Nothing happens before info loads.
            case R.id.layout_message_disturb_setting:
                if (info != null) {
                    disturbToggle.setChecked(!disturbToggle.isChecked());
                }
                break;
            case R.id.layout_history_msg:
                if (info != null) {
                    bundle = new JSONObject();
                    long paId = info.paId;
                    String paName = info.name;
                    // The history page opens only for a positive id and a non-empty name.
                    // Otherwise the tap does nothing, and no stat is recorded.
                    if (paId > 0 && !TextUtils.isEmpty(paName)) {
                        StatManager.getInstance().recordEvent("pg_history", "gzhzly_all", String.valueOf(paId));
                        // The id and name are written into the JSON arguments under the shared
                        // keys, together with a fixed a1 value, before the page switch.
                        ToastUtil.put(bundle, paIdKey, Long.valueOf(info.paId));
                        ToastUtil.put(bundle, paNameKey, info.name);
                        ToastUtil.put(bundle, "a1", (Object) "lsxxlb_all");
                        AppUtils.switchToPage("common", bundle, "/pa/msg/list.html");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read and replaced from outside through the static accessors, and cleared by
     * ActionHandler.select after each menu choice.
     */
    private PageConfig menuConfig;

    // Static accessors like these are used by the title listener to reach private state.
    public static PageConfig getMenuConfig(BasePublicAccountInfoFragment fragment) {
        return fragment.menuConfig;
    }

    /**
     * Returns its argument, so a caller can assign and use the config in one expression.
     */
    public static PageConfig setMenuConfig(BasePublicAccountInfoFragment fragment, PageConfig menuConfig) {
        fragment.menuConfig = menuConfig;
        return menuConfig;
    }

    public static View getHeadLayout(BasePublicAccountInfoFragment fragment) {
        return fragment.headLayout;
    }

    /**
     * Supplies the menu item types it was built with and reacts to a choice. As an inner class, it
     * reads info and subscribeDialog from the enclosing fragment.
     */
    public final class ActionHandler implements ItemProvider {

        private MenuType[] actions;

        public ActionHandler(MenuType[] actions) {
            super();
            this.actions = actions;
        }

        @Override
        public final MenuType[] getTypes() {
            return actions;
        }

        /**
         * Only unsubscribe is handled. Any other item just clears menuConfig.
         */
        @Override
        public final void select(MenuType item) {
            String paName;
            switch (item) {
                case UNSUBSCRIBE_PUBLIC_ACCOUNT:
                    paName = info.name;
                    if (paName != null) {
                        // The dialog and its account-name text are created once and then reused.
                        // The cancel and confirm listeners are attached again on every show.
                        if (subscribeDialog == null) {
                            subscribeDialog = new MessageBoxDialog(getEnvironment().getCurrentActivity());
                            subscribeDialog.setContentView(R.layout.im_public_account_subscribe_confirm_dialog);
                            TextView doubtTitleText =
                                    ((TextView) subscribeDialog.findViewById(R.id.tv_content));
                            doubtTitleText.setText(getString(R.string.public_account_name, paName));
                        }
                        subscribeDialog.findViewById(R.id.btn_cancel).setOnClickListener(
                                new DialogCancelListener(BasePublicAccountInfoFragment.this));

                        subscribeDialog.findViewById(R.id.btn_unsubscribe).setOnClickListener(
                                new DialogConfirmListener(BasePublicAccountInfoFragment.this));

                        subscribeDialog.showWithOptions(true, false);
                    }

                    break;
            }
            menuConfig = null;
        }
    }

    public MessageBoxDialog subscribeDialog;

    /**
     * Wraps the id under the single key shared by the subscribe, unsubscribe and info-fetch
     * requests.
     */
    protected static Bundle buildArgs(long paId) {
        Bundle argments = new Bundle();
        argments.putLong("key_public_account_id", paId);
        return argments;
    }

    /**
     * Subclass hook called once from onCreateView. It should start the fetch whose reply ends in
     * bindInfo.
     */
    public abstract void loadInfo();

    public final boolean isActive() {
        // Result listeners check this before touching views, because replies can arrive after the
        // fragment is detached.
        return (isAdded() && getActivity() != null);
    }

    /**
     * Called with the loaded data. Implementations must set subscribedFlag before setupToolBar or
     * syncDisturbState reads it.
     */
    protected abstract void bindInfo(PublicAccountInfo info);
}
