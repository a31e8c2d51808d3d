/*
 * Editor for a guild notice of at most 50 characters, used both to write a new notice and to edit
 * an existing one. The starting text comes from the "content" argument, or else from a saved
 * draft; "is_edit_model" switches the title and button text. Sending checks the length and the
 * network, then asks for the guild id with a NoticeSubmitGuildIdListener that carries the text.
 * When the request finishes, the draft is cleared, a "guild_notice_send_success" notification with
 * the edit flag and the text is posted, and the screen closes. Back presses and failed requests
 * save a draft only when writing a new notice.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.ErrorMessages;
import unnamed.GuildEditNoticeCallback;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.RichTextBuilder;
import unnamed.SettingsManager;
import unnamed.ToastUtil;

public class GuildEditNoticeFragment extends GuildBaseFragment implements TextWatcher, View.OnClickListener,
        RequestManager.RequestListener {
    /**
     * From the "is_edit_model" argument; when true, drafts are never written.
     */
    boolean editMode;
    private Button sendButton;
    private EditText contentInput;
    private TextView countView;
    private SubToolBar toolBar;
    /**
     * From the "noticeId" argument; zero when the argument is missing.
     */
    long noticeId;
    /**
     * Trimmed text of the last send attempt; posted with the success notification.
     */
    private String pendingContent;

    public GuildEditNoticeFragment() {
    }

    // Accessors used by the tool bar callback.
    public static EditText getContentInput(GuildEditNoticeFragment fragment) {
        return fragment.contentInput;
    }

    public static void saveDraftFor(GuildEditNoticeFragment fragment) {
        fragment.saveDraft();
    }

    public static SubToolBar getToolBar(GuildEditNoticeFragment fragment) {
        return fragment.toolBar;
    }

    private void saveDraft() {
        // Drafts belong to the new-notice flow only, so editing an existing notice never
        // overwrites them.
        if (!this.editMode) {
            String messageContent = this.contentInput.getText().toString().trim();
            // A blank input stores an empty string, so a stale draft is replaced rather than kept.
            if (messageContent.length() > 0) {
                SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_notice_data", messageContent);
            } else {
                SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_notice_data", "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once and reused when the fragment recreates its view.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_edit_notice_page, null);
            this.toolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
            this.toolBar.listener = new GuildEditNoticeCallback(this);
            this.toolBar.setTitle(this.app.getString(R.string.guild_notice));
            this.toolBar.setMoreVisible(true);
            this.toolBar.hideImMessage();
            this.contentInput = (EditText) this.contentView.findViewById(R.id.et_notice);
            this.contentInput.addTextChangedListener(this);
            this.sendButton = (Button) this.findViewSafe(R.id.btn_send_notice);
            this.sendButton.setOnClickListener(this);
            this.setStateView((NGStateView) this.findViewSafe(R.id.special_container));
            this.countView = (TextView) this.contentView.findViewById(R.id.tv_prompt_text_count);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String savedData = null;
        Bundle args = this.getBundleArguments();
        // Without arguments, editMode stays false and the saved draft is used.
        if (args != null) {
            savedData = args.getString("content");
            this.editMode = args.getBoolean("is_edit_model", false);
            this.noticeId = args.getLong("noticeId");
        }
        // Shows 0/50 at first; setText below fires onTextChanged, which updates the count again.
        this.updateCount("");
        // An explicit "content" argument wins over the draft; an empty one falls back to the
        // draft.
        if (savedData == null || savedData.length() <= 0) {
            savedData = SettingsManager.getInstance().getPreferences().getString("prefs_key_guild_notice_data", "");
        }
        savedData = savedData.trim();
        int savedDataLength = savedData.length();
        if (savedDataLength > 0) {
            this.contentInput.setText(savedData);
            // The cursor goes to the end but never past 50, e.g. a 60-character draft puts it at
            // 50.
            this.contentInput.setSelection(savedDataLength > 50 ? 50 : savedDataLength);
            this.sendButton.setEnabled(true);
        } else {
            this.sendButton.setEnabled(false);
        }
        if (this.editMode) {
            this.toolBar.setTitle(this.getString(R.string.guild_edit_notice));
            this.sendButton.setText(R.string.guild_sure_to_edit);
        } else {
            this.toolBar.setTitle(this.getString(R.string.guild_send_notice));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled on the raw length, so whitespace-only text enables the button; sending trims and
        // rejects it.
        if (s.length() > 0) {
            this.sendButton.setEnabled(true);
        } else {
            this.sendButton.setEnabled(false);
        }
        this.updateCount(s);
    }

    private void updateCount(CharSequence s) {
        // Counts untrimmed characters and renders "n/50" with n in one colour and the rest in
        // another.
        this.countView.setText(new RichTextBuilder(this.app).setColor(R.color.toast_content_text_second_color).append((CharSequence) String.valueOf(s.length())).setColor(R.color.black_disabled).append((CharSequence) "/").append((CharSequence) "50").text);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_notice:
                final String content = this.contentInput.getText().toString().trim();
                // Stored before validation, so it reflects this attempt even if the checks below
                // reject it.
                this.pendingContent = content;
                if (content.length() == 0) {
                    ToastUtil.showToast(R.string.guild_notice_empty_content);
                } else if (content.length() > 50) {
                    ToastUtil.showToast(R.string.guild_notice_more_content);
                } else if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                    ToastUtil.showToast(R.string.network_fail);
                } else {
                    this.sendMessageForResult("guild_info_get_id", null, new NoticeSubmitGuildIdListener(this, content));
                }
                // The keyboard is hidden on every branch, including rejected input.
                ToastUtil.hideSoftInput(this.getActivity(), this.contentInput.getWindowToken());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        this.contentInput.setText("");
        SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_notice_data", "");
        Bundle params = new Bundle();
        // The edit flag goes under EXTRA_SEND_CONTENT and the text under EXTRA_SEND_TIME;
        // GuildNoticeFragment.onNotify reads them with the same keys.
        params.putBoolean(GuildNoticeFragment.EXTRA_SEND_CONTENT, this.editMode);
        params.putString(GuildNoticeFragment.EXTRA_SEND_TIME, this.pendingContent);
        this.getEnvironment().sendNotification(Notification.obtain("guild_notice_send_success", params));
        // Skips the back press when the fragment is no longer attached.
        if (this.isAdded()) {
            this.onBackPressed();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int subCode, String errorMessage) {
        String notice = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        // A mapped message is shown as a toast; otherwise the state view switches to ERROR. Either
        // way the typed text is saved as a draft.
        if (!TextUtils.isEmpty(notice)) {
            ToastUtil.showMessage(notice);
        } else {
            this.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
        this.saveDraft();
    }

    @Override
    public boolean goBack() {
        // Saves before leaving so a new notice typed here can be restored next time.
        this.saveDraft();
        return super.goBack();
    }
}
