/*
 * Static helpers for the feed UI. Some build and open the full-screen gallery. Others drive the
 * long-press copy flow, where setLongPressCopy installs LongClickCopyListener, which then calls
 * showCopyDialog. One shows the location dialog used by LocationUtils. The rest format counts,
 * apply emoticon spans, record URL safety stats and run actions only after login.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViewUtils {

    /**
     * Builds the gallery argument {isAllScreen: true, imageUrl: [urls in order], index:
     * startIndex}. A JSONException is swallowed, so a partly filled object can be returned.
     */
    public static JSONObject buildImageJson(String[] imageUrls, int startIndex) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("isAllScreen", true);
            JSONArray jsonUrls = new JSONArray();
            int len = imageUrls.length;
            for (int i = 0; i < len; i++) {
                jsonUrls.put(imageUrls[i]);
            }
            data.put("imageUrl", jsonUrls);
            data.put("index", startIndex);
        } catch (JSONException e) {
        }
        return data;
    }

    /**
     * Opens the full-screen gallery on the given images, starting at index.
     */
    public static void openImageViewer(String[] imageUrls, int index) {
        Bundle data = new Bundle();
        data.putString("args_jsonobject", buildImageJson(imageUrls, index).toString());
        FrameworkFacade.getInstance().getEnvironment().startFragment(GalleryFragment.class.getName(), data);
    }

    public static void setLongPressCopy(View view, CharSequence text, ActionSheet... otherActions) {
        Check.notNull(view, "setLongPress == null");
        // Null or empty text installs nothing and leaves any existing long-click listener in
        // place.
        if (!TextUtils.isEmpty(text)) {
            view.setOnLongClickListener(new LongClickCopyListener(view, text, otherActions));
        }
    }

    /**
     * 弹出复制对话框
     */
    public static void showCopyDialog(final View view, CharSequence text, Drawable background, ActionSheet... otherActions) {
        // The sheet needs an Activity context. For any other context only a diagnostic event is
        // recorded, with the view's class name and its resource name.
        if (!(view.getContext() instanceof Activity)) {

            // A view without an id records an empty resource name.
            String pageName = view.getId() == View.NO_ID ? ""
                    : view.getContext().getResources().getResourceName(view.getId());
            StatManager.getInstance().recordEventFull("viewappcontext", "a", view.getClass().getName(), pageName);
        } else {
            StatManager.getInstance().recordEvent("btn_presscopy", "gh_all");

            // 弹出复制对话框
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder<>();
            // The copy item always comes first. The extra actions follow in their given order, and
            // null entries are skipped.
            builder.addItem(text,
                    new ClipboardCopyCallback(view));
            final int actionCount = otherActions.length;
            for (int i = 0; i < actionCount; ++i) {
                if (otherActions[i] != null) {
                    builder.addItem(otherActions[i]);
                }
            }

            // The returned dialog's dismissListener puts back the background that was captured
            // before highlighting.
            ActionSheetLauncher.show(view.getContext(), builder.items).dismissListener = new BackgroundRestoreCallback(
                    view, background);
        }
    }

    public static void showColorMenu(Activity activity, int[] color, ActionSheet.ConfirmListener... callbacks) {
        if (activity != null) {
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder<>();

            // The loop visits index 0 only, so just color[0] and callbacks[0] are read. That item
            // is added only when color[0] > 0; for example, a value of 0 adds nothing.
            for (int i = 0; i <= 0; i++) {
                if (color[i] > 0) {
                    builder.addItem(color[i], R.color.orange_text, Integer.valueOf(color[i]), callbacks[i]);
                }
            }

            // A cancel item with a null listener is always appended last.
            builder.addItem(R.string.cancel, R.color.menu_cancel_color, Integer.valueOf(R.string.cancel),
                    null);

            ActionSheetLauncher.show(activity, builder.items, ActionDialog.ButtonStyle.LIST);
        }
    }

    /**
     * 定位弹窗
     *
     * @param content 弹窗内容
     */
    public static void showLocationDialog(Activity activity, String content, DialogClickListener callback) {
        // The alert view has a cancel left button and an open-location right button. The
        // ActionDialog wraps it with autoDismiss on and passes button clicks to callback.
        final AlertDialogView.Builder builder = new AlertDialogView.Builder(activity);
        builder.setTitle(BrivoViaClientApplication.getInstance().getResources()
                .getString(R.string.tips_status)).setContent(content)
                .showLeftButton().setLeftButtonText(BrivoViaClientApplication.getInstance()
                        .getResources().getString(R.string.cancel))
                .showRightButton().setRightButtonText(BrivoViaClientApplication.getInstance()
                        .getResources().getString(R.string.location_open));
        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
        dialogBuilder.contentView = builder.create();
        dialogBuilder.autoDismiss = true;
        dialogBuilder.clickListener = callback;
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        dialogBuilder.build().show();
    }

    public static void openImageGallery(List<String> urlList, int currentUrlIndex, int from) {
        // A null or empty list, or a negative index, opens nothing; an index at or past the list
        // size is not checked here.
        if (urlList == null || urlList.size() == 0 || currentUrlIndex < 0) {
            return;
        }

        Bundle bundle = new Bundle();

        // The list is copied into an ArrayList because putStringArrayList takes that type.
        bundle.putStringArrayList("args_url_list", new ArrayList<String>(urlList));
        bundle.putInt("args_index", currentUrlIndex);

        // Any positive from is stored as 1; for example, from 3 gives args_from 1, while zero or a
        // negative value leaves the key out.
        if (from > 0) {
            bundle.putInt("args_from", 1);
        }

        FrameworkFacade.getInstance()
                .getEnvironment()
                .startFragment(GalleryFragment.class.getName(), bundle);
    }

    public static void linkifyText(TextView textView) {
        // 设置处理表情符的spanner
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            Spannable spannable;
            // An existing Spannable is edited in place. Plain text is first wrapped in a
            // SpannableString, and the result is set back on the view.
            if (textView.getText() instanceof Spannable) {
                spannable = (Spannable) textView.getText();
            } else {
                spannable = new SpannableString(textView.getText());
            }
            EmoticonUtils.applyEmoticons(textView, spannable);
            textView.setText(spannable);
        }
    }

    public static void reportUrl(String message) {
        // Only the first web URL found in the message is checked; a message with none records
        // nothing.
        Matcher matcher = Patterns.WEB_URL.matcher(message);
        String url = null;
        if (matcher.find()) {
            url = matcher.group(0);
        }
        if (!TextUtils.isEmpty(url)) {
            // A secure level of 1 is logged as y; any other level is logged as n.
            boolean isSafe = UrlSecurityChecker.getInstance().getUrlSecureLevel(url) == 1;
            StatManager.getInstance().recordEvent("btn_urlprevent", "ghq_all", isSafe ? "y" : "n");
        }
    }

    public static String formatCount(int count) {
        final String n_ten_thousand = BrivoViaClientApplication.getInstance().getResources()
                .getString(R.string.n_ten_thousand);
        // 转换为万
        String result = "";
        // Counts from 1 to 9999 are shown as they are, and zero or negatives give "0". Larger
        // counts are divided by 10000 and shown with two decimals in the n_ten_thousand format;
        // for example, 12345 gives 1.2345, shown as 1.23.
        if (count > 0 && count < 10000) {
            result = String.valueOf(count);
        } else if (count >= 10000) {
            double m = (double) count / 10000;
            String mStr = String.format("%.2f", m);
            result = String.format(BrivoViaClientApplication.getInstance().getString(
                    R.string.n_ten_thousand), mStr);
        } else {
            result = "0";
        }
        return result;
    }

    public static void copyText(String description) {
        // Hands the text to AppUtils.openUrl, with null replaced by an empty string.
        AppUtils.openUrl(description == null ? "" : description);
    }

    public static void runAfterLogin(final Runnable runnable) {
        // With no network only a toast appears and runnable never runs. With a valid session it
        // runs at once. Otherwise a login request starts, and LoginRequestCallback runs it after a
        // successful login.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            // 如果网络不可用
            ToastUtil.showToast(R.string.network_fail);
        } else if (UserSession.isSessionValid()) {
            runnable.run();
        } else {
            LoginInfo accountInfo = new LoginInfo(1);
            accountInfo.displayName = BrivoViaClientApplication.getInstance().getString(R.string.login);
            accountInfo.summary = "floatview";
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "ltdltc";
            accountInfo.statInfo = statInfo;
            AccountManager.getInstance().login(new LoginRequestCallback(accountInfo, runnable));
        }
    }
}
