/*
 * Edits the vote attached to a thread. Option rows live in voteContainer, followed by three
 * clickable rows: one adds an option, one picks the length in days and one picks how many options
 * a voter may choose. Visibility doubles as the has-vote flag: getVoteInfo returns null while the
 * widget is GONE, setVoteInfo and setVoteDetail fill it and make it VISIBLE, and hide clears it
 * back to GONE. voteDays and voteMulti stay -1 until set, and showSettings redraws the two setting
 * rows after every change. The days and count rows open dialog fragments by class name through
 * FrameworkFacade, and their results are parsed back into those fields.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.AlertDialogView;
import unnamed.VoteMenuDialogListener;

/**
 * The vote part of the thread editor: one row per option (each a RelativeLayout holding the
 * option's EditText), a row to add options, and the vote's length in days and how many options a
 * voter may pick. It is hidden (GONE) while the thread has no vote; the vote button of the edit
 * panel (voteToggle) shows it, or asks whether to drop the vote.
 */
public class VoteEditWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Upper bound handed to the days dialog; the count dialog's bound is instead the current
     * number of option rows.
     */
    private static final int MAX_DAYS = 99;

    /**
     * Compared by identity in onClick; while it is null no click can match it, so the vote can't
     * be toggled.
     */
    public TextView voteToggle;
    public LinearLayout voteContainer;
    private final TextView addOptionView;
    private final TextView daysView;
    private final TextView multiView;
    /**
     * -1 means not chosen yet: showSettings then shows the bare row label, and getVoteInfo passes
     * -1 on unchanged.
     */
    private int voteDays = -1;
    private int voteMulti = -1;
    /**
     * Once set, addOption creates every new row disabled; nothing in this class clears it again.
     */
    private boolean readOnly;

    public VoteEditWidget(Context context) {
        this(context, null);
    }

    public VoteEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        voteContainer = new LinearLayout(context);
        voteContainer.setOrientation(VERTICAL);
        addView(voteContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The rows are added after voteContainer, so options always sit above the add, days and
        // count rows, in that order.
        addOptionView = addRow(context, R.string.forum_vote_add_option);
        daysView = addRow(context, R.string.forum_vote_days);
        multiView = addRow(context, R.string.forum_vote_multi);
        setVisibility(GONE);
    }

    /**
     * Each row sends its clicks to this widget's onClick, which tells the rows apart by identity.
     */
    private TextView addRow(Context context, int textRes) {
        TextView row = new TextView(context);
        row.setText(textRes);
        row.setOnClickListener(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The text of one option row. */
    public static String getVoteOption(RelativeLayout optionRow) {
        // Relies on the layout built by addOption, where the EditText is the row's first and only
        // child; any other row layout throws ClassCastException here.
        EditText edit = (EditText) optionRow.getChildAt(0);
        return edit.getText().toString().trim();
    }

    private void addOption(String text) {
        RelativeLayout row = new RelativeLayout(getContext());
        EditText edit = new EditText(getContext());
        // The hint is numbered by position: with two rows already present, the new row is hinted
        // as option 3.
        edit.setHint(getResources().getString(R.string.forum_vote_option_hint, voteContainer.getChildCount() + 1));
        edit.setText(text);
        edit.setEnabled(!readOnly);
        row.addView(edit, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        voteContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showSettings() {
        Resources res = getResources();
        // Zero or below, including the -1 default, falls back to the bare label instead of a
        // value.
        daysView.setText(voteDays > 0 ? res.getString(R.string.forum_vote_days_value, voteDays)
                : res.getString(R.string.forum_vote_days));
        multiView.setText(voteMulti > 0 ? res.getString(R.string.forum_vote_multi_value, voteMulti)
                : res.getString(R.string.forum_vote_multi));
    }

    /** Shows the options of the thread's existing vote. */
    public final void setVoteDetail(VoteDetail detail) {
        // Clearing first means a repeated call replaces the rows instead of appending to them.
        // voteDays is not taken from the detail and keeps its previous value.
        voteContainer.removeAllViews();
        // A detail without options still shows the widget, with no rows.
        if (detail.voteInfos != null) {
            for (VoteInfo info : detail.voteInfos) {
                addOption(info.option);
            }
        }
        voteMulti = detail.voteMulti;
        showSettings();
        setVisibility(VISIBLE);
    }

    /** An existing vote cannot be changed: the options and settings are only shown. */
    public final void setReadOnly() {
        readOnly = true;
        // Disables the rows already present; rows added later are disabled through readOnly in
        // addOption.
        for (int i = 0; i < voteContainer.getChildCount(); i++) {
            ((RelativeLayout) voteContainer.getChildAt(i)).getChildAt(0).setEnabled(false);
        }
        // The days and count rows stay visible but disabled, so their clicks no longer reach
        // onClick.
        addOptionView.setVisibility(GONE);
        daysView.setEnabled(false);
        multiView.setEnabled(false);
    }

    /** Restores a vote kept in a draft. */
    public final void setVoteInfo(SendVoteInfo info) {
        voteContainer.removeAllViews();
        // info.voteOptions must not be null; unlike setVoteDetail, there is no check here.
        for (SendVoteOption option : info.voteOptions) {
            addOption(option.voteContent);
        }
        voteDays = info.voteDays;
        voteMulti = info.voteMulti;
        showSettings();
        setVisibility(VISIBLE);
    }

    /** The vote being written, or null when the thread has none. Empty options are left out. */
    public final SendVoteInfo getVoteInfo() {
        if (getVisibility() == GONE) {
            return null;
        }
        ArrayList<SendVoteOption> options = new ArrayList<SendVoteOption>();
        for (int i = 0; i < voteContainer.getChildCount(); i++) {
            String text = getVoteOption((RelativeLayout) voteContainer.getChildAt(i));
            // getVoteOption trims, so blank and whitespace-only options are dropped. With every
            // row empty, the result has an empty option list, not null.
            if (!TextUtils.isEmpty(text)) {
                options.add(new SendVoteOption(text));
            }
        }
        return new SendVoteInfo(options, voteDays, voteMulti);
    }

    /** Drops the vote. */
    public final void hide() {
        // Resetting both settings to -1 means a later new vote starts with unset settings.
        voteContainer.removeAllViews();
        voteDays = -1;
        voteMulti = -1;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == voteToggle) {
            if (getVisibility() == GONE) {
                // A new vote starts with the two options it needs at least.
                addOption("");
                addOption("");
                showSettings();
                setVisibility(VISIBLE);
            } else {
                // A second tap on the toggle while the vote is showing asks before dropping the
                // vote.
                askToDrop();
            }
        } else if (v == addOptionView) {
            addOption("");
        } else if (v == daysView) {
            // The last argument tells the shared result handler which field the answer goes to.
            askNumber(VoteDaysDialog.class.getName(), MAX_DAYS, true);
        } else if (v == multiView) {
            // The limit follows the rows present, empty ones included: 4 option rows allow
            // choosing up to 4. With no rows the limit is still 1.
            askNumber(VoteCountDialog.class.getName(), Math.max(voteContainer.getChildCount(), 1), false);
        }
    }

    private void askToDrop() {
        Resources res = getResources();
        AlertDialogView.Builder builder = new AlertDialogView.Builder(getContext());
        builder.setTitle(res.getString(R.string.tips_status))
                .setContent(res.getString(R.string.forum_vote_remove))
                .showLeftButton().setLeftButtonText(res.getString(R.string.cancel))
                .showRightButton().setRightButtonText(res.getString(R.string.delete));
        // The alert view becomes the content of an ActionDialog, and VoteMenuDialogListener
        // receives this widget for the button chosen.
        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(getContext());
        dialogBuilder.contentView = builder.create();
        dialogBuilder.cancelable = true;
        dialogBuilder.clickListener = new VoteMenuDialogListener(this);
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        dialogBuilder.build().show();
    }

    private void askNumber(String dialogName, int limit, final boolean days) {
        Bundle args = new Bundle();
        args.putInt("limit", limit);
        FrameworkFacade.getInstance().getEnvironment().startDialogFragment(dialogName, args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // A null result, or a missing or empty "input_result", leaves the setting
                // unchanged.
                String input = result != null ? result.getString("input_result") : null;
                if (!TextUtils.isEmpty(input)) {
                    if (days) {
                        // parseInt throws on text that isn't a plain integer, so the dialog must
                        // return digits only.
                        voteDays = Integer.parseInt(input);
                    } else {
                        voteMulti = Integer.parseInt(input);
                    }
                    showSettings();
                }
            }
        });
    }
}
