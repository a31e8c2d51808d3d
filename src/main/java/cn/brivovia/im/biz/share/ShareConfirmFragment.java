/*
 * Confirmation dialog that shares a link card (title, summary, thumbnail, URL) to a chat target,
 * with an optional extra text message. onActivityCreated copies the arguments into fields and
 * views. Listener classes call the static helpers on cancel and confirm. sendShare sends the card
 * as JSON with content type 9, shows a toast and broadcasts "im_share_success". It then sends any
 * non-blank input as content type 1 and records a stat with "y" or "n". hideKeyboardAndDismiss
 * closes the keyboard before dismissing.
 */
package cn.brivovia.im.biz.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatConstants;
import unnamed.ImageLoader.DisplayOptions;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.ShareConfirmListener;
import unnamed.ShareResultRunnable;
import unnamed.ShareSubmitListener;
import unnamed.StatManager;
import unnamed.ThreadPools;

public class ShareConfirmFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView summaryView;
    private NGImageView logoView;
    private EditText inputView;

    private long targetId;
    private int bizType;

    /**
     * Captured from the arguments so buildShareJson can rebuild the card when sending.
     */
    private String url, title, summary, thumbUrl;

    private final DisplayOptions thumbOptions;
    {
        // Thumbnails get only failure and empty placeholders, with no loading image, and are
        // decoded as RGB_565.
        DisplayOptions options = new DisplayOptions();
        options.imageResOnFail = R.drawable.ic_default_attachment;
        options.imageResEmpty = R.drawable.ic_default_attachment;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        thumbOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Does nothing without a target fragment. Otherwise the ShareResultRunnable is posted to the
     * main thread.
     */
    public static void notifyTarget(ShareConfirmFragment fragment) {
        Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null) {
            ThreadPools.postToMain(new ShareResultRunnable(fragment, targetFragment));
        }
    }

    public static void sendShare(ShareConfirmFragment fragment) {
        // The ids default to 0 until onActivityCreated reads the arguments, so sending earlier
        // stops here.
        if (fragment.bizType <= 0 || fragment.targetId <= 0) {
            Logger.warn("bizType or targetId is invalid!");
            return;
        }

        JSONObject jsonObject = fragment.buildShareJson();
        if (jsonObject == null) {
            Logger.warn("Invalid share content!");
            return;
        }

        // "q" for group chats, "hy" for every other biz type. This is used only as a stat label.
        final String chatType = (ChatConstants.ChatType.GroupChat.value == fragment.bizType) ? "q" : "hy";

        // The card is sent before the optional text, so the note follows the card in send order.
        ChatController.getInstance(fragment.application).createAndSendMessage(fragment.bizType,
                fragment.targetId, 9, jsonObject.toString(), "client-share");

        // 界面提示
        ToastUtil.showToast(R.string.send_success);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_share_success"));

        // The text is trimmed only to test for emptiness; the untrimmed text is sent. For example,
        // "  hi " is sent as "  hi ", while "   " sends nothing and records "n".
        CharSequence messageToSend = fragment.inputView.getText() == null ? null : fragment.inputView.getText().toString().trim();
        String statusCode = "n";
        if (!TextUtils.isEmpty(messageToSend)) {
            ChatController.getInstance(fragment.application).createAndSendMessage(fragment.bizType,
                    fragment.targetId, 1, fragment.inputView.getText().toString(), "client-share");
            statusCode = "y";
        }

        StatManager.getInstance().recordEventFull("btn_conshare", "wdhyfx_all", statusCode, chatType);
    }

    public static void hideKeyboardAndDismiss(ShareConfirmFragment dialog) {
        // The input's window token is used to hide the keyboard before the dialog disappears.
        ToastUtil.hideKeyboard(dialog.getActivity(), dialog.inputView.getWindowToken());
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();

        View view = inflater.inflate(R.layout.im_share_confirm_dialog, container, false);

        titleView = (TextView) view.findViewById(R.id.share_title);
        summaryView = (TextView) view.findViewById(R.id.share_summary);
        logoView = (NGImageView) view.findViewById(R.id.share_logo);
        inputView = (EditText) view.findViewById(R.id.et_input);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new ShareConfirmListener(this));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ShareSubmitListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle data = getArguments();

        url = data.getString("url");

        title = data.getString("title");
        // An empty or missing title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        summary = data.getString("summary");
        summaryView.setText(summary);

        thumbUrl = data.getString("thumb_url");
        logoView.setImageUrlWithOptions(thumbUrl, thumbOptions);

        String attachText = data.getString("attach_text");
        // Prefills the note field when the caller supplies text.
        if (!TextUtils.isEmpty(attachText)) {
            inputView.setText(attachText);
        }

        // Read after the views are filled. super.onActivityCreated runs last.
        targetId = data.getLong("target_id");
        bizType = data.getInt("biz_type");

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Android's org.json drops a key whose value is null, so missing fields are left out of the
     * card. The method returns null only if a JSONException occurs.
     */
    private JSONObject buildShareJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("summary", summary);
            jsonObject.put("thumb", thumbUrl);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
        return jsonObject;
    }
}
