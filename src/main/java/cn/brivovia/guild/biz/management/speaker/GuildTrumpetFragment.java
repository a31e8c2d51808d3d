/*
 * Lets a guild member write a short broadcast message, pick target groups on a separate selection
 * page, and send it after a confirmation dialog. onCreateView gets the guild id through a
 * framework message and asks the shared GuildTrumpetManager for trumpet info; the counters it uses
 * come in through public setters. Unsent text is kept as a draft under one preferences key: goBack
 * and storeDraft write it, onResume reads it back, and clearContent empties both the editor and
 * the key. The send button checks targets and the remaining count before showing the dialog, and
 * sendSpeaker validates text and network before handing group ids to the manager.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.SettingsManager;
import unnamed.RichTextBuilder;
import unnamed.MessageDialog;
import unnamed.TrumpetFragmentCallback;
import unnamed.TrumpetCountCallback;
import unnamed.TrumpetSendCallback;
import unnamed.TrumpetConfirmListener;
import unnamed.GuildTrumpetManager;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.Logger;
import unnamed.ToastUtil;

public class GuildTrumpetFragment extends GuildBaseFragment implements TextWatcher, View.OnClickListener, INotify {

    /**
     * Remaining number of sends. It stays 0 until setRemainSendCount is called, and while it is 0
     * or less the send button only shows a toast.
     */
    private int remainSendCount;
    /**
     * Contribution cost shown in the tips row and in the confirm text. At 0 the tips row is hidden
     * and the confirm text without a count is used.
     */
    private int contributionCount;

    /**
     * Zero until the guild-id result arrives, and sendSpeaker does nothing while it is not
     * positive.
     */
    long guildId;

    /**
     * Targets chosen on the selection page. The list is passed to that page as "target_list" and
     * replaced by its "targets_selected" result, and each item's groupId goes into the send
     * request.
     */
    List<TrumpetSelectListInfo> targetList = new ArrayList<TrumpetSelectListInfo>();
    private SubToolBar toolBar;

    private EditText contentEditText;
    private RelativeLayout tipsLayout;
    private TextView promptInfo;
    private TextView promptTextCount;
    private Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only on the first call, so a recreated view reuses them
        // and the guild-id request runs once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_trumpet_page, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new TrumpetFragmentCallback(this);
            toolBar.setTitle(app.getString(R.string.trumpet));
            toolBar.hideImMessage();

            {
                contentView.findViewById(R.id.rl_guild_speaker_layout).setOnClickListener(this);
                contentView.findViewById(R.id.rl_speaker_layout).setOnClickListener(this);
                sendButton = (Button) contentView.findViewById(R.id.btn_send_speaker);
                sendButton.setOnClickListener(this);
                //tips layout
                tipsLayout = (RelativeLayout) findViewSafe(R.id.rl_tips_layout);
                promptInfo = (TextView) contentView.findViewById(R.id.tv_prompt_info);
                promptTextCount = (TextView) contentView.findViewById(R.id.tv_prompt_text_count);
                contentEditText = (EditText) contentView.findViewById(R.id.et_speaker_content);
                // Shows "0/100" and disables sending before any text is typed.
                updateTextCount("");
                sendButton.setEnabled(false);


                // The fragment is its own TextWatcher, so onTextChanged keeps the button state and
                // the counter in step with the editor.
                contentEditText.addTextChangedListener(this);

                // The manager calls need the guild id, so they run inside this asynchronous
                // result. A null bundle or a non-positive id skips them and leaves guildId at 0.
                // The callback is registered before the request is made.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            long guildId = bundle.getLong("guildId");
                            GuildTrumpetFragment.this.guildId = guildId;
                            GuildTrumpetManager manager = GuildTrumpetManager.getInstance();
                            TrumpetCountCallback callback = new TrumpetCountCallback(GuildTrumpetFragment.this);
                            if (guildId > 0L) {
                                manager.addCallback(callback);
                                GuildTrumpetManager.requestTrumpetInfo(guildId, manager);
                            }
                        }
                    }
                });
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setRemainSendCount(int remainSendCount) {
        this.remainSendCount = remainSendCount;
    }

    public void setContributionCount(int contributionCount) {
        this.contributionCount = contributionCount;
    }

    public SubToolBar getToolBar() {
        return toolBar;
    }

    public void storeDraft() {
        saveDraft();
    }

    /**
     * With contributionCount 5 the tips row becomes visible and the prompt string is formatted
     * with 5. With 0 or less the row is removed from the layout.
     */
    public void refreshTipsLayout() {
        if (contributionCount > 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            promptInfo.setText(String.format(app.getString(R.string.guild_contribution_prompt_info), contributionCount));
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored draft as well as the editor, so the next onResume finds nothing to
     * restore.
     */
    public void clearContent() {
        contentEditText.setText("");
        SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_speaker_data", "");
    }

    /**
     * A non-empty stored draft overwrites whatever the editor holds. Otherwise restoreDraft
     * re-applies the editor's own trimmed text.
     */
    @Override
    public void onResume() {
        super.onResume();
        String draftContent = SettingsManager.getInstance().getPreferences().getString("prefs_key_guild_speaker_data", "").trim();
        if (draftContent.length() > 0) {
            contentEditText.setText(draftContent);
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
            restoreDraft();
        }
    }

    /**
     * Builds "n/100" from the untrimmed length. For example, 12 characters give "12" after the
     * first setColor and "/100" after the second. The 100 matches the limit checked in
     * sendSpeaker.
     */
    private void updateTextCount(CharSequence s) {
        int currentLength = s.length();
        SpannableStringBuilder countText = new RichTextBuilder(app).setColor(R.color.comment_dialog_btn_color).append(String.valueOf(currentLength)).setColor(R.color.black_disabled)
                .append("/").append("100").text;
        promptTextCount.setText(countText);
    }

    /**
     * Text is trimmed before it is stored, so whitespace-only input stores an empty string and
     * counts as no draft on the next onResume.
     */
    public void saveDraft() {
        String content = contentEditText.getText().toString().trim();
        if (content.length() > 0) {
            SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_speaker_data", content);
        } else {
            SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_speaker_data", "");
        }
    }

    /**
     * Rewrites the editor with its trimmed text, moves the caret to the end and enables sending.
     * For example, "  hi " becomes "hi" with the caret at 2. Empty text leaves the button
     * unchanged.
     */
    final void restoreDraft() {
        String content = contentEditText.getText().toString().trim();
        int length = content.length();
        if (length > 0) {
            contentEditText.setText(content);
            contentEditText.setSelection(length);
            sendButton.setEnabled(true);
        }
    }

    public void sendSpeaker() {

        // Checks run on the trimmed text, so whitespace-only input, which onTextChanged accepts,
        // is rejected here with a toast.
        String trumpetContent = contentEditText.getText().toString().trim();
        if (trumpetContent.length() == 0) {
            ToastUtil.showText("消息内容不能为空");
            return;
        }

        if (trumpetContent.length() > 100) {
            ToastUtil.showText("消息内容不能超过100个字符");
            return;
        }

        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showTextRes(R.string.network_fail);
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray();
            // The array holds only group ids, in targetList order.
            int size = targetList.size();
            for (int i = 0; i < size; i++) {
                jsonArray.put(i, targetList.get(i).groupId);
            }
            GuildTrumpetManager manager = GuildTrumpetManager.getInstance();
            long currentGuildId = guildId;
            // The callback is registered and the request sent only when the id is positive.
            // Otherwise nothing is sent and no message is shown.
            TrumpetSendCallback callback = new TrumpetSendCallback(this);
            if (currentGuildId > 0L) {
                manager.addCallback(callback);
                GuildTrumpetManager.sendTrumpet(currentGuildId, trumpetContent, jsonArray, manager);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The current targets go to the selection page so it can pre-mark them. Its result
            // replaces targetList and the names label.
            case R.id.rl_guild_speaker_layout: {
                hideKeyboard();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("target_list", (ArrayList) targetList);
                startFragmentForResult(GuildTrumpetSelectListFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // instanceof is false for null, so a null result keeps the previous list,
                        // and the label is still rebuilt from it.
                        if (bundle instanceof Bundle) {
                            targetList.clear();
                            targetList = bundle.getParcelableArrayList("targets_selected");

                        }
                        // Joins the names with commas, so targets "A" and "B" give "A,B".
                        String targetNames = "";
                        int size = targetList.size();
                        for (int i = 0; i < size; i++) {
                            TrumpetSelectListInfo item = targetList.get(i);
                            if (targetNames.equals("")) {
                                targetNames = item.name;
                            } else {
                                targetNames = targetNames + "," + item.name;
                            }
                            Logger.d("TargetNames>>>>" + targetNames);
                        }

                        TextView targetTextView = (TextView) findViewSafe(R.id.tv_speaker_targets_name);

                        targetTextView.setText(targetNames);

                        // Re-applies the editor text with the caret at the end after returning
                        // from the selection page.
                        restoreDraft();

                    }
                });

            }
            break;
            // Example: with one target, remainSendCount 2 and contributionCount 5, the dialog
            // opens with text formatted with 5. With remainSendCount 0 a toast appears and no
            // dialog. The keyboard is hidden in both cases, but not when no target is chosen.
            case R.id.btn_send_speaker: {
                if (targetList.size() == 0) {
                    ToastUtil.showTextRes(R.string.guild_trumpet_no_empty);
                } else {
                    if (remainSendCount > 0) {
                        if (contributionCount > 0) {
                            showConfirmDialog(String.format(getString(R.string.guild_trumpet_confirm_content), contributionCount));
                        } else {
                            showConfirmDialog(getString(R.string.guild_trumpet_no_count_confirm_content));
                        }
                    } else {
                        ToastUtil.showTextRes(R.string.guild_trumpet_remain_send_count);
                    }

                    hideKeyboard();
                }
            }
            break;

        }
    }

    /**
     * Cancel and outside-cancel are disabled. The left button only dismisses, and the right
     * button's action is delegated to TrumpetConfirmListener.
     */
    private void showConfirmDialog(String content) {

        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        MessageDialog dialog;
        builder.setTitle(getActivity().getString(R.string.dialog_title_brivovia_office)).setCloseVisible(true).disableCancel().disableOutsideCancel();

        builder.setContent(content).setLeftButtonText(getString(R.string.guild_trumpet_left_title)).setLeftButtonDismiss();
        builder.setRightButtonText(getString(R.string.confirm)).setRightButtonAction(new TrumpetConfirmListener(this));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any non-empty text, even spaces alone, enables the button, and the counter is updated on
     * every change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        updateTextCount(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Saves the draft before leaving so onResume can restore it on return.
     */
    @Override
    public boolean goBack() {
        saveDraft();
        return super.goBack();
    }

    /**
     * The manager is a singleton that the selection page also uses, and that page calls
     * clearCallbacks in its own onDestroy too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GuildTrumpetManager.getInstance().clearCallbacks();
    }
}
