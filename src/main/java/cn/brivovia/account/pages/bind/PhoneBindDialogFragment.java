/*
 * Runs the phone-bind dialog where the user types a number and asks for an SMS code. onCreateView
 * builds the form once, fills the phone field from AccountGlobals.lastError or else the first
 * account-history entry, and shows an arrow that toggles a history list when there are two or more
 * entries. The send button checks the captcha (only while its section is shown) and the phone,
 * then calls RequestLauncher.sendRequest with the force flag false. If the later confirm dialog is
 * accepted, sendForceBindCode repeats the request with the flag true. Helper objects receive this
 * fragment and reach its private state through the static accessors at the end.
 */
package cn.brivovia.account.pages.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import cn.brivovia.framework.BrivoViaClientApplication;
import unnamed.AccountHistoryDao;
import unnamed.AccountHistoryManager;
import unnamed.AccountTicket;
import unnamed.AccountGlobals;
import unnamed.ToastAndAssetUtil;
import unnamed.ToastAndAssetUtil.ToastType;
import unnamed.BindRequestResultHandler;
import unnamed.BindStatsTracker;
import unnamed.EmptyPhoneFocusRunnable;
import unnamed.EnterKeyFilter;
import unnamed.loginHistoryAdapter;
import unnamed.MessageBoxDialog;
import unnamed.PhoneBindCallback;
import unnamed.PhoneBindDialogHandler;
import unnamed.PhoneBindHelper;
import unnamed.PhoneSendCodeKeyListener;
import unnamed.PhoneValidator;
import unnamed.RequestLauncher;
import unnamed.SdkResponse;
import unnamed.SendSmsCodeCallback;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.ThreadPools;
import unnamed.UiHelper;

public class PhoneBindDialogFragment extends PhoneBindBaseDialogFragment {

    /**
     * 登录记录列表项类型
     */
    private static final int[] itemViewTypes = {0, 1};

    /**
     * Empty until setChannel assigns it; both send paths pass it into RequestLauncher.sendRequest
     * as given.
     */
    String channel = "";

    /**
     * 账号列表
     */
    private ArrayList<AccountTicket> historyItems = null;

    /**
     * 登录记录列表
     */
    private ListView historyList = null;

    /**
     * 登录记录列表箭头
     */
    private ImageView historyArrow = null;

    /**
     * 填写校验码的UI对象
     */
    LinearLayout captchaSection;

    /**
     * 存储的校验码
     */
    EditText captchaEdit;

    /**
     * 登录记录列表是否显示标记
     */
    private boolean historyExpanded = false;

    /**
     * 输入的手机号
     */
    private String lastPhone = "";

    /**
     * 登录的适配器
     */
    private loginHistoryAdapter historyAdapter = null;

    /**
     * 输入手机号UI对像
     */
    EditText phoneEdit = null;

    /**
     * Read and written only through getDeleteDialog and setDeleteDialog; no method of this
     * fragment shows or dismisses it.
     */
    private MessageBoxDialog request;
    private TextView dialogTitle;
    private TextView bindInfoView;

    /**
     * Unwraps the nested bundle stored under "args", because callers such as the one-key dialog
     * put the real arguments one level down. A caller that passes no "args" entry gets null here.
     */
    @Override
    public Bundle getBundleArguments() {
        Bundle bundle = super.getBundleArguments();
        return bundle.getBundle("args");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and wired only on the first call. Later calls reuse
        // contentView and only restore the layout params cached here.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.phone_bind_dialog, container, false);
            cachedLayoutParams = contentView.getLayoutParams();

            bindInfoView = (TextView) findViewSafe(R.id.tv_phone_bind_info);
            String title = "";
            int type = 0;
            if (getBundleArguments() != null) {
                title = getBundleArguments().getString("title");
                type = getBundleArguments().getInt("type");
            }
            if (!TextUtils.isEmpty(title)) {
                bindInfoView.setText(title);
            }
            // Type 3 is tracked as 3. Any other value, including 0 when no arguments were passed,
            // is tracked as 2.
            if (type == 3) {
                BindStatsTracker.getInstance().trackInt("type", 3);
            } else {
                BindStatsTracker.getInstance().trackInt("type", 2);
            }

            dialogTitle = (TextView) findViewSafe(R.id.account_dialog_title);
            dialogTitle.setText(app.getString(R.string.bind_phone));

            // 创建箭头按钮
            this.historyArrow = (ImageView) findViewSafe(R.id.account_ticketlogin_historylist_imageView);
            this.historyArrow.setOnClickListener(this);
            this.historyArrow.setVisibility(View.GONE);

            // 帐号历史列表初始化
            this.historyList = (ListView) findViewSafe(R.id.account_ucidlogin_history_listview);

            // 验证码界面初始化
            this.captchaSection = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
            this.captchaSection.setVisibility(View.GONE);
            this.captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);
            this.captchaEdit.setOnKeyListener(new PhoneSendCodeKeyListener(this));

