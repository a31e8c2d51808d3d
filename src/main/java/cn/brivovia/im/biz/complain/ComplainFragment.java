/*
 * Collects a complaint: one reason from a single-choice checkbox list, optional supplementary
 * text, chat-message evidence and picked images, then sends it as an "im_complain_for_normal"
 * message. Inputs arrive as notifications: the edit screen's text, the selected chat records,
 * album picks and the submission result. On the header action, picked images are first handed to
 * ComplainImageUploadTask on ThreadPools behind a spinner; without images sendComplaint runs
 * directly. The public static accessors expose private state to the helper listeners and the
 * upload task, which receive this fragment. The shared static pendingMessages is cleared on
 * submit, back and destroy.
 */
package cn.brivovia.im.biz.complain;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;

import unnamed.ComplainClickListener;
import unnamed.ComplainImageUploadTask;
import unnamed.EvidenceCheckClickListener;
import unnamed.SpinningDialog;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * These three ids arrive through the annotation; the album-pick id is registered by hand in
 * onCreateView and removed in onDestroy.
 */
@RegisterNotifications({"im_complain_content_changed", "im_complain_chat_message_changed", "im_complain_state"})
public class ComplainFragment extends IMFragmentWrapper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, INotify {
    // Static, so one list is shared by every instance; this class only clears it.
    public static List<ChatMessage> pendingMessages = new ArrayList();
    // Index i here pairs with options[i]; onCheckedChanged relies on both being built in the same
    // loop.
    private ArrayList<CheckBox> checkBoxes = new ArrayList();
    // 1 selects the chat-evidence label and shows the evidence row; any other value hides that
    // row.
    private int complainType = 1;
    String[] options;
    // Null until a checkbox is checked; onHeaderReady refuses to submit while it is null.
    private String reportReason;
    private String targetId;
    private int reportType;
    private int sceneType;//举报场景类型
    private String content;
    private String extParam;
    private TextView supplyText;
    private TextView evidenceText;
    private TextView pictureText;
    private ArrayList<Uri> imageUris;
    private String chatRecords;//投诉的消息
    // -1 means nothing picked; onResume uses it to re-check the chosen box.
    private int selectedIndex = -1;
    private String sceneObjectId;
    private JSONArray uploadedUrls;//图片消息
    private boolean uploading = false;
    private SpinningDialog loadingDialog = null;

    public static String getContent(ComplainFragment instance) {
        return instance.content;
    }

    // Setters return the assigned value, mirroring an assignment expression.
    public static JSONArray setUploadedUrls(ComplainFragment instance, JSONArray uploadedUrls) {
        return instance.uploadedUrls = uploadedUrls;
    }

    public static boolean setUploading(ComplainFragment instance, boolean uploading) {
        return instance.uploading = uploading;
    }

    public static int getComplainType(ComplainFragment instance) {
        return instance.complainType;
    }

    public static int getSceneType(ComplainFragment instance) {
        return instance.sceneType;
    }

    public static String getSceneObjectId(ComplainFragment instance) {
        return instance.sceneObjectId;
    }

    public static String getTargetId(ComplainFragment instance) {
        return instance.targetId;
    }

    public static ArrayList getImageUris(ComplainFragment instance) {
        return instance.imageUris;
    }

    public static boolean isUploading(ComplainFragment instance) {
        return instance.uploading;
    }

    public static void submitReport(ComplainFragment instance) {
        instance.sendComplaint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getBundleArguments();
        // Arguments are read on every onCreateView, before the contentView check, so the fields
        // refresh even when the view is reused; a missing "complain_type" yields 0, not the field
        // default 1.
        this.complainType = args.getInt("complain_type");
        this.targetId = args.getString("targetId");
        this.reportType = args.getInt("reportType");
        this.sceneType = args.getInt("sceneType");
        this.extParam = args.getString("extParam");
        this.sceneObjectId = args.getString("sceneObjectId");

        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.complain_fragment, container, false);
            String title = args.getString("title");
            title = TextUtils.isEmpty(title) ? this.getString(R.string.complain) : title;

            this.initHeaderBar(R.id.layout_header_bar, title);
            this.setSubTitle(app.getString(R.string.send));


