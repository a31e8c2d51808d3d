/*
 * Lets the user edit a free-text complaint supplement, prefilled from the "content" argument, and
 * publishes the text through the "im_complain_content_changed" notification that ComplainFragment
 * listens for. The text watcher compares the current text with originalContent so the save action
 * in the header shows only while something differs. Back navigation passes through confirmDiscard,
 * which opens a give-up dialog while unsaved edits exist. Both onHeaderReady and discardAndGoBack
 * set submitted before onBackPressed, so the dialog does not reappear while the fragment closes.
 */
package cn.brivovia.im.biz.complain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.im.biz.IMFragmentWrapper;

import jiuyou.gx.R;

import unnamed.ComplainEditCallback;
import unnamed.DisplayUtils;
import unnamed.MessageDialog;
import unnamed.SpinningDialog;

public class ComplainEditFragment extends IMFragmentWrapper implements TextWatcher {
    private EditText editText;
    /**
     * Once true, confirmDiscard stops prompting; nothing here resets it.
     */
    private boolean submitted;
    /**
     * Baseline for change detection; never null, since a missing argument becomes "".
     */
    private String originalContent = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.isAdded()) {
            this.editText = (EditText) this.findViewById(R.id.edit_complain);
            this.setSubTitle(this.getString(R.string.save));
            // The watcher is registered before setText below, so that setText already fires
            // onTextChanged; the text then equals originalContent and the header is hidden.
            editText.addTextChangedListener(this);
            editText.requestFocus();
            DisplayUtils.showKeyboard(this.getActivity(), this.editText);

            // A null argument is normalized to "" so the equals checks in onTextChanged and
            // confirmDiscard compare against a real string.
            this.originalContent = this.getBundleArguments().getString("content") == null ? "" : getBundleArguments().getString("content");
            this.editText.setText(this.originalContent);

            if (editText.getText().toString().trim().length() == 0) {
                this.setHeaderVisible(false);
            } else {
                // Puts the cursor after the prefilled text, e.g. content "abc" gives selection 3.
                editText.setSelection(editText.getText().length());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView and reused, so inflation and header setup
        // happen only once per fragment.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.complain_edit_fragment, null);
            this.initHeaderBar(R.id.layout_header_bar, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onHeaderReady() {
        SpinningDialog spinningDialog = new SpinningDialog(getActivity(), null, false);
        spinningDialog.showWithAnimation();

        Bundle bundle = new Bundle();
        bundle.putString("content", this.editText.getText().toString());
        // The untrimmed text is sent, so leading or trailing spaces reach the receiver as typed.
        sendNotification("im_complain_content_changed", bundle);

        spinningDialog.dismissWithAnimation();
        // Must be set before onBackPressed so confirmDiscard, reached from the back handlers, lets
        // the exit through without a dialog.
        this.submitted = true;
        this.onBackPressed();
    }

    @Override
    public final void onHeaderBackClicked() {
        // When the dialog is shown the back click is consumed and the screen stays open.
        if (!this.confirmDiscard()) {
            super.onHeaderBackClicked();
        }
    }

    @Override
    public boolean goBack() {
        // Returning true marks the back event as handled while the dialog is up.
        return !this.confirmDiscard() ? super.goBack() : true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard opened in onViewCreated.
        this.hideKeyboard();
    }

    // The user gave up the edits: leave without publishing, and without asking again.
    public final void discardAndGoBack() {
        this.submitted = true;
        this.onBackPressed();
    }

    // Shows a discard confirmation when there are unsaved edits; returns true if it was shown.
    private boolean confirmDiscard() {
        boolean shouldConfirm = false;
        // Exact comparison: original "a" and current "a " counts as an edit and prompts.
        if (!submitted && !this.editText.getText().toString().equals(this.originalContent)) {
            shouldConfirm = true;
            new MessageDialog.Builder(this.getActivity())
                    .hideTitleBar()
                    .setContent(this.getString(R.string.complain_edit_warn))
                    .setRightButtonVisible(true)
                    .clearLeftButton()
                    .setLeftButtonText(this.getString(R.string.cancel))
                    .setRightButtonText(this.getString(R.string.give_up))
                    .setLeftButtonDismiss()
                    .setRightButtonAction(new ComplainEditCallback(this))
                    .create()
                    .show();
        }
        return shouldConfirm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing and then deleting back to the original text hides the save action again.
        this.setHeaderVisible(!this.editText.getText().toString().equals(this.originalContent));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
