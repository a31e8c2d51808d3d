/*
 * A dialog fragment that lets a user pick how a guild gift is handed out (auto, manual or approve)
 * and set a contribution threshold, then sends that choice as a request. onCreateView builds the
 * form and a popup menu of the three options, and reads the starting type, threshold and recycle
 * settings from the arguments. The confirm click checks the input and, unless the type is manual,
 * parses it before passing sceneId, assignType and a JSON body to GuildGiftRequests with a
 * ConditionRequestCallback. Public static pass-throughs expose private fields and methods to code
 * outside the class. showSetResultDialog builds a per-type result message from the recycle fields.
 */
package cn.brivovia.guild.biz.gift;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConditionClickListener;
import unnamed.ConditionDismissListener;
import unnamed.ConditionItemClickListener;
import unnamed.ConditionRequestCallback;
import unnamed.ConditionTextWatcher;
import unnamed.CloseDialogLogger;
import unnamed.DismissDialogLogger;
import unnamed.GiftDialogHelper;
import unnamed.GuildGiftRequests;
import unnamed.MessageDialog;
import unnamed.OpenStorageOnCloseCallback;
import unnamed.RichTextBuilder;
import unnamed.SpinningDialog;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * 此界面属于门槛设置页面
 */
public class GuildGiftSetConditionFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreateView; newInstance callers must put values under these exact
     * names for the form to start filled in.
     */
    private final static String KEY_SCENE_ID = "sceneId";
    private final static String KEY_ASSIGN_TYPE = "assignType";
    private final static String KEY_CONSUME_TYPE = "consumeType";
    private final static String KEY_CONSUME_PRICE = "consumePrice";
    private final static String KEY_RECYCLE_DISCOUNT = "recycleDiscount";
    private final static String KEY_RECYCLE_TIME = "recycleTime";
    private final static String KEY_APPLY_GUILD_GIFT_SUCCESS = "applyGuildGiftSuccess";
    private final static String KEY_NEED_SHOW_MANUAL_RELEASE_SUCCESS = "needShowManualReleaseSuccess";
    private String sceneId;
    private int assignType;//1==>auto 2==>manual 3==>approve
    private int consumeType;
    private int consumePrice;
    /**
     * Threshold kept for the approve type, separate from consumePrice for auto; onCreateView fills
     * only the one that matches assignType and leaves the other at zero.
     */
    private int consumePriceForApprove;
    private int recycleDiscount;
    private long recycleTime;//回收时间 时间戳
    /**
     * When true, the form is shown as a follow-up to a successful application, with no close or
     * cancel path and only confirm left.
     */
    private boolean applyGuildGiftSuccess;
    private boolean needShowManualReleaseSuccess;//显示设置成功结果页面

    private TextView titleView;
    private TextView contentView;
    private EditText valueInput;//积分数量
    private TextView assignView;//领取方式
    private ImageView closeButton;//关闭操作界面
    private Button cancelButton;//取消
    private Button confirmButton;//确定
    private View errorTipsView;
    /**
     * Option labels in menu order, filled from a string array; the index of each label is the
     * 1-based menu position minus one, which applyAssignType maps to and from a type.
     */
    private ArrayList<String> conditionItems;
    /**
     * Dropdown holding listView, created once per onCreateView and anchored below the assign view
     * when shown.
     */
    private PopupWindow popupWindow;//创建一个PopupWidow对象
    private ListView listView;//popupwindow中的listview
    private CharSequence assignText;
    private CharSequence assignHint;
    /**
     * Loading dialog shown from the moment the confirm click sends its request.
     */
    private SpinningDialog progressDialog;

    /**
     * Static pass-throughs with the fragment as their first argument, giving outside code read and
     * write access to private state; the setters return the value they stored.
     */
    public static int setAssignType(GuildGiftSetConditionFragment fragment, int assignType) {
        fragment.assignType = assignType;
        return assignType;
    }

    public static EditText getValueInput(GuildGiftSetConditionFragment fragment) {
        return fragment.valueInput;
    }

    public static CharSequence setAssignText(GuildGiftSetConditionFragment fragment, CharSequence assignText) {
        fragment.assignText = assignText;
        return assignText;
    }

    /**
     * The y offset comes from a dimension resource. Focusable and outside-touch are set after the
     * popup is shown, so update() is needed for the showing window to take them up.
     */
    public static void showPopupMenu(GuildGiftSetConditionFragment fragment, View anchor) {
        fragment.popupWindow.showAsDropDown(anchor, 0, fragment.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        fragment.popupWindow.setFocusable(true);
        fragment.popupWindow.setOutsideTouchable(true);
        fragment.popupWindow.update();
    }

    public static void showErrorTips(GuildGiftSetConditionFragment fragment, boolean visible) {
        fragment.setErrorTipsVisible(visible);
    }

    public static int getAssignType(GuildGiftSetConditionFragment fragment) {
        return fragment.assignType;
    }

    /**
     * Runs the type-to-position swap in applyAssignType, which also resets the input for the
     * mapped value, and returns the mapped number.
     */
    public static int selectAssignType(GuildGiftSetConditionFragment fragment, int type) {
        return fragment.applyAssignType(type);
    }

    public static CharSequence setAssignHint(GuildGiftSetConditionFragment fragment, CharSequence assignHint) {
        fragment.assignHint = assignHint;
        return assignHint;
    }

    public static CharSequence getAssignText(GuildGiftSetConditionFragment fragment) {
        return fragment.assignText;
    }

    public static BrivoViaClientApplication getApplication(GuildGiftSetConditionFragment fragment) {
        return fragment.application;
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to the
     * minimum size first or the arrow would have no size; showArrowDown does the same with the
     * down arrow.
     */
    public static void showArrowUp(GuildGiftSetConditionFragment fragment) {
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.guild_system_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        fragment.assignView.setCompoundDrawables(null, null, drawable, null);
    }

    public static ArrayList<String> getConditionItems(GuildGiftSetConditionFragment fragment) {
        return fragment.conditionItems;
    }

    public static TextView getAssignView(GuildGiftSetConditionFragment fragment) {
        return fragment.assignView;
    }

    public static void dismissPopupMenu(GuildGiftSetConditionFragment fragment) {
        fragment.popupWindow.dismiss();
    }

    public static void showArrowDown(GuildGiftSetConditionFragment fragment) {
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.guild_system_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        fragment.assignView.setCompoundDrawables(null, null, drawable, null);
    }

    public static CharSequence getAssignHint(GuildGiftSetConditionFragment fragment) {
        return fragment.assignHint;
    }

    /**
     * Reapplies the focus rule for the current assignType, which matters after the type has
     * changed from outside.
     */
    public static void refreshInputFocus(GuildGiftSetConditionFragment fragment) {
        fragment.updateInputFocus();
    }

    public static boolean isNeedShowManualReleaseSuccess(GuildGiftSetConditionFragment fragment) {
        return fragment.needShowManualReleaseSuccess;
    }

    public static SpinningDialog getProgressDialog(GuildGiftSetConditionFragment fragment) {
        return fragment.progressDialog;
    }

    public static void closeDialog(GuildGiftSetConditionFragment fragment) {
        fragment.dismissSelf();
    }

    /**
     * Arguments should use the KEY_ names; with no arguments the fields stay at their defaults and
     * applyAssignType maps the zero type to itself.
     */
    public static GuildGiftSetConditionFragment newInstance(Bundle args) {
        GuildGiftSetConditionFragment setConditionFragment = new GuildGiftSetConditionFragment();
        setConditionFragment.setArguments(args);
        return setConditionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();
        // The loading dialog is made here, before any click can reach onClick and use it.
        progressDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.guild_gift_contri_setting));
        View view = inflater.inflate(R.layout.guild_gift_condition_pop_window, null);
        titleView = (TextView) view.findViewById(R.id.account_dialog_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        valueInput = (EditText) view.findViewById(R.id.et_condition_value);
        valueInput.addTextChangedListener(new ConditionTextWatcher(this));
        assignView = (TextView) view.findViewById(R.id.tv_assign);
        closeButton = (ImageView) view.findViewById(R.id.account_dialog_close);
        closeButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        errorTipsView = view.findViewById(R.id.ll_condition_error_tips);
        // conditionItems must be filled before the adapter and the get(realType - 1) lookup below
        // read it.
        conditionItems = new ArrayList<>(3);
        addConditionItems(application.getResources().getStringArray(R.array.guild_setting_gift_condition));

        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.popmenu, null);
        listView = (ListView) menuView.findViewById(R.id.listView);
        listView.setAdapter(new MenuAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // The popup is a fixed width from a dimension and as tall as its content.
        popupWindow = new android.widget.PopupWindow(menuView, getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background set on older platform versions before outside touches and
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With ADJUST_PAN the popup window pans when the soft keyboard opens instead of being
        // resized.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        assignView.setOnClickListener(new ConditionClickListener(this));
        listView.setOnItemClickListener(new ConditionItemClickListener(this));
        popupWindow.setOnDismissListener(new ConditionDismissListener(this));

        // A missing bundle leaves every field at its Java default, so assignType stays 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            sceneId = bundle.getString(KEY_SCENE_ID);
            assignType = bundle.getInt(KEY_ASSIGN_TYPE);
            consumeType = bundle.getInt(KEY_CONSUME_TYPE);
            // Only the matching price field takes the bundle value; for example, type 3 with a
            // price of 50 gives consumePrice 0 and consumePriceForApprove 50, and type 2 zeroes
            // both.
            if (assignType == 1) {
                consumePrice = bundle.getInt(KEY_CONSUME_PRICE);
                consumePriceForApprove = 0;
            } else if (assignType == 2) {
                consumePrice = 0;
                consumePriceForApprove = 0;
            } else if (assignType == 3) {
                consumePrice = 0;
                consumePriceForApprove = bundle.getInt(KEY_CONSUME_PRICE);
            } else {//如果assignType字段非法 默认自动领取
                // Any value other than 1, 2 or 3, including 0 from a missing key, is treated as
                // auto and reads consumePrice.
                assignType = 1;
                consumePrice = bundle.getInt(KEY_CONSUME_PRICE);
                consumePriceForApprove = 0;
            }
            recycleDiscount = bundle.getInt(KEY_RECYCLE_DISCOUNT);
            recycleTime = bundle.getLong(KEY_RECYCLE_TIME);
            applyGuildGiftSuccess = bundle.getBoolean(KEY_APPLY_GUILD_GIFT_SUCCESS, false);
            needShowManualReleaseSuccess = bundle.getBoolean(KEY_NEED_SHOW_MANUAL_RELEASE_SUCCESS, false);
        }
        // applyAssignType swaps 2 and 3, turning the type into a menu position: type 1 gives label
        // index 0, type 2 gives index 2 and type 3 gives index 1. It also resets the input for the
        // swapped value, so the switch below sets it up again by the real type.
        int realType = applyAssignType(assignType);
        assignView.setText(conditionItems.get(realType - 1));
        // After this switch the input follows assignType: enabled with consumePrice for auto,
        // disabled and empty for manual, enabled with consumePriceForApprove for approve.
        switch (assignType) {
            case 1:
                setupValueInput(valueInput, true, consumePrice);
                break;
            case 2:
                setupValueInput(valueInput, false, 0);
                break;
            case 3:
                setupValueInput(valueInput, true, consumePriceForApprove);
                break;
        }
        // After a successful application, close and cancel are hidden, so confirm is the only way
        // onward, and the extra content text is shown.
        if (applyGuildGiftSuccess) {
            closeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            titleView.setText(getString(R.string.guild_gift_apply_success));
            contentView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.settings));
        }
        // Runs after the input setup above, so the focus rule acts on the final enabled state.
        updateInputFocus();
        return view;
    }

    private void updateInputFocus() {
        // Only the manual type gets a non-focusable input, which also makes the requestFocus below
        // fail, so no keyboard focus lands on the disabled field.
        if (assignType == 2) {
            valueInput.setFocusable(false);
            valueInput.setFocusableInTouchMode(false);
        } else {
            valueInput.setFocusable(true);
            valueInput.setFocusableInTouchMode(true);
        }
        valueInput.requestFocus();
    }

    private void setErrorTipsVisible(boolean visible) {
        errorTipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps 2 and 3 and keeps 1, so applying it twice gives back the first value; the input is set
     * up by the argument read as a menu position, where 2 means approve and 3 means manual. Other
     * values come back unchanged with the input untouched.
     */
    private int applyAssignType(int type) {
        switch (type) {
            case 1:
                type = 1;
                setupValueInput(valueInput, true, consumePrice);
                break;
            case 2:
                type = 3;
                setupValueInput(valueInput, true, consumePriceForApprove);
                break;
            case 3:
                type = 2;
                setupValueInput(valueInput, false, 0);
                break;
        }
        return type;
    }

    /**
     * Lists conditionItems in the popup, one row per label, with the row position as its item id.
     */
    final class MenuAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return conditionItems.size();
        }

        @Override
        public final Object getItem(int i) {
            return conditionItems.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows reuse the holder stored in their tag; new rows are inflated and tagged
            // once, so findViewById runs only when a row is first made.
            View rowView = convertView;
            final MenuItemHolder holder;
            if (rowView == null) {
                rowView = LayoutInflater.from(getActivity()).inflate(R.layout.pomenu_item, null);
                holder = new MenuItemHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (MenuItemHolder) rowView.getTag();
            }
            holder.label.setText(conditionItems.get(i));
            return rowView;
        }

        final class MenuItemHolder {

            TextView label;

            public MenuItemHolder(View itemView) {
                label = (TextView) itemView.findViewById(R.id.tv_menu);
            }
        }
    }

    /**
     * Does nothing on a null input. Enabled inputs get the normal background and a delayed
     * keyboard; disabled ones get the greyed background and lose both text and hint.
     */
    private void setupValueInput(EditText valueInput, boolean valueInputEnable, int inputMoney) {
        if (null != valueInput) {
            valueInput.setEnabled(valueInputEnable);
            valueInput.setBackgroundResource(valueInputEnable ? R.drawable.guild_input : R.drawable.guild_label_dis);
            if (valueInputEnable) {
                // Zero means no threshold yet: the field is cleared and shows the hint instead of
                // a literal 0.
                if(0 == inputMoney) {
                    valueInput.setText("");
                    valueInput.setHint(BrivoViaClientApplication.getInstance().getString(R.string.guild_input_contribution));
                    GiftDialogHelper.showKeyboardDelayed(getActivity(), valueInput);
                } else {
                    // The cursor goes after the prefilled number; for 150 the text is "150" and
                    // the selection sits at 3.
                    String value = String.valueOf(inputMoney);
                    valueInput.setText(value);
                    valueInput.setSelection(value.length());
                    GiftDialogHelper.showKeyboardDelayed(getActivity(), valueInput);
                }
            } else {
                // Clearing the text here means a later confirm for the manual type reads an empty
                // string, which onClick accepts for that type.
                valueInput.setText("");
                valueInput.setHint("");
            }
        }
    }

    /**
     * Appends in array order, and that order sets the menu positions applyAssignType relies on.
     */
    private void addConditionItems(String[] items) {
        for (String item : items) {
            conditionItems.add(item);
        }
    }

    /**
     * 设置条件成功后 提示页面
     */
    public static void showSetResultDialog(GuildGiftSetConditionFragment fragment) {
        // The recycle sentence is used only when both recycleDiscount and recycleTime are
        // non-zero; for example, discount 80 with time 0 falls back to the plain success text.
        boolean setRecycle = false;
        switch (fragment.assignType) {
            // Auto result: a dialog with a single right-hand button, shown only while the fragment
            // still has an activity.
            case 1: {
                FragmentActivity activity = fragment.getActivity();
                long recycleTime = fragment.recycleTime;
                int recycleDiscount = fragment.recycleDiscount;
                if (null != activity) {
                    if (recycleDiscount == 0 || recycleTime == 0) {
                        setRecycle = false;
                    } else {
                        setRecycle = true;
                    }
                    CharSequence msg;
                    MessageDialog.Builder autoBuilder = new MessageDialog.Builder(activity).setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips));
                    if (setRecycle) {
                        // Built as alternating colour runs: plain text, the recycle time formatted
                        // as yyyy-MM-dd HH:mm:ss in the highlight colour, plain text, the discount
                        // with a percent sign in the highlight colour, then closing plain text.
                        RichTextBuilder builder = new RichTextBuilder(BrivoViaClientApplication.getInstance());
                        builder.setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_automatic_recycle_confirm))
                                .setColor(R.color.color_fb7217)
                                .append(TimeFormatter.formatDate(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                                .setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_recycle_confirm))
                                .setColor(R.color.color_fb7217)
                                .append(String.valueOf(recycleDiscount) + "%")
                                .setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_automatic_recycle_confirm2));
                        msg = builder.text;
                    } else {
                        msg = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_set_auto_got_success);
                    }
                    MessageDialog dialog = autoBuilder
                            .setContent(msg)
                            .setCloseVisible(false)
                            .clearLeftButton()
                            .enableRightButton()
                            .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know))
                            .setRightButtonAction(new CloseDialogLogger()).create();
                    dialog.show();
                }
                break;
            }
            case 2:
                // The manual type shows a two-button dialog, whose right button opens the storage,
                // only when needShowManualReleaseSuccess was passed in; otherwise a toast is
                // enough.
                if (fragment.needShowManualReleaseSuccess) {
                    FragmentActivity activity = fragment.getActivity();
                    long recycleTime = fragment.recycleTime;
                    int recycleDiscount = fragment.recycleDiscount;
                    // Same non-zero check as for auto; the manual success text is the default and
                    // is replaced by the recycle text when both values are set.
                    if (recycleDiscount == 0 || recycleTime == 0) {
                        setRecycle = false;
                    } else {
                        setRecycle = true;
                    }
                    CharSequence msg = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_set_manual_release_success);
                    MessageDialog.Builder manualBuilder = new MessageDialog.Builder(activity).setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips));
                    if (setRecycle) {
                        RichTextBuilder builder = new RichTextBuilder(BrivoViaClientApplication.getInstance());
                        builder.setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_manual_recycle_confirm))
                                .setColor(R.color.color_fb7217)
                                .append(TimeFormatter.formatDate(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                                .setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_recycle_confirm))
                                .setColor(R.color.color_fb7217)
                                .append(String.valueOf(recycleDiscount) + "%")
                                .setColor(R.color.home_page_720p_text_color_1)
                                .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_manual_recycle_confirm2));
                        msg = builder.text;
                    }
                    MessageDialog dialog = manualBuilder
                            .setContent(msg)
                            .setCloseVisible(false)
                            .clearLeftButton()
                            .setLeftButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know)).setLeftButtonDismiss()
                            .enableRightButton()
                            .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_enter_guild_warehouse))
                            .setRightButtonAction(new OpenStorageOnCloseCallback()).create();
                    dialog.show();
                } else {
                    ToastUtil.showToast(R.string.guild_gift_storage_set_manual_release_success);
                }
                break;
            // The approve result has the same shape as auto, using the approve wording and a
            // DismissDialogLogger on its right button.
            case 3://门槛审核
                FragmentActivity activity = fragment.getActivity();
                long recycleTime = fragment.recycleTime;
                int recycleDiscount = fragment.recycleDiscount;
                if (recycleDiscount == 0 || recycleTime == 0) {
                    setRecycle = false;
                } else {
                    setRecycle = true;
                }
                CharSequence msg = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_set_approve_success);
                MessageDialog.Builder approveBuilder = new MessageDialog.Builder(activity).setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips));
                if (setRecycle) {
                    RichTextBuilder builder = new RichTextBuilder(BrivoViaClientApplication.getInstance());
                    builder.setColor(R.color.home_page_720p_text_color_1)
                            .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_approve_recycle_confirm))
                            .setColor(R.color.color_fb7217)
                            .append(TimeFormatter.formatDate(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                            .setColor(R.color.home_page_720p_text_color_1)
                            .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_recycle_confirm))
                            .setColor(R.color.color_fb7217)
                            .append(String.valueOf(recycleDiscount) + "%")
                            .setColor(R.color.home_page_720p_text_color_1)
                            .append(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_approve_recycle_confirm2));
                    msg = builder.text;
                }
                MessageDialog dialog = approveBuilder
                        .setContent(msg)
                        .setCloseVisible(false)
                        .clearLeftButton()
                        .enableRightButton()
                        .setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know))
                        .setRightButtonAction(new DismissDialogLogger()).create();
                dialog.show();
                break;
        }
    }

    private void dismissSelf() {
        // Dismisses only while attached, so a late call, such as one from a request callback after
        // the fragment has left its activity, does nothing.
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // 设置领取门槛请求
                String contributionStr = valueInput.getText().toString();
                // An empty field blocks confirm for auto and approve, but the manual type always
                // passes because its input is disabled and empty.
                if (TextUtils.isEmpty(contributionStr) && assignType != 2) {
                    setErrorTipsVisible(true);
                    return;
                }
                int contribution = 0;
                // Text that does not fit an int, such as letters or "99999999999", throws
                // NumberFormatException and shows the error tips instead of sending; a negative
                // value like "-5" parses and is sent as is.
                if (assignType != 2) {
                    try {
                        contribution = Integer.parseInt(contributionStr);
                    } catch (NumberFormatException e) {
                        setErrorTipsVisible(true);
                        return;
                    }
                }
                // The loading dialog goes up before the request starts and is not hidden on this
                // path.
                UiHelper.showDialog(progressDialog);
                JSONObject jsonCondition = new JSONObject();
                try {
                    // The manual type always sends a contribution of 0, whatever the field holds.
                    if (assignType == 2) {
                        jsonCondition.put("contribution", 0);
                    } else {
                        jsonCondition.put("contribution", contribution);
                    }
                } catch (JSONException e) {
                }
                // The request carries the raw assignType (1, 2 or 3), not the menu position, along
                // with sceneId from the arguments.
                GuildGiftRequests.getInstance().setApplyCondition(sceneId, assignType, jsonCondition, new ConditionRequestCallback(this));
                break;
            case R.id.account_dialog_close:
            case R.id.btn_cancel:
                // The soft keyboard is hidden before dismissing, because it may still be open from
                // the delayed show in setupValueInput.
                ToastUtil.hideSoftInput(getActivity(), valueInput.getWindowToken());
                dismissSelf();
                break;
        }
    }
}
