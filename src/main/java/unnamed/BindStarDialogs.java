/*
 * Builds and shows a tips dialog about binding a star, in one of two forms chosen by hasBindStar.
 */
package unnamed;

import android.app.Activity;

import jiuyou.gx.R;

public final class BindStarDialogs {
    /**
     * When hasBindStar is true, the content is the bind tip formatted with starName, the guild
     * name becomes the sub content, and cancel and confirm buttons show. When false, only
     * guildName shows, with a single acknowledge button, and starName is not used.
     */
    public static void showBindStarDialog(Activity activity, boolean hasBindStar, String guildName, String starName, MessageDialog.ConfirmCallback confirmCallback) {
        CommonAlertView.Builder alertViewBuilder = new CommonAlertView.Builder(activity);
        alertViewBuilder.setTitle(activity.getString(R.string.tips)).
                setContent(hasBindStar ? activity.getString(R.string.guild_bind_star_tips, starName) : guildName).
                setSubContent(hasBindStar ? guildName : "").
                setLeftButtonVisible(true).
                setLeftButtonText(hasBindStar ? activity.getString(R.string.cancel) : activity.getString(R.string.know)).
                setRightButtonVisible(hasBindStar).
                setRightButtonText(activity.getString(R.string.confirm));

        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
        dialogBuilder.contentView = alertViewBuilder.create();
        // Back presses and taps outside can also close the dialog.
        dialogBuilder.cancelable = true;
        dialogBuilder.canceledOnTouchOutside = true;
        // Confirms only through the right button, which is shown only when hasBindStar is true.
        dialogBuilder.clickListener = new BindStarDialogListener(confirmCallback);
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;

        ActionDialog dialog = dialogBuilder.build();
        dialog.show();
    }
}
