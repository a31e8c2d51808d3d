/*
 * Shows one of five numbered dialogs, chosen by the "dialog_id" extra of the launching or a later
 * intent, through the Activity managed-dialog API. onCreateDialog builds each dialog once with
 * fixed texts and listeners. onPrepareDialog fills it from the stored intent's extras every time
 * it is shown, so the intent field must be set before showDialog runs. The activity also listens
 * for request results: a finished request of type 2301 yields a Game, which is handed to a
 * DownloadStartTask on a thread pool. Static helpers take an instance, so code holding one can
 * read its stored intent, open MainActivity for the gsf detail request, or force-close IM and go
 * home.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.MessageBoxDismissHandler;
import unnamed.SilentInstallCallback;
import unnamed.DismissFinishListener;
import unnamed.DetailGameCallback;
import unnamed.ForceCloseImCallback;
import unnamed.MessageBoxCancelListener;
import unnamed.DismissCloseListener;
import unnamed.ExitMessageBoxCallback;
import unnamed.DownloadStartTask;
import unnamed.GameInfoOperation;
import unnamed.DialogViews;
import unnamed.MessageDialog;
import unnamed.StatReporter;
import unnamed.ThreadPools;
import unnamed.MessageBoxDialog;
import unnamed.SecondaryMessageBoxDialog;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ActivityTracker;

public class MessageBoxActivity extends BaseActivity implements RequestManager.RequestListener {
    /**
     * The most recent non-null intent passed to handleIntent, whose extras ("extra_pkg_label",
     * "extra_bundle") onPrepareDialog reads. Unlike getIntent(), it follows onNewIntent, because
     * setIntent is never called.
     */
    private Intent intent;

    public static void openGuildBasePage(){
        AppUtils.switchToTabWithParams("common", -1, "/guild/base/index.html", null);
    }
    /**
     * Returns the stored intent, which is null until handleIntent has received a non-null one.
     */
    public static Intent getLaunchIntent(MessageBoxActivity messageBoxActivity) {
        return messageBoxActivity.intent;
    }

    /**
     * Starts MainActivity with action MAIN and the extra request=request_gsf_detail.
     */
    public static void openMainForGsfDetail(MessageBoxActivity dialogActivity) {
        Intent intent = new Intent(dialogActivity, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        // An existing MainActivity is brought forward and the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_gsf_detail");
        dialogActivity.startActivity(intent);
    }

    /**
     * Sends the "im_force_close" notification through the framework environment, finishes this
     * activity, then launches home with launchPageType "discovery". finish() only schedules the
     * teardown, so the home launch after it still runs.
     */
    public static void forceCloseIm(MessageBoxActivity activity) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_force_close"));
        activity.finish();
        Bundle bundle = new Bundle();
        bundle.putString("launchPageType", "discovery");
        AppUtils.launchHome(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Sends a later intent down the same path, so another dialog id can be shown without
        // recreating the activity.
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent is ignored and the previous stored intent is kept. A missing "dialog_id"
        // reads as -1 and shows nothing. Any other value goes to showDialog, which calls
        // onCreateDialog only the first time an id is shown and calls onPrepareDialog on every
        // show.
        if (intent != null) {
            this.intent = intent;
            int dialogId = intent.getIntExtra("dialog_id", -1);
            if (dialogId != -1) {
                showDialog(dialogId);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        ActivityTracker.getInstance().onActivityStopped(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The default implementation forwards to onCreateDialog(int) below, where the dialogs are
        // actually built.
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1:
                SecondaryMessageBoxDialog secondaryMessageBoxDialog = (SecondaryMessageBoxDialog) dialog;
                // Example: the label "Foo" makes the message start with "《Foo》". A null or empty
                // label leaves the placeholder empty, so the sentence starts directly with the
                // remaining text.
                String pkgLabel = this.intent.getStringExtra("extra_pkg_label");
                String message = String.format("%s可能需要谷歌官方插件才能正常运行，建议立即下载安装。",
                        TextUtils.isEmpty(pkgLabel) ? "" : String.format("《%s》", pkgLabel));
                secondaryMessageBoxDialog.messageView.setText(message);
                return;
            case 2:
                // Runs on every show of dialog 2, so the stat event is reported once per display,
                // and the dismiss listener and callback are reassigned each time.
                StatReporter.reportJsonEvent((JSONObject) null, "btn_silentinstalldialog", "scxz_jmaz", (String) null, (String) null);
                MessageBoxDialog messageBoxDialog = (MessageBoxDialog) dialog;
                messageBoxDialog.setOnDismissListener(new MessageBoxDismissHandler(this));
                messageBoxDialog.callback = new SilentInstallCallback(this);
                return;
            case 3:
            case 5:
                // The flag is cleared when either logout dialog is
                // shown, so it is not shown again. commit() writes synchronously.
                getApplicationContext().getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).edit().putBoolean("need_force_logout_dialog", false).commit();
                return;
            case 4:
                // Dialog 4 is created with a null title and null content. They are filled only
                // when the dialog is a MessageDialog and the intent carries "extra_bundle";
                // otherwise both stay blank.
                Bundle bundleExtra = this.intent.getBundleExtra("extra_bundle");
                if ((dialog instanceof MessageDialog) && bundleExtra != null) {
                    DialogViews dialogViews = ((MessageDialog) dialog).views;
                    String title = bundleExtra.getString("title");
                    String content = bundleExtra.getString("content");
                    dialogViews.setTitle(title);
                    dialogViews.setContent(content);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 1 to 5 map to the dialogs prepared above; any other id yields null, so no dialog is
        // built for it.
        switch (id) {
            case 1:
                // Dialog 1 is cancelable with its checkbox hidden. Dismissal goes to
                // DismissFinishListener and button presses go to DetailGameCallback. The positive
                // button carries the open-detail text and the negative button the download-now
                // text.
                SecondaryMessageBoxDialog secondaryMessageBoxDialog = new SecondaryMessageBoxDialog(this);
                secondaryMessageBoxDialog.titleView.setText(getString(R.string.ng_prompt));
                secondaryMessageBoxDialog.positiveButton.setText(getString(R.string.open_detail));
                secondaryMessageBoxDialog.negativeButton.setText(getString(R.string.download_now));
                secondaryMessageBoxDialog.setCancelable(true);
                secondaryMessageBoxDialog.checkBoxWrapper.setVisibility(View.GONE);
                secondaryMessageBoxDialog.setOnDismissListener(new DismissFinishListener(this));
                secondaryMessageBoxDialog.callback = new DetailGameCallback(this);
                return secondaryMessageBoxDialog;
            case 2:
                // Dialog 2 gets only its texts here; its dismiss listener and callback are
                // attached in onPrepareDialog. The positive text comes from the cancel string and
                // the negative text from the ok string.
                MessageBoxDialog messageBoxDialog = new MessageBoxDialog(this);
                messageBoxDialog.setTitle(getString(R.string.slient_install_dialog_title));
                messageBoxDialog.setMessageColorSpan(getString(R.string.slient_install_dialog_content), 20, R.color.light_black2);
                messageBoxDialog.setPositiveText(getString(R.string.slient_install_dialog_cancel));
                messageBoxDialog.setNegativeText(getString(R.string.slient_install_dialog_ok));
                messageBoxDialog.checkBoxWrapper.setVisibility(View.GONE);
                return messageBoxDialog;
            case 3:
                // Ids 3 and 5 share the layout from createKnownDialog and differ only in their
                // content text.
                return createKnownDialog(getString(R.string.login_force_logout_tips));
            case 4:
                // Only the right button is kept, with the back-to-base text and
                // ExitMessageBoxCallback, and the close control is visible.
                return new MessageDialog.Builder(this).setTitle((CharSequence) null).setContent((CharSequence) null).setCloseVisible(true).clearLeftButton().setRightButtonText(getString(R.string.guild_back_to_base)).setRightButtonAction(new ExitMessageBoxCallback(this)).setDismissListener(new DismissCloseListener(this)).create();
            case 5:
                return createKnownDialog(getString(R.string.login_verification_fail_tips));
            default:
                return null;
        }
    }

    /**
     * Builds a message dialog with no title bar and no divider, and one right button labelled with
     * the know text whose action is ForceCloseImCallback.
     */
    private Dialog createKnownDialog(CharSequence charSequence) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this).hideTitleBar().setCloseVisible(false).setContent(charSequence);
        builder.views.dividerView.setVisibility(View.GONE);
        // disableCancel returns the builder the chain continues on. enableCancel is then called
        // directly on its dialog, before the cancel listener is set and touches outside the dialog
        // are kept from cancelling it.
        MessageDialog.Builder cancelBuilder = builder.disableCancel();
        cancelBuilder.dialog.enableCancel();
        return cancelBuilder.setCancelListener(new MessageBoxCancelListener(this)).disableOutsideCancel().clearLeftButton().setRightButtonVisible(true).setRightButtonText(getString(R.string.know)).setRightButtonAction(new ForceCloseImCallback(this)).create();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only request type 2301 is handled; every other type is ignored.
        switch (request.getRequestType()) {
            case 2301:
                // The class loader must be set before getParcelable, or the Game parcelable cannot
                // be unmarshalled from the bundle.
                bundle.setClassLoader(Game.class.getClassLoader());
                Game game = (Game) bundle.getParcelable(GameInfoOperation.gameInfoKey);
                // A missing Game shows a toast saying the Google framework download failed.
                // Otherwise DownloadStartTask runs on a pool thread rather than on the main
                // thread.
                if (game == null) {
                    ToastUtil.showToast("\"谷歌框架\"下载失败");
                    return;
                } else {
                    ThreadPools.execute(new DownloadStartTask(this, game));
                    return;
                }
            default:
                return;
        }
    }
}
