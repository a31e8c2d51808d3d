/*
 * A dialog that asks how many units of a guild gift to apply for. It shows the remaining stock,
 * the cost (number times unit price) and the contribution available, and turns the confirm button
 * on only when the cost is affordable. newInstance stores an arguments bundle, which onCreateView
 * reads into fields before it builds the rich-text display through updateApplyInfo. Confirm parses
 * the input, shows a loading dialog and sends GuildGiftRequests.applyGift with a listener that
 * holds this fragment. The static helpers let outside classes reach private state, and
 * showSetConditionDialog passes a result bundle on to a GuildGiftSetConditionFragment.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import unnamed.ColorClickableSpan;
import unnamed.RichTextBuilder;
import unnamed.GuildGiftApplyTextWatcher;
import unnamed.GuildGiftApplyDismissCallback;
import unnamed.GuildGiftApplyRequestListener;
import unnamed.GuildGiftApplyGuildCallback;
import unnamed.GuildGiftRequests;
import unnamed.GiftDialogHelper;
import unnamed.GuildInfoManager;
import unnamed.SpinningDialog;
import unnamed.AppUtils;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UiHelper;

public class GuildGiftApplyInputDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private Button confirmButton;
    private TextView contentText;
    private EditText numberInput;
    private TextView recycleGiftInfo;
    private LinearLayout errorTipsLayout;
    private TextView errorTips;
    /**
     * Read from the "gift_id" argument, then sent with the apply request and passed as "sceneId"
     * to the condition dialog.
     */
    private String giftId;
    /**
     * Available contribution, compared against the computed cost in updateApplyInfo;
     * setContribution can replace it after creation.
     */
    private int contribution;
    private int surplusAmount;
    private long recycleTime;
    private int consumePrice;
    private int recycleDiscount;
    /**
     * Starts at 0, so the first render shows a cost of 0 with confirm disabled; it is later set by
     * setApplyNumber or by parsing on confirm.
     */
    private int applyNumber = 0;
    private SpinningDialog progressDialog;

    /**
     * Stores the number and returns it, without redrawing; refreshApplyInfo must be called for the
     * display and button state to follow.
     */
    public static int setApplyNumber(GuildGiftApplyInputDialogFragment fragment, int applyNumber) {
        fragment.applyNumber = applyNumber;
        return applyNumber;
    }

    public static EditText getNumberInput(GuildGiftApplyInputDialogFragment fragment) {
        return fragment.numberInput;
    }

    /**
     * Hands this fragment, the context and the game id to a callback that GuildInfoManager calls
     * with the guild id.
     */
    public static void requestGuildInfo(GuildGiftApplyInputDialogFragment fragment, Context context, int gameId) {
        GuildInfoManager.getInstance().getGuildId(new GuildGiftApplyGuildCallback(fragment, context, gameId));
    }

    // 申请成功后弹出设置领取条件的对话框
    public static void showSetConditionDialog(GuildGiftApplyInputDialogFragment fragment, Bundle result) {
        // A null result shows nothing.
        if (result != null) {
            // Combines the server's consume and assign values from the result with this dialog's
            // own recycle settings, and marks both success flags true.
            Bundle conditionArgs = new Bundle();
            conditionArgs.putString("sceneId", fragment.giftId);
            conditionArgs.putInt("consumeType", result.getInt("consumeType"));
            conditionArgs.putInt("consumePrice", result.getInt("consumePrice"));
            conditionArgs.putInt("assignType", result.getInt("assignType"));
            conditionArgs.putInt("recycleDiscount", fragment.recycleDiscount);
            conditionArgs.putLong("recycleTime", fragment.recycleTime);
            conditionArgs.putBoolean("needShowManualReleaseSuccess", true);
            conditionArgs.putBoolean("applyGuildGiftSuccess", true);
            BaseDialogFragment conditionFragment = GuildGiftSetConditionFragment.newInstance(conditionArgs);
            // Shares this dialog's result listener, so the outcome of the condition step reaches
            // the same receiver.
            conditionFragment.setResultListener(fragment.getResultListener());
            conditionFragment.showInActivity(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
        }
    }

    public static void showErrorTips(GuildGiftApplyInputDialogFragment fragment, CharSequence tips) {
        // Does nothing before the view exists or when tips is null.
        if (fragment.errorTipsLayout != null && fragment.errorTips != null && tips != null) {
            fragment.setErrorTipsVisible(true);
            fragment.errorTips.setText(tips);
        }
    }

    public static void notifyMessage(String message) {
        AppUtils.switchToTabWithParams("common", -1, message, null);
    }

    public static int setContribution(GuildGiftApplyInputDialogFragment fragment, int contribution) {
        fragment.contribution = contribution;
        return contribution;
    }

    public static void refreshApplyInfo(GuildGiftApplyInputDialogFragment fragment) {
        fragment.updateApplyInfo();
    }

    public static SpinningDialog getProgressDialog(GuildGiftApplyInputDialogFragment fragment) {
        return fragment.progressDialog;
    }

    public static void dismissDialog(GuildGiftApplyInputDialogFragment fragment) {
        fragment.closeDialog();
    }

    /**
     * Expected keys: "gift_id", "consume_price", "contribution", "surplusAmount", "recycleTime"
     * and "recycleDiscount", read in onCreateView, plus "game_id", read when confirm is pressed.
     */
    public static GuildGiftApplyInputDialogFragment newInstance(Bundle args) {
        GuildGiftApplyInputDialogFragment fragment = new GuildGiftApplyInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();
        View rootView = inflater.inflate(R.layout.guild_gift_apply_gift_dialog_input, null);

        TextView titleView = (TextView) rootView.findViewById(R.id.account_dialog_title);
        titleView.setText(getString(R.string.guild_gift_tips));

        numberInput = (EditText) rootView.findViewById(R.id.edt_number);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        recycleGiftInfo = (TextView) rootView.findViewById(R.id.tv_recycle_gift_info);
        errorTipsLayout = (LinearLayout) rootView.findViewById(R.id.layout_error_tips);
        errorTips = (TextView) rootView.findViewById(R.id.tv_error_tips);

        rootView.findViewById(R.id.account_dialog_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // Created once per view; it is shown on confirm, and getProgressDialog exposes it to other
        // code.
        progressDialog = UiHelper.createLoadingDialog(getActivity(), application.getString(R.string.wait_check_post));
        // The watcher holds this fragment, so edits to the input can feed back into applyNumber
        // and the display.
        numberInput.addTextChangedListener(new GuildGiftApplyTextWatcher(this));

        // Without arguments every field keeps its default of 0 or null.
        Bundle args = getArguments();
        if (args != null) {
            giftId = args.getString("gift_id");
            consumePrice = args.getInt("consume_price");
            contribution = args.getInt("contribution");
            surplusAmount = args.getInt("surplusAmount");
            recycleTime = args.getLong("recycleTime");
            recycleDiscount = args.getInt("recycleDiscount");
        }

        // 回收信息
        if (recycleDiscount != 0 || recycleTime != 0){
            // Built only when the recycle time or discount is non-zero; for example, a discount of
            // 30 is shown as "30%", with the time formatted as yyyy-MM-dd HH:mm:ss.
            RichTextBuilder mRichTextBuilder = new RichTextBuilder(getActivity());
            mRichTextBuilder.setColor(R.color.color_999999)
                    .append(application.getString(R.string.guild_gift_recycle))
                    .setColor(R.color.color_fb7217)
                    .append(TimeFormatter.formatDate(recycleTime, "yyyy-MM-dd HH:mm:ss"))
                    .setColor(R.color.color_999999)
                    .append(application.getString(R.string.guild_gift_recycle1))
                    .setColor(R.color.color_fb7217)
                    .append(String.valueOf(recycleDiscount)+"%")
                    .setColor(R.color.color_999999)
                    .append(application.getString(R.string.contribution_guild));
            // This is the only place the recycle line is made visible; otherwise it keeps its
            // layout default.
            recycleGiftInfo.setVisibility(View.VISIBLE);
            recycleGiftInfo.setText(mRichTextBuilder.text);
        }

        // First render, with applyNumber still 0.
        updateApplyInfo();
        return rootView;
    }

    private void updateApplyInfo() {
        // Guard against calls made before onCreateView has bound the views, such as through
        // refreshApplyInfo.
        if (contentText == null || numberInput == null) {
            return;
        }

        // The 1L makes the multiplication long; 100000 units at 50000 each give 5000000000, which
        // would overflow int.
        long consumeValue = 1L * applyNumber * consumePrice;

        // 设置内容文本
        RichTextBuilder mRichTextBuilder = new RichTextBuilder(getActivity());
        // Three lines in turn: remaining stock, cost of this application and available
        // contribution, each value in the highlight colour.
        mRichTextBuilder.setColor(R.color.home_page_720p_text_color_1)
                .append(application.getString(R.string.guild_gift_apply_remain))
                .setColor(R.color.oringe)
                .append(String.valueOf(surplusAmount))
                .appendChar('\n')
                .setColor(R.color.home_page_720p_text_color_1)
                .append(application.getString(R.string.guild_gift_apply_consume))
                .setColor(R.color.oringe)
                .append(String.valueOf(consumeValue))
                .appendChar('\n')
                .setColor(R.color.home_page_720p_text_color_1)
                .append(application.getString(R.string.guild_gift_available_contribution))
                .setColor(R.color.oringe)
                .append(String.valueOf(contribution));
        contentText.setText(mRichTextBuilder.text);

        // 错误提示
        if (consumeValue > contribution) {
            setErrorTipsVisible(true);
            if(errorTipsLayout != null && errorTips != null){
                // Without a link movement method the clickable span receives no taps.
                errorTips.setMovementMethod(LinkMovementMethod.getInstance());
                String content = getString(R.string.guild_gift_contribution_not_enough);
                SpannableString ss = new SpannableString(content);

                final ColorClickableSpan clickableSpan = new ColorClickableSpan(getActivity(), ss.toString(),
                        getResources().getColor(R.color.main_page_open_test_special_text_color), new GuildGiftApplyDismissCallback(this));
                // Only the text from offset 19 to the end of the message is clickable; a click
                // goes to GuildGiftApplyDismissCallback.
                ss.setSpan(clickableSpan, 19, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                errorTips.setText(ss);
            }
            confirmButton.setEnabled(false);
        } else if (consumeValue == 0) {
            setErrorTipsVisible(false);
            confirmButton.setEnabled(applyNumber > 0);
        } else {
            setErrorTipsVisible(false);
            confirmButton.setEnabled(true);
        }

        // The keyboard is requested again after every refresh.
        GiftDialogHelper.showKeyboardDelayed(getActivity(), numberInput);
    }

    private void setErrorTipsVisible(boolean visible) {
        if(errorTipsLayout != null && errorTips != null){
            // GONE rather than INVISIBLE, so a hidden tip takes up no space.
            errorTipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_dialog_close:
            case R.id.btn_cancel:
                closeDialog();
                break;
            case R.id.btn_confirm:
                // The game id is read only at click time and goes to the request listener.
                int gameId = getArguments().getInt("game_id");

                final String numberStr = this.numberInput.getText().toString();
                // Empty input or anything with a non-digit character, such as "-3" or "1.5", gets
                // the validation toast and sends no request.
                if (!TextUtils.isEmpty(numberStr) && TextUtils.isDigitsOnly(numberStr)) {
                    // isDigitsOnly accepts any length of digits, so a string beyond int range
                    // is answered with the validation toast.
                    try {
                        applyNumber = Integer.valueOf(numberStr);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(R.string.guild_gift_input_apply_gift_number_validator);
                        break;
                    }

                    // The loading dialog is shown before the request goes out.
                    UiHelper.showDialog(progressDialog);

                    GuildGiftRequests.getInstance();
                    GuildGiftRequests.applyGift(giftId, applyNumber, new GuildGiftApplyRequestListener(this, gameId));
                } else {
                    ToastUtil.showToast(R.string.guild_gift_input_apply_gift_number_validator);
                }
                break;
            default:
                break;
        }
    }

    private void closeDialog() {
        // Skips everything once the fragment is detached; the keyboard is hidden before dismiss so
        // it does not outlive the dialog.
        if (isAdded() && getActivity() != null) {
            ToastUtil.hideKeyboard(getActivity(), numberInput.getWindowToken());
            dismiss();
        }
    }
}
