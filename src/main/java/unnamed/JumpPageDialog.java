/*
 * Dialog for jumping to a page: it prefills the current page from the argument Bundle, checks the
 * typed number against the total, and reports to an IResultListener a Bundle with
 * jump_dialog_result 1 for the first button, or 2 plus jump_page_num for a jump. The enter and
 * done keys take the same path through JumpPageEditorActionListener, which reads the package
 * fields pageInput, totalPages, statPrefix, context and resultListener. All views are bound in the
 * constructor, which also opens the soft keyboard.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

import jiuyou.gx.R;

public final class JumpPageDialog extends Dialog {
    /**
     * Keys the caller puts in the argument Bundle: the total as an int, the current page as a
     * string and the label text.
     */
    public static String totalPageCountKey = "totalPageCount";
    public static String currentPageCountKey = "currentPageCount";
    public static String currentPageTextKey = "currentPageText";
    Context context;
    EditText pageInput;
    InputMethodLinearLayout inputLayout;
    int totalPages;
    IResultListener resultListener;
    /**
     * Prefix for the stat label, read from the argument key a1.
     */
    String statPrefix = "";
    private Bundle args;
    private Button jumpButton;
    private Button confirmButton;
    private TextView currentPageLabel;

    public JumpPageDialog(Context context, Bundle args, IResultListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;
        this.args = args;
        this.resultListener = listener;
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent_5A)));

        setContentView(R.layout.forum_jump_page);

        pageInput = (EditText) findViewById(R.id.editText);
        jumpButton = (Button) findViewById(R.id.btn_messagebox1);
        confirmButton = (Button) findViewById(R.id.btn_messagebox2);
        inputLayout = (InputMethodLinearLayout) findViewById(R.id.input_layout);

        ToastUtil.showSoftInput(context);
        totalPages = this.args.getInt(totalPageCountKey);
        statPrefix = this.args.getString("a1");
        currentPageLabel = (TextView) findViewById(R.id.current_tv);
        currentPageLabel.setText(this.args.getString(currentPageTextKey));
        String currentPageCount = "" + this.args.getString(currentPageCountKey);
        pageInput = (EditText) findViewById(R.id.editText);
        pageInput.setText(currentPageCount);
        pageInput.requestFocus();
        pageInput.invalidate();
        // Puts the cursor after the prefilled page, so typing appends to it.
        pageInput.setSelection(currentPageCount.length());
        // Confirm starts disabled even with prefilled text; JumpPageTextWatcher enables it after
        // the first edit that leaves the field non-empty.
        confirmButton.setEnabled(false);

        JumpPageClickListener clickListener = new JumpPageClickListener();
        jumpButton.setOnClickListener(clickListener);
        jumpButton.setTag(this);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setTag(this);

        pageInput.setOnEditorActionListener(new JumpPageEditorActionListener(this));
        // Moves the input layout between bottom and centre as the keyboard state changes.
        inputLayout.listener = new JumpPageLayoutListener(this);
        pageInput.addTextChangedListener(new JumpPageTextWatcher());
    }

    /**
     * Keeps confirm enabled only while the field has text; the editor action path has no such
     * gate.
     */
    final class JumpPageTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String toCheckString = s.toString();
            boolean isEmptyInput = TextUtils.isEmpty(toCheckString);
            confirmButton.setEnabled(!isEmptyInput);
        }
    }

    final class JumpPageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (jumpButton == v) {
                ToastUtil.hideSoftInput(context, pageInput.getWindowToken());
                // The dialog closes before the listener runs, and this result carries no page
                // number.
                JumpPageDialog.this.onBackPressed();

                Bundle bd = new Bundle();
                bd.putInt("jump_dialog_result", 1); // tell the caller which button user clicked

                resultListener.onResult(bd);
            } else if (confirmButton == v) {
                int pageNumber;
                try {
                    // Empty, non-numeric or out-of-int-range text falls back to page 1.
                    pageNumber = Integer.parseInt(pageInput.getText().toString());
                } catch (Exception e) {
                    Logger.e(e);
                    pageNumber = 1;
                }
                // Over the total, a toast is shown and the dialog stays open with no result sent;
                // for example, total 10 with input 12.
                if (pageNumber > totalPages) {
                    ToastUtil.showToast(R.string.jump_exceed_totle);
                    return;
                }
                pageNumber = pageNumber >= totalPages ? totalPages : pageNumber;
                // Negatives become 1 while 0 passes, so the page sent lies between 0 and
                // totalPages; input -3 sends 1.
                pageNumber = pageNumber >= 0 ? pageNumber : 1;
                Bundle bd = new Bundle();
                // output jump dialog result to caller
                bd.putInt("jump_dialog_result", 2); // tell the caller which button user clicked
                bd.putInt("jump_page_num", pageNumber); // tell the caller which page to jump to
                // The listener gets the result before the stat is reported, the keyboard hidden
                // and the dialog closed.
                resultListener.onResult(bd);
                StatInfo statInfo = new StatInfo();
                statInfo.action = "btn_pagergo";
                statInfo.a1 = statPrefix + "tzxqy_gd";
                StatReporter.reportStatInfo(statInfo);
                ToastUtil.hideSoftInput(context, pageInput.getWindowToken());
                JumpPageDialog.this.onBackPressed();
            }
        }
    }
}
