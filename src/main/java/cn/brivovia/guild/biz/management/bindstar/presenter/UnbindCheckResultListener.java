/*
 * Answers the unbind precheck by building a CommonAlertView with a title, content naming the star
 * and optional sub-text. That view is wrapped in a cancelable ActionDialog, which is then shown.
 * The confirm click goes through BindStarDialogHandler to an UnbindConfirmAction. That action is
 * constructed from this listener alone, which exposes helper and starUcid as public fields.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.BindStarDialogHandler;
import unnamed.BindStarHelper;
import unnamed.CommonAlertView;
import unnamed.UnbindConfirmAction;

/**
 * Handles the unbind precheck by building a Cancel/Confirm alert naming the star; the confirm
 * button runs UnbindConfirmAction for this listener's star.
 */
public class UnbindCheckResultListener extends IResultListener {
    public final BindStarHelper helper;
    final Activity activity;
    final String userName;
    /**
     * Identifies the star to unbind; it is carried on the listener because UnbindConfirmAction is
     * constructed from the listener only.
     */
    public final long starUcid;

    public UnbindCheckResultListener(BindStarHelper helper, Activity activity, String userName, long starUcid) {
        this.helper = helper;
        this.activity = activity;
        this.userName = userName;
        this.starUcid = starUcid;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A false result shows no dialog at all; a null bundle would throw here.
        if (!bundle.getBoolean("result"))
            return;
        String message = bundle.getString("message");
        // Within this method it only decides whether the server message is shown as sub-text.
        boolean canBind = bundle.getBoolean("can_Bind");
        Activity currentActivity = activity;
        String starName = userName;
        UnbindConfirmAction unbindConfirmAction = new UnbindConfirmAction(this);
        CommonAlertView.Builder alertBuilder = new CommonAlertView.Builder(activity);
        alertBuilder.setTitle(currentActivity.getString(R.string.tips));
        // The star name is the format argument of guild_unbind_star_tips, so the tip names the
        // star being removed.
        alertBuilder.setContent(currentActivity.getString(R.string.guild_unbind_star_tips, new Object[]{starName}));
        String emptyText = "";
        // When binding is still allowed the sub-text is blanked, so the server message is shown
        // only when can_Bind is false.
        if (canBind)
            message = emptyText;
        alertBuilder.setSubContent(message);
        // Both buttons are turned on explicitly with their own texts: Cancel on the left, Confirm
        // on the right.
        alertBuilder.setLeftButtonVisible(true);
        alertBuilder.setLeftButtonText(currentActivity.getString(R.string.cancel));
        alertBuilder.setRightButtonVisible(true);
        alertBuilder.setRightButtonText(currentActivity.getString(R.string.confirm));
        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
        // create() runs here, before build(), so the finished alert view is in place as the dialog
        // content.
        dialogBuilder.contentView = alertBuilder.create();
        // The dialog can be dismissed by back or an outside touch, in which case the unbind action
        // is not run.
        dialogBuilder.cancelable = true;
        dialogBuilder.canceledOnTouchOutside = true;
        dialogBuilder.clickListener = new BindStarDialogHandler(unbindConfirmAction);
        // The dialog uses the buttons of the alert view built above: their clicks go to the
        // listener.
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        dialogBuilder.build().show();
    }
}