            String[] optionsList = args.getStringArray("options");
            // Missing or empty options fall back to the default array resource.
            if (optionsList == null || optionsList.length == 0) {
                optionsList = app.getResources().getStringArray(R.array.default_report_options);
            }
            this.options = optionsList;

            ViewGroup list = (ViewGroup) findViewById(R.id.list);
            // Clearing the container and checkBoxes together keeps the index pairing with options.
            list.removeAllViews();
            LayoutInflater listInflater = LayoutInflater.from(getActivity());
            checkBoxes.clear();
            for (String option : optionsList) {
                View view = listInflater.inflate(R.layout.im_complain_list_item_resaon, list, false);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText(option);
                CheckBox checkBox = view.findViewById(R.id.checkbox);
                checkBoxes.add(checkBox);
                // Checkbox toggles go to onCheckedChanged, while a tap on the row goes to
                // itemClickListener.
                checkBox.setOnCheckedChangeListener(this);
                view.setOnClickListener(itemClickListener);
                list.addView(view);
            }

            this.supplyText = (TextView) this.findViewById(R.id.tv_supply_content);
            this.evidenceText = (TextView) this.findViewById(R.id.tv_evidence_content);
            this.pictureText = (TextView) this.findViewById(R.id.tv_picture_content);

            TextView evidence = (TextView) this.findViewById(R.id.tv_evidence);
            if (this.complainType == 1) {
                evidence.setText(this.app.getString(R.string.complain_chat_evidence));
            } else {
                evidence.setText(this.app.getString(R.string.complain_pic_evidence));
            }

            ((RelativeLayout) this.findViewById(R.id.rl_supply)).setOnClickListener(sectionClickListener);

            //选择证据旁边的文案显示部分
            RelativeLayout layout_evidence = (RelativeLayout) this.findViewById(R.id.rl_evidence);
            layout_evidence.setOnClickListener(sectionClickListener);
            RelativeLayout layout_pic = (RelativeLayout) this.findViewById(R.id.rl_picture);
            layout_pic.setOnClickListener(sectionClickListener);