            // 设置各部分响应事件
            findViewSafe(R.id.phone_bind_linearlayout).setOnClickListener(this);
            findViewSafe(R.id.btn_cancel).setOnClickListener(this);
            findViewSafe(R.id.btn_confirm_send_sms).setOnClickListener(this);
            findViewSafe(R.id.account_dialog_close).setVisibility(View.GONE);

            // 手机号
            this.phoneEdit = (EditText) findViewSafe(R.id.phone_bind_phonenum_edittext);

            this.historyList = (ListView) findViewSafe(R.id.account_ucidlogin_history_listview);
            // A non-blank AccountGlobals.lastError takes priority over account history as the
            // prefill. It is cleared right after use, so it fills the field only once.
            if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
                this.phoneEdit.setText(AccountGlobals.lastError);
                AccountGlobals.lastError = "";
            } else {
                // 获取帐号信息
                this.historyItems = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");
                // The first history entry becomes both lastPhone and the prefill. The arrow stays
                // hidden for a single entry and appears for two or more.
                if (this.historyItems != null && this.historyItems.size() > 0) {
                    this.lastPhone = this.historyItems.get(0).account;
                    this.phoneEdit.setText(this.lastPhone);
                    if (this.historyItems.size() != 1) {
                        // 调整展示帐号记录时的位置
                        if (this.historyItems.size() == 2) {
                            // 箭头按钮显示
                            this.historyArrow.setVisibility(View.VISIBLE);

                            // 帐号列表
                            ViewGroup.LayoutParams layoutParams = this.historyList.getLayoutParams();
                            // Integer math shrinks the list for exactly two entries, e.g. a height
                            // of 300 becomes 300 * 2 / 3 = 200.
                            layoutParams.height = layoutParams.height * 2 / 3;
                            this.historyList.setLayoutParams(layoutParams);
                        } else {
                            // 箭头按钮显示
                            this.historyArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            this.phoneEdit.setOnKeyListener(new EnterKeyFilter(this));

            // Request Focus
            ThreadPools.postToMain(new EmptyPhoneFocusRunnable(this));
        } else {
            if (cachedLayoutParams != null) contentView.setLayoutParams(cachedLayoutParams);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The open event is recorded only when arguments exist. ext is the "a2" value, e.g. "qtsj"
        // when this dialog is opened from the one-key dialog's other-phone link.
        Bundle argument = getBundleArguments();
        if (argument != null) {
            String ext = argument.getString("a2");
            StatManager.getInstance().recordEvent("dlg_bindphone", PhoneBindHelper.getSource() + "_sdbd", ext);

            BindStatsTracker.getInstance().trackInt("where", 6);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 根据输入信息，发起验证码流程
     */
    private void sendVerificationCode() {

        // Security Code
        String securityCode = this.captchaEdit.getText().toString();
        // Turns a null or empty captcha into "" so that it can be sent as-is.
        securityCode = TextUtils.isEmpty(securityCode) ? "" : securityCode;
        // The captcha is required only while its section is on screen. isShown is false whenever
        // the section or any of its ancestors is hidden.
        if (captchaSection.isShown() && StringUtil.isBlank(securityCode)) {
            ToastAndAssetUtil.showToast(app.getString(R.string.enter_verivy_code), ToastType.sigh);
            return;
        }

        // Phone Number
        String phoneNumber = this.phoneEdit.getText().toString();
        // The phone is checked only after the captcha check has passed, so a blank captcha is
        // reported first.
        if (!PhoneValidator.isValidPhone(phoneNumber)) {
            ToastAndAssetUtil.showToast(app.getString(R.string.enter_correct_phone_number), ToastType.sigh);
            return;
        }

        // Send Code
        Context activity = getActivity();
        String channel = this.channel;
        LinearLayout captchaSection = this.captchaSection;
        PhoneBindCallback phoneBindCallback = new PhoneBindCallback(this, phoneNumber);
        if (PhoneValidator.isValidPhone(phoneNumber)) {
            String token = PhoneBindHelper.getSecurityToken();
            SpinningDialog loadingDialog = UiHelper.createLoadingDialog(activity, activity.getString(R.string.send_verification_code_messages));
            // The force flag is false on this first attempt. The callback gets the loading dialog,
            // a PhoneBindCallback holding the entered number, this fragment and the captcha
            // section.
            RequestLauncher.sendRequest(token, phoneNumber, false, channel, securityCode, new SendSmsCodeCallback(loadingDialog, phoneBindCallback, this, captchaSection, activity));
        } else {
            ToastAndAssetUtil.showToast(activity.getString(R.string.enter_correct_phone_number), ToastType.sigh);
        }
    }

    /**
     * 手机号已绑定其他帐号时，弹出确认框
     */
    public static void showBindConfirmDialog(final PhoneBindDialogFragment fragment, SdkResponse sdkResponse, String phoneNumber) {
        // Reads nickName and ucid only when the response data is a JSONObject; otherwise they stay
        // "" and 0. They are packed with the phone number under "args" for the confirm fragment. A
        // result bundle whose "result" is true records the stats and resends through
        // sendForceBindCode. The "dlg_changebind" event is recorded as soon as the confirm
        // fragment is started, whatever the user then chooses.
        String nickName = "";
        Object data = sdkResponse.data;
        JSONObject infoObj = data instanceof JSONObject ? (JSONObject) data : null;
        int ucid = 0;
        if (infoObj != null) {
            nickName = infoObj.optString("nickName");
            ucid = infoObj.optInt("ucid");
        }

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("nickName", nickName);
        bundle.putInt("ucid", ucid);

        Bundle args = new Bundle();
        args.putBundle("args", bundle);

        IResultListener callback = new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null && bundle.getBoolean("result")) {
                    StatManager.getInstance().recordEvent("btn_bindphone", PhoneBindHelper.getSource() + "_sdhb");

                    // 统计重复绑定
                    BindStatsTracker.getInstance().trackInt("is_force_bind", 1);
                    fragment.sendForceBindCode();
                }
            }
        };

        FrameworkFacade.getInstance().getEnvironment()
                .startFragmentForResult(PhoneBindConfirmDialogFragment.class.getName(), args, callback, false, 2);
        StatManager.getInstance().recordEvent("dlg_changebind", PhoneBindHelper.getSource() + "_sdhb");
    }

    /**
     * 确认重复绑定后，重新发送验证码
     */
    private void sendForceBindCode() {
        // Unlike sendVerificationCode, the number is trimmed and checked before the captcha, and
        // different toast strings are used.
        String phoneNumber = this.phoneEdit.getText().toString().trim();
        if (PhoneValidator.isValidPhone(phoneNumber)) {
            String securityCode = this.captchaEdit.getText().toString();
            if (this.captchaSection.isShown() && StringUtil.isBlank(securityCode)) {
                ToastAndAssetUtil.showToast(app.getString(R.string.input_graphical_verification_code), ToastType.sigh);
            } else {
                String token = PhoneBindHelper.getSecurityToken();
                String channel = this.channel;
                SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), app.getString(R.string.send_verification_code_messages));
                // The force flag is true here, and the reply goes to BindRequestResultHandler
                // instead of SendSmsCodeCallback.
                RequestLauncher.sendRequest(token, phoneNumber, true, channel, securityCode, new BindRequestResultHandler(this, loadingDialog));
            }
        } else {
            ToastAndAssetUtil.showToast(app.getString(R.string.phone_number_error), ToastType.sigh);
        }
    }

    /**
     * 箭头状态
     *
     */
    static final class ArrowDirection {
        /**
         * updateHistoryArrow acts only on these two values.
         */
        public static final int UP = 1;
        public static final int DOWN = 2;
        private static final int[] VALUES = {UP, DOWN,};
    }

    /**
     * 更新箭头状态
     *
     * @param arrowState 目标状态
     */
    private void updateHistoryArrow(int arrowState) {
        // Any value other than UP or DOWN leaves the current arrow image unchanged.
        if (arrowState == ArrowDirection.UP) {
            this.historyArrow.setImageDrawable(app.getResources().getDrawable(R.drawable.account_img_arrow_up));
        } else if (arrowState == ArrowDirection.DOWN) {
            this.historyArrow.setImageDrawable(app.getResources().getDrawable(R.drawable.account_img_arrow_down));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm_send_sms:
                // The stats below are recorded after sendVerificationCode returns, whether it sent
                // a request or stopped on a validation toast.
                sendVerificationCode();

                StatManager.getInstance().recordEvent("btn_sendcode", PhoneBindHelper.getSource() + "_sdbd");
                BindStatsTracker.getInstance().trackInt("where", 7);

                // 统计重复绑定
                BindStatsTracker.getInstance().trackInt("is_force_bind", 0);
                break;
            // The list is collapsed only when the flag is true and the list is visible, and
            // expanded only when the flag is false and the list is gone. The flag is flipped after
            // the if-chain in every case.
            case R.id.account_ticketlogin_historylist_imageView:
                // 点击 - 箭头
                // 登录帐号列表为显示状态
                if (this.historyExpanded && this.historyList.getVisibility() == View.VISIBLE) {
                    // 设置按钮图标
                    updateHistoryArrow(ArrowDirection.DOWN);
                    // 收起列表
                    this.historyList.setVisibility(View.GONE);
                } else if (!this.historyExpanded && this.historyList.getVisibility() == View.GONE) {
                    // 设置箭头图标
                    updateHistoryArrow(ArrowDirection.UP);
                    // 展开列表
                    this.historyList.setVisibility(View.VISIBLE);
                    // Re-read from the field so that the entry matching the number now typed is
                    // flagged as selected.
                    this.lastPhone = phoneEdit.getText().toString();
                    // Each map holds key 1 = account, key 2 = remark, key 3 = whether the account
                    // equals lastPhone.
                    ArrayList<HashMap<Integer, Object>> items = new ArrayList<HashMap<Integer, Object>>();
                    List<AccountTicket> tickets = new ArrayList<AccountTicket>();

                    // 数据准备
                    if (this.historyItems == null || this.historyItems.size() == 0) {
                        // Re-queries the history when it is null or empty, for example after
                        // clearHistoryItems has set it to null.
                        this.historyItems = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");
                    }
                    for (AccountTicket ticket : this.historyItems) {
                        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
                        String account = ticket.account;
                        // Blank accounts and accounts containing "#" are skipped. tickets is
                        // filled in step with items, so index i names the same account in both
                        // lists, which removeHistoryItem relies on.
                        if (StringUtil.isNotBlank(account) && !account.contains("#")) {
                            tickets.add(ticket);
                            item.put(1, ticket.account);
                            item.put(2, ticket.remark);
                            if (this.lastPhone != null && this.lastPhone.equals(account)) {
                                item.put(3, true);
                            } else {
                                item.put(3, false);
                            }
                            items.add(item);
                        }
                    }

                    // A new adapter and handler are built on every expansion, each over the
                    // freshly built lists.
                    this.historyAdapter = new loginHistoryAdapter(getActivity(), itemViewTypes, items, new PhoneBindDialogHandler(this, items, tickets));
                    this.historyList.setAdapter(this.historyAdapter);
                }

                // 按钮显示标记
                this.historyExpanded = !this.historyExpanded;
                break;

            case R.id.btn_cancel:
                // The abort is reported before the hosting activity is finished.
                BindStatsTracker.getInstance().reportAbort();
                getActivity().finish();
                break;
            case R.id.phone_bind_linearlayout: {
                // Tapping the form area collapses an open history list and points the arrow down.
                if (this.historyExpanded) {
                    //设置按钮图标
                    updateHistoryArrow(ArrowDirection.DOWN);
                    //收起列表
                    this.historyList.setVisibility(View.GONE);
                }
                break;
            }
        }
    }


    // 移除账号
    public static void removeHistoryItem(PhoneBindDialogFragment fragment, final ArrayList<HashMap<Integer, Object>> items, int selIndex, List<AccountTicket> tickets) {
        // Deletes the selected account from the history DAO by account string alone. Only when
        // deleteAccount returns a count above 0 is the entry removed from both parallel lists and
        // the adapter refreshed. selIndex must be valid in both items and tickets.
        HashMap<Integer, Object> selItem = items.get(selIndex);
        String removeLogin = selItem.get(1).toString();
        AccountHistoryDao ahd = AccountHistoryManager.getAccountHistoryDao();
        AccountTicket at = new AccountTicket();
        at.account = removeLogin;

        boolean removeOK = true;
        int ret = ahd.deleteAccount(at);
        removeOK = ret > 0;

        if (removeOK) {
            items.remove(selIndex);
            String account = tickets.remove(selIndex).account;
            // The adapter is pointed at the same list that was just shortened, then told to
            // redraw.
            fragment.historyAdapter.items = items;
            fragment.historyAdapter.notifyDataSetChanged();

            if (items.size() > 0) {
                items.size();
            }
            AccountGlobals.lastError.equals(account);
        }
    }

    /**
     * These static accessors let objects that hold this fragment read or write its private fields.
     * Each setter returns the value it stored.
     */
    public static BrivoViaClientApplication getApplication(PhoneBindDialogFragment fragment) {
        return fragment.app;
    }

    public static ListView getAccountListView(PhoneBindDialogFragment fragment) {
        return fragment.historyList;
    }

    public static ImageView getArrowView(PhoneBindDialogFragment fragment) {
        return fragment.historyArrow;
    }

    public static LinearLayout getCaptchaView(PhoneBindDialogFragment fragment) {
        return fragment.captchaSection;
    }

    public static EditText getPhoneEdit(PhoneBindDialogFragment fragment) {
        return fragment.phoneEdit;
    }

    public static MessageBoxDialog getDeleteDialog(PhoneBindDialogFragment fragment) {
        return fragment.request;
    }

    public static MessageBoxDialog setDeleteDialog(PhoneBindDialogFragment fragment, MessageBoxDialog dialog) {
        fragment.request = dialog;
        return dialog;
    }

    public static boolean isHistoryExpanded(PhoneBindDialogFragment fragment) {
        return fragment.historyExpanded;
    }

    public static boolean setHistoryExpanded(PhoneBindDialogFragment fragment, boolean expanded) {
        fragment.historyExpanded = expanded;
        return expanded;
    }

    /**
     * Nulling the cache makes the next expansion query the DAO again. The method always returns
     * null.
     */
    public static ArrayList clearHistoryItems(PhoneBindDialogFragment fragment) {
        fragment.historyItems = null;
        return null;
    }

    public static String setChannel(PhoneBindDialogFragment fragment, String channel) {
        fragment.channel = channel;
        return channel;
    }

    /**
     * Runs the same validation and request as the send button, but records none of that button's
     * stats.
     */
    public static void triggerSendCode(PhoneBindDialogFragment fragment) {
        fragment.sendVerificationCode();
    }
}
