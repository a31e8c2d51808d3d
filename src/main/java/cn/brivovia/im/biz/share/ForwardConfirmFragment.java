/*
 * Confirmation dialog for forwarding one chat message to a single user or group. onActivityCreated
 * reads the message, name, logo URL, target id and biz type from the arguments. The cancel and
 * confirm buttons delegate to listener classes, which call the static helpers here. forwardMessage
 * validates the input, records a stat event, builds a fresh MessageInfo and sends it through
 * ChatController. notifyTarget posts a ForwardResultRunnable to the main thread. The arguments
 * must be read before forwardMessage runs, because bizType and targetId start at 0 and are
 * rejected.
 */
package cn.brivovia.im.biz.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.UserSession;
import unnamed.AccountManager;
import unnamed.ChatConstants.ChatType;
import unnamed.EmoticonUtils;
import unnamed.ForwardCancelListener;
import unnamed.ForwardConfirmListener;
import unnamed.ForwardResultRunnable;
import unnamed.ImageLoader.DisplayOptions;
import unnamed.ImageLoader.ScaleType;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.AccountState;
import unnamed.StatManager;
import unnamed.ThreadPools;

public class ForwardConfirmFragment extends BaseDialogFragment {
    private TextView nameView;
    private NGImageView logoView;

    private MessageInfo message;
    private long targetId;
    private int bizType;

    public final DisplayOptions avatarOptions;
    public final DisplayOptions groupOptions;
    {
        DisplayOptions options = new DisplayOptions();
        options.imageResOnFail = R.drawable.user_default_avatar;
        options.imageResOnLoading = R.drawable.user_default_avatar;
        options.imageResEmpty = R.drawable.user_default_avatar;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleType.IN_SAMPLE_INT;
        avatarOptions = options;

        options = new DisplayOptions();
        options.imageResOnFail = R.drawable.logo_default_group;
        options.imageResOnLoading = R.drawable.default_pic;
        options.imageResEmpty = R.drawable.default_pic;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ScaleType.IN_SAMPLE_INT;
        groupOptions = options;
    }

    /**
     * Does nothing when no target fragment is set. Otherwise the result is delivered on the main
     * thread.
     */
    public static void notifyTarget(ForwardConfirmFragment fragment) {
        Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null) {
            ThreadPools.postToMain(new ForwardResultRunnable(fragment, targetFragment));
        }
    }

    public static void forwardMessage(ForwardConfirmFragment fragment) {
        // The checks run in order: ids, then message, then activity, then length. The first
        // failure returns without sending.
        if (fragment.bizType <= 0 || fragment.targetId <= 0) {
            Logger.warn("bizType or targetId is invalid!");
            return;
        }

        if (fragment.message == null) {
            Logger.warn("the message info to forward is null!");
            return;
        }

        if (fragment.getActivity() == null) {
            return;
        }

        Resources resources = fragment.getActivity().getResources();
        // The limit comes from a resource. For example, with a limit of 500, a 501-character
        // message shows a toast naming 500 and is not sent.
        int integer = resources.getInteger(R.integer.chat_message_max_length);
        if (fragment.message.getContent().length() > integer) {
            ToastUtil.showToast(resources.getString(R.string.warning_for_msg_forward_over_max_length, integer));
            return;
        }

        // Stat labels: the chat type is "hy" unless the target is a group chat ("q"). Content type
        // 1 is "fac" if it contains emoticons, else "txt". Type 3 is "pic", type 9 is "share", and
        // anything else stays "txt".
        if (fragment.message != null) {
            String chatType = "hy";
            String forwardType = "txt";
            if (fragment.bizType == ChatType.GroupChat.value) {
                chatType = "q";
            }
            switch (fragment.message.getContentType()) {
                case 1:
                    forwardType = EmoticonUtils.containsEmoticon(fragment.application, fragment.message.getContent()) ? "fac" : "txt";
                    break;
                case 3:
                    forwardType = "pic";
                    break;
                case 9:
                    forwardType = "share";
                    break;
                default:
                    break;
            }
            StatManager.getInstance().recordEventFull("btn_conforward", "imltxqy_all", forwardType, chatType);
        }

        // The connection config is initialised before the send call.
        ChatController.getInstance(fragment.getActivity()).initConnectionConfig();
        // A new message is built rather than reusing the original. Only content and content type
        // carry over; the target, owner flag, current timestamp, session ucid and fromId 1 are set
        // fresh.
        MessageInfo item = new MessageInfo();
        item.setContent(fragment.message.getContent());
        item.setContentType(fragment.message.getContentType());
        item.setBizType(fragment.bizType);
        item.setTargetId(fragment.targetId);
        AccountState.getInstance().getAccountInfo();
        item.setUid(UserSession.getUcid());
        item.setOwner(true);
        item.setTimestamp(System.currentTimeMillis());
        item.setFromId(1);

        ChatController.getInstance(fragment.getActivity()).sendMessage(item,
                null, "client-forward");
        // Shown right after sendMessage is called, with a null callback, so the toast does not
        // wait for delivery.
        ToastUtil.showToast(R.string.send_success);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();

        View view = inflater.inflate(R.layout.im_forward_confirm_dialog, container, false);

        nameView = (TextView) view.findViewById(R.id.name);
        logoView = (NGImageView) view.findViewById(R.id.logo);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new ForwardCancelListener(this));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ForwardConfirmListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are assumed present. The class loader must be set so the MessageInfo
        // parcelable can be unmarshalled.
        Bundle data = getArguments();

        data.setClassLoader(MessageInfo.class.getClassLoader());
        message = data.getParcelable("message");

        String title = data.getString("name");
        nameView.setText(title);

        String logoUrl = data.getString("logo_url");
        // Group chats get the group placeholder set; every other biz type uses the avatar set.
        DisplayOptions options = (data.getInt("biz_type") == ChatType.GroupChat.value) ? groupOptions : avatarOptions;
        logoView.setImageUrlWithOptions(logoUrl, options);

        // Missing keys yield 0, which forwardMessage rejects. super runs last, after the views are
        // filled.
        targetId = data.getLong("target_id");
        bizType = data.getInt("biz_type");

        super.onActivityCreated(savedInstanceState);
    }
}