            // The picture row is visible for every type; only the chat-evidence row depends on
            // complainType.
            if (this.complainType == 1) {
                layout_evidence.setVisibility(View.VISIBLE);
                layout_pic.setVisibility(View.VISIBLE);
            } else {
                layout_evidence.setVisibility(View.GONE);
                layout_pic.setVisibility(View.VISIBLE);
            }
        }

        // Paired with the unregister in onDestroy.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_home_pick_album_picture", this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Field initializers run during construction, so both listeners exist before onCreateView
    // attaches them.
    View.OnClickListener itemClickListener = new EvidenceCheckClickListener(this);

    View.OnClickListener sectionClickListener = new ComplainClickListener(this);

    @Override
    public final void onHeaderReady() {
        // Without a reason a toast is shown and nothing is sent; pendingMessages is left untouched
        // on this path.
        if (this.reportReason == null) {
            ToastUtil.show("请选择投诉原因");
            return;
        }

        // With at least one image the send is left to the upload task, which gets this fragment
        // and can reach uploadedUrls, uploading and submitReport through the static accessors.
        if (this.imageUris != null && this.imageUris.size() != 0) {
            // The spinner is created lazily, reused across submits and made non-cancelable while
            // uploading.
            if (this.loadingDialog == null)
                this.loadingDialog = new SpinningDialog(this.getActivity());
            loadingDialog.setMessage("请稍候...");
            loadingDialog.showWithAnimation();
            loadingDialog.setCancelable(false);

            ThreadPools.execute(new ComplainImageUploadTask(this, imageUris));

        } else {
            this.sendComplaint();
        }
        // Cleared in both branches right after the send or upload is started.
        pendingMessages.clear();
    }

    @Override
    public final void onHeaderBackClicked() {
        pendingMessages.clear();
        super.onHeaderBackClicked();
    }

    @Override
    public boolean goBack() {
        pendingMessages.clear();
        return super.goBack();
    }

    // The null check is needed because the dialog is created only when images are uploaded.
    public final void dismissLoading() {
        if (this.loadingDialog != null)
            this.loadingDialog.dismissWithAnimation();
    }


    /**
     * 文本、图片的投诉的端上入口
     */
    private void sendComplaint() {
        Bundle args = new Bundle();
        args.putInt("report_type", this.reportType);
        args.putString("target_id", this.targetId);
        args.putInt("scene_type", this.sceneType);
        args.putString("report_content", this.reportReason);//投诉原因
        args.putString("content", this.content);
        args.putString("sceneObjectId", this.sceneObjectId);

        if (!TextUtils.isEmpty(this.extParam)) {
            args.putString("extParam", this.extParam);
        }

        // "urls" is added only for a non-empty array, serialized as JSON text.
        if (this.uploadedUrls != null && this.uploadedUrls.length() > 0) {
            args.putString("urls", this.uploadedUrls.toString());
        }

        // "msgs" stays absent until a chat-message notification has arrived.
        if (this.chatRecords != null) {
            args.putString("msgs", this.chatRecords);
        }

        // The outcome is handled by the "im_complain_state" branch of onNotify, which dismisses
        // the spinner.
        this.sendMessage("im_complain_for_normal", args);
    }

    @Override
    public void onNotify(Notification notification) {
        Bundle bundle = notification.mBundleData;
        if ("im_complain_content_changed".equals(notification.mId)) {
            this.content = bundle.getString("content");
            this.content = this.content == null ? "" : this.content;
            // Long text is cut to eight characters: "abcdefghij" shows as "abcdefgh..."; exactly
            // eight is shown whole, and empty shows the placeholder.
            if (this.content.length() > 8) {
                this.supplyText.setText(this.content.substring(0, 8) + "...");
            } else if (this.content.length() > 0) {
                this.supplyText.setText(this.content);
            } else {
                this.supplyText.setText("无");
            }

        } else if ("im_complain_state".equals(notification.mId)) {
            boolean complainState = bundle.getBoolean("state");
            // On success the spinner closes and the screen leaves if still attached; on failure
            // only the spinner closes, so the user can retry.
            if (complainState) {
                this.dismissLoading();
                if (this.isAdded()) {
                    this.popIfForeground();
                }
            } else {
                this.dismissLoading();
            }
        } else if ("im_complain_chat_message_changed".equals(notification.mId)) {
            this.chatRecords = bundle.getString("complain_chatlist");//投诉聊天记录
            // The count comes separately from the records string; zero or a missing key shows the
            // placeholder.
            int msgSize = bundle.getInt("complain_chatlist_size");
            if (msgSize > 0) {
                this.evidenceText.setText(msgSize + "条消息");
            } else {
                this.evidenceText.setText("无");
            }
        } else if ("guild_home_pick_album_picture".equals(notification.mId)) {
            // A missing list keeps the previous imageUris; an empty list replaces them and shows
            // the placeholder.
            if (notification.mBundleData != null && (ArrayList) notification.mBundleData.getParcelableArrayList("uriList") != null) {
                this.imageUris = notification.mBundleData.getParcelableArrayList("uriList");
                if (imageUris.size() > 0) {
                    this.pictureText.setText(imageUris.size() + "张图片");
                } else {
                    this.pictureText.setText("无");
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        pendingMessages.clear();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("guild_home_pick_album_picture", this);
        super.onDestroy();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks made below re-enter this method with isChecked false and return at once; the
        // flag also blocks nested handling.
        if (this.updatingChecks || !isChecked) {
            return;
        }
        this.updatingChecks = true;
        if (this.checkBoxes != null && options != null) {
            // Single choice: checking index 2 sets reportReason to options[2] and unchecks all
            // other boxes; unchecking the chosen box leaves reportReason as it was.
            for (int i = 0; i < this.checkBoxes.size(); ++i) {
                CheckBox checkBox = this.checkBoxes.get(i);
                if (checkBox == buttonView) {
                    this.reportReason = this.options[i];
                    this.selectedIndex = i;
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
        this.updatingChecks = false;
    }

    // Re-entrancy flag for onCheckedChanged.
    private boolean updatingChecks = false;


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the remembered box on resume, which runs onCheckedChanged and unchecks the
        // others.
        for (int i = 0; i < this.checkBoxes.size(); ++i) {
            if (this.selectedIndex == i) {
                checkBoxes.get(i).setChecked(true);
            }
        }
    }
}
