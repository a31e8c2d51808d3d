/*
 * Fragment that asks the user for a page number to jump to. onCreateView builds the views once,
 * reusing the cached contentView, and wires the input, the cancel and confirm buttons, and the
 * keyboard-aware layout. onViewCreated switches the window to resize mode, shows the keyboard and
 * fills the views from the arguments; onHiddenChanged fills them again. Confirm parses and clamps
 * the number, stores a result bundle with code 2 and the page, records a stat, hides the keyboard
 * and goes back. Cancel stores code 1 instead.
 */
package cn.brivovia.library.uilib.generic;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.ForumBaseFragment;
import cn.brivovia.library.stat.StatInfo;

import jiuyou.gx.R;

import unnamed.JumpDialogEditorActionListener;
import unnamed.JumpDialogKeyboardListener;
import unnamed.JumpDialogTouchBlocker;
import unnamed.Logger;
import unnamed.StatReporter;
import unnamed.ToastUtil;

public class JumpDialog extends ForumBaseFragment {
    /**
     * Argument keys; the total is read with getInt, and the current page and its label text are
     * read with getString.
     */
    public static String totalPageCountKey = "totalPageCount";
    public static String currentPageCountKey = "currentPageCount";
    public static String currentPageTextKey = "currentPageText";
    private int totalPageCount;
    private InputMethodLinearLayout inputLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView persists across view recreation, so inflation and listener wiring happen
        // only the first time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_jump_page, null);
            contentView.setOnTouchListener(new JumpDialogTouchBlocker(this));

            pageInput = (EditText) findViewSafe(R.id.editText);
            pageInput.setOnEditorActionListener(new JumpDialogEditorActionListener(this));

            final ButtonClickListener btnClickListener = new ButtonClickListener();
            cancelButton = (Button) findViewSafe(R.id.btn_messagebox1);
            cancelButton.setOnClickListener(btnClickListener);
            cancelButton.setTag(this);
            confirmButton = (Button) findViewSafe(R.id.btn_messagebox2);
            confirmButton.setOnClickListener(btnClickListener);
            confirmButton.setTag(this);

            inputLayout = ((InputMethodLinearLayout) findViewSafe(R.id.input_layout));
            inputLayout.listener = new JumpDialogKeyboardListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resize mode lets the window shrink for the keyboard so the input layout can react to its
        // height change.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ToastUtil.showSoftInput(getActivity());
        refreshPageInfo();
    }

    private void refreshPageInfo() {
        // Read on every refresh, so a new arguments bundle takes effect when the fragment is shown
        // again.
        totalPageCount = getBundleArguments().getInt(totalPageCountKey);
        currentPageLabel = (TextView) findViewSafe(R.id.current_tv);
        currentPageLabel.setText(getBundleArguments().getString(currentPageTextKey));

        // Concatenating with "" gives a non-null String, so the setSelection(length) call below
        // always has a length to use.
        final String currentPageCount = "" + getBundleArguments().getString(currentPageCountKey);
        pageInput = (EditText) findViewSafe(R.id.editText);
        pageInput.setText(currentPageCount);
        pageInput.requestFocus();
        pageInput.invalidate();
        // Puts the cursor after the existing number so typing appends to it.
        pageInput.setSelection(currentPageCount.length());
        pageInput.addTextChangedListener(new PageTextWatcher());
        // Done after setText and after adding the watcher, so the confirm button stays disabled
        // until the user edits the text.
        confirmButton.setEnabled(false);
    }

    public static InputMethodLinearLayout getInputLayout(JumpDialog jumpDialog) {
        return jumpDialog.inputLayout;
    }

    private EditText pageInput;
    private Button cancelButton;
    private Button confirmButton;
    private TextView currentPageLabel;

    // Listeners
    final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (cancelButton == v) {
                ToastUtil.hideSoftInput(getActivity(),
                        pageInput.getWindowToken());
                // Leaves the dialog before the cancel result is stored; the result bundle uses
                // code 1.
                onBackPressed();
                Bundle bundle = new Bundle();
                bundle.putInt("jump_dialog_result", 1);
                setResultBundle(bundle);
            } else if (confirmButton == v) {
                confirmJump(JumpDialog.this);
            }
        }
    }

    public static void confirmJump(JumpDialog jumpDialog) {
        int pageNumber;
        try {
            // Any parse failure, including empty or non-numeric text, falls back to page 1.
            pageNumber = Integer.parseInt(jumpDialog.pageInput.getText().toString());
        } catch (Exception e) {
            Logger.error(e);
            pageNumber = 1;
        }
        // Clamps to the last page; with totalPageCount 5, input "9" becomes 5 and "-3" becomes 1.
        if (pageNumber >= jumpDialog.totalPageCount) {
            pageNumber = jumpDialog.totalPageCount;
        }
        if (pageNumber < 0) {
            pageNumber = 1;
        }

        Bundle bundle = new Bundle();
        // Code 2 marks a confirmed jump and is paired with the chosen page under "jump_page_num".
        bundle.putInt("jump_dialog_result", 2);
        bundle.putInt("jump_page_num", pageNumber);
        jumpDialog.setResultBundle(bundle);

        StatInfo info = new StatInfo();
        info.action = "btn_pagergo";
        info.a1 = "tzxqy_gd";
        StatReporter.reportStatInfo(info);

        ToastUtil.hideSoftInput(jumpDialog.getActivity(), jumpDialog.pageInput.getWindowToken());
        jumpDialog.onBackPressed();
    }

    final class PageTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int after, int count) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Enables confirm only while the input is non-empty.
            confirmButton.setEnabled(!TextUtils.isEmpty(s.toString()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshPageInfo();
    }
}
