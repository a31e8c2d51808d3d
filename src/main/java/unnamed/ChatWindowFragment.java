/*
 * Hosts the chat screen inside a floating window stack. An inner ChatView subclass handles the
 * message list, input and emoticons, while the outer window class drives its lifecycle from the
 * stack's callbacks. setupLayout runs first: it builds the view and wires the title, the more
 * button and the callback object. onEnter then reads the chat target from the request bundle,
 * initialises the chat once and resumes it; onLeave and onHide pause and stop it again, and a chat
 * left by another logged-in account is torn down on enter. Dialog results come back through
 * onEvent, and the callback class turns send actions into stat records.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.FloatInputMethodRelativeLayout;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat窗口
 */
public class ChatWindowFragment extends ImWindowBase implements MoreMenuPopup.OnMenuItemClickListener {
    /**
     * Created with the window object and never replaced; account resets clear it instead. The
     * helper listeners and runnables reach into it through package access.
     */
    ChatView chatView = new FloatChatView();
    /**
     * Receives title, resend, image-click and send-stat events from chatView once setupLayout
     * installs it.
     */
    private FloatChatViewCallback chatViewCallback = new FloatChatViewCallback();
    /**
     * Guards chatView.init so it runs once per instance; resetWindow on an account change clears
     * it so the next enter initialises the view again.
     */
    private boolean initialized = false;
    /**
     * Built on the first more-button click and reused for every later one.
     */
    MoreMenuPopup moreMenu;
    ImageView moreButton;
    /**
     * Taken from getContext in setupLayout and used for strings, resources, intents and popups, so
     * it is null until setup has run.
     */
    Context context;
    private TextView titleView;
    /**
     * The current window's manager, passed along each time the navigate icon is switched.
     */
    private FloatWindowManager floatWindowHelper;
    private ViewGroup rootView;
    /**
     * Copied from the base class in setupLayout; every later pop, open and command here goes
     * through this copy.
     */
    private FragmentStack fragmentStack;

    @Override
    public final void setupLayout(FrameLayout layout) {
        context = getContext();
        fragmentStack = super.fragmentStack;
        // Requires the stack to already have a current window when the layout is built.
        floatWindowHelper = fragmentStack.currentWindow.getWindowManager();
        chatView.init(context);
        // The callback must be set before createView and onViewCreated, since title changes can
        // arrive during setup.
        chatView.viewListener = chatViewCallback;
        // FloatChatView.createView inflates the chat layout into layout with attach set to true;
        // the result is cast to ViewGroup for the lookups below.
        rootView = (ViewGroup) chatView.createView(LayoutInflater.from(context), layout);

        // 标题触摸监听
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // On a touch-down it hides the keyboard and returns false, so the title still gets the
        // event.
        titleView.setOnTouchListener(new TitleTouchListener(this));

        // 初始化标题栏右上角按钮
        moreButton = (ImageView) rootView.findViewById(R.id.btn_right);
        moreButton.setImageResource(R.drawable.btn_header_bar_more_selector);
        moreButton.setVisibility(View.VISIBLE);
        // A click records a stat, hides the keyboard and shows the one-item more menu anchored to
        // this button.
        moreButton.setOnClickListener(new ChatWindowMoreClickListener(this));

        // Called only after createView has filled rootView, so FloatChatView can find its mask,
        // selector and input views in it.
        chatView.onViewCreated(rootView);
        super.setupLayout(layout);
    }

    @Override
    public final void onEnter(FragmentWindow lastWindow) {
        // A bindUcid of 0 is treated as no chat bound yet; any other value is the account the
        // loaded chat belongs to.
        Logger.info("ChatWindowFragment# onShown ViewHandle bindUcid:%d and cur loginUcid:%d", chatView.bindUcid, AccountState.getInstance().getAccountInfo().getUcid());
        // Example: a chat bound to ucid 100, entered while ucid 200 is logged in, is reset. With
        // bindUcid 0 nothing is reset.
        if (chatView.bindUcid != 0 && chatView.bindUcid != AccountState.getInstance().getAccountInfo().getUcid()) {
            resetWindow();
        }

        // 保存参数
        arguments = requestBundle;
        // requestBundle may be null. Then only resume, start and super.onEnter run, and the chat
        // is neither initialised nor retargeted.
        if (arguments != null) {
            if (arguments.containsKey("param_window_url")) {
                // A window URL overrides any target already in the bundle: its targetId and
                // bizType query parameters are parsed into the extras the chat view reads. If
                // either one is missing or not numeric, parsing throws NumberFormatException here,
                // before init.
                Uri uri = Uri.parse(arguments.getString("param_window_url"));
                long targetId = Long.parseLong(uri.getQueryParameter("targetId"));
                int bizType = Integer.parseInt(uri.getQueryParameter("bizType"));
                arguments.putLong("extra_args_target_id", targetId);
                arguments.putSerializable("extra_args_target_type", ChatConstants.ChatType.fromValue(bizType));
            }

            // Set to true here; onHide and the back button send the same key as false to
            // changedNavigateIcon.
            arguments.putBoolean("changed_icon_is_default", true);
        }

        if (arguments != null) {
            // Init runs only on the first enter with arguments, or after an account reset; later
            // enters reuse the same chat even if the arguments name another target.
            if (!initialized) {
                chatView.onActivityCreated(null, arguments);
                initialized = true;
            }
            // Runs on every enter that has arguments, even when init is skipped.
            FloatWindowStackManager.getInstance().changedNavigateIcon(floatWindowHelper, arguments);
        }

        // Resume and onStart run on every enter and pair with the pause and stop in resetChatView
        // on leave or hide.
        chatView.onResume();
        chatView.onStart();
        Logger.info("ChatWindowFragment# onShown ViewHandle bindUcid:%d and cur loginUcid:%d", chatView.bindUcid, AccountState.getInstance().getAccountInfo().getUcid());
        super.onEnter(lastWindow);
    }

    @Override
    public final void onLeave(FragmentWindow lastWindow) {
        // super.onLeave runs before the view is paused, the reverse of onEnter, where super runs
        // last.
        super.onLeave(lastWindow);
        resetChatView();
    }

    /**
     * The shared pause path for leave, hide and account reset. It neither detaches nor destroys
     * the view, so a later onEnter can resume it.
     */
    private void resetChatView() {
        chatView.hideKeyboard();
        chatView.onPause();
        chatView.onStop();
        chatView.messageHandler.lastPosition = -1; // 重置
    }

    /**
     * Drops the chat another account left in the view: it is stopped and released and its
     * messages are cleared.
     */
    private void resetWindow() {
        resetChatView();
        chatView.onDetach();
        chatView.onDestroy();
        // The adapter is null-checked because it may not exist yet.
        if (chatView.adapter != null) {
            chatView.adapter.messages.clear();
            chatView.adapter.notifyDataSetChanged();
        }
        // Clearing bindUcid and initialized makes the next onEnter run onActivityCreated again,
        // with currentUid set to the account now logged in.
        chatView.bindUcid = 0;
        chatView.currentUid = AccountState.getInstance().getAccountInfo().getUcid();
        initialized = false;
    }

    /**
     * Unlike onLeave, this also detaches and destroys the view but leaves initialized set, so a
     * later onEnter only resumes and starts it, without onActivityCreated.
     */
    @Override
    public final void onHide(FragmentWindow nextWindow) {
        resetChatView();
        chatView.onDetach();
        chatView.onDestroy();

        Bundle data = new Bundle();
        data.putBoolean("changed_icon_is_default", false);
        // Sends the icon flag as false, the opposite of the true that onEnter sets.
        FloatWindowStackManager.getInstance().changedNavigateIcon(floatWindowHelper, data);
        super.onHide(nextWindow);
    }

    /**
     * Only item 0 exists; ChatWindowMoreClickListener adds it. It hands the current chat, with its
     * draft text, to an external activity through the pull-up action.
     */
    @Override
    public final void onMenuItemClick(MoreMenuPopup.MenuItem item) {
        switch (item.id) {
            case 0: {
                // 在九游内打开
                Intent intent = new Intent("cn.brivovia.gamemanager.action.PULLUP");
                // NEW_TASK is required because context is a host context, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pullup_name", "im_enter");
                intent.putExtra("pullup_action", "view");

                // Example for a group chat with the draft hi: bizType, targetId,
                // wantBackToConversationList true, contentType 1 and content hi. With an empty
                // draft the last two keys are left out.
                JSONObject data = new JSONObject();
                try {
                    data.put("bizType", chatView.getBizType());
                    data.put("targetId", chatView.getTargetId());
                    data.put("wantBackToConversationList", true);

                    // 输入框数据
                    Editable editable = chatView.inputEditText.getText();
                    String text = TextUtils.isEmpty(editable) ? "" : editable.toString();
                    if (text != null && text.length() > 0) {
                        data.put("contentType", 1);
                        data.put("content", text);
                    }
                } catch (JSONException e) {
                }
                // The payload travels as one JSON string extra rather than as Bundle entries.
                intent.putExtra("pullup_params", data.toString());
                context.startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // getStackSize is never negative, so this branch always runs: it pushes ChatHomeWindow,
        // and super.onClick is never reached.
        if (fragmentStack.getStackSize() >= 0) {
            fragmentStack.openWindow(R.id.fl_content_container, ChatHomeWindow.class, null);
        } else {
            super.onClick(view);
        }
        // The back-button handling below still runs after ChatHomeWindow has been pushed.
        int vid = view.getId();
        if (vid == R.id.btn_back) {
            // Only group chats send command 49 with index 0 to the stack; every chat type then
            // resets the icon flag.
            if (chatView != null &&
                    ChatConstants.ChatType.GroupChat.equals(chatView.getChatType())) {
                Bundle bundle = new Bundle();
                // 切换到第一个Tab
                bundle.putInt("index", 0);
                fragmentStack.sendCommand(49, bundle);
            }
            Bundle data = new Bundle();
            data.putBoolean("changed_icon_is_default", false);
            FloatWindowStackManager.getInstance().changedNavigateIcon(floatWindowHelper, data);
        }
    }

    /**
     * Only event 57 is handled. Its bundle carries dialog_dialog_window_code, and codes 9998 and
     * 9999 are the ones onAvatarClicked passes when it opens the dialog. All other events are
     * ignored.
     */
    @Override
    public final void onEvent(int event, Bundle bundle) {
        switch (event) {
            case 57: {
                if (bundle == null)
                    break;

                // Code 9998 reopens this window as a single chat with the chosen member, then
                // records whether the user already follows them.
                if (9998 == bundle.getInt("dialog_dialog_window_code")) {
                    FragmentStack frameStack = fragmentStack;
                    // The pop happens first, so if the check below fails the stack stays popped
                    // and nothing new opens.
                    frameStack.popUntil(ChatWindowFragment.class);
                    long to = bundle.getLong("target_id");
                    // Needs both a non-empty image_url and a target id above 0.
                    if (TextUtils.isEmpty(bundle.getString("image_url")) || to <= 0) {
                        break;
                    }

                    // The incoming bundle is reused as the new window's arguments, with the target
                    // type, id and icon url added to it.
                    bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
                    bundle.putLong("extra_args_target_id", to);
                    bundle.putString("changed_icon_url", bundle.getString("image_url"));

                    frameStack.popUntil(ChatWindowFragment.class);

                    // The new window object starts with initialized false, so its onEnter
                    // initialises the chat for this target.
                    frameStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, bundle);

                    // 查询是否已关注对方，用于统计
                    Bundle args = new Bundle();
                    args.putLong("targetUcid", to);
                    // The follow check is a blocking call; a missing result counts as not
                    // followed, and the two outcomes record different stat labels.
                    boolean notFollowed = !FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow", args).getBoolean("result", false);
                    if (notFollowed) {
                        StatManager.getInstance().recordEventFull("detail_chat", "xgj_lt-ltxqy", "msr", String.valueOf(to));
                    } else {
                        StatManager.getInstance().recordEventFull("detail_chat", "xgj_lt-ltxqy", "sl", String.valueOf(to));
                    }
                } else if (9999 == bundle.getInt("dialog_dialog_window_code")) {
                    // 添加好友
                    long uid = bundle.getLong("target_id");
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(context.getString(R.string.friend_send_verify_message_template));

                    // 填充模板内容
                    UserCenterInfo userCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
                    if (userCenterInfo != null && userCenterInfo.userInfo != null && userCenterInfo.userInfo.userName != null)
                        buffer.append(userCenterInfo.userInfo.userName);
                    String message = buffer.toString();
                    // No request is sent for a target id of 0 or below; memory and data caching
                    // are turned off for it.
                    if (uid > 0) {
                        GameRequestManager requestManager = GameRequestManager.getInstance();
                        Request requestData = new Request(40012);
                        requestData.setRequestPath("/api/friend.basic.apply");
                        requestData.setMemoryCacheEnabled(false);
                        requestData.setDataCacheEnabled(false);
                        requestData.put("ucid", uid);
                        requestData.put("msg", message);
                        requestData.put("origin", "1");
                        requestManager.send(requestData, null);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The floating-window variant of ChatView. It adds an emoticon selector with a tap mask, hides
     * the keyboard on list touches, and remembers the list position between pause and start.
     */
    final class FloatChatView extends ChatView implements FloatInputMethodRelativeLayout.FloatKeyboardListener {
        EmoticonSelector emoticonSelector;
        View emoticonMask;
        /**
         * The first visible row, saved in onPause when the list is not at the bottom; -1 means
         * restore to the last row.
         */
        int lastListPosition = -1;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            // Fields are set before super.createView, which is expected to read the theme, window
            // type, mode and stat name.
            rootView = inflater.inflate(R.layout.window_im_chat, parent, true);
            themeAction = "cn.brivovia.im.THEME_FLOAT_WINDOW";
            windowType = 4;
            windowMode = 2;
            pageName = "float-chat";
            return super.createView(inflater, parent);
        }

        @Override
        public void onViewCreated(View view) {
            super.onViewCreated(view);
            ((FloatInputMethodRelativeLayout) rootLayout).listener = this;
            emoticonMask = view.findViewById(R.id.view_list_view_mask);
            emoticonMask.setOnClickListener(clickListener);

            // Alpha 255 keeps the content background fully opaque.
            view.findViewById(R.id.layout_content).getBackground().setAlpha(255);
            // 表情选择器
            emoticonSelector = (EmoticonSelector) view.findViewById(R.id.view_emotion_selector);
            emoticonSelector.setColumns(3);

            // Tapping the input field hides the emoticon selector.
            inputEditText.setOnClickListener(new EmoticonMaskClickListener(this));
            // A separate handler supplies the selector's starting page and receives its page
            // changes.
            ChatMessageHandler messageHandlerEmoticonLoader = new ChatMessageHandler(context);
            emoticonSelector.pageListener = new EmoticonSelectorListener(this, messageHandlerEmoticonLoader);
            emoticonSelector.initialPage = messageHandlerEmoticonLoader.getInitialPage();
            emoticonSelector.inputEditText = inputEditText;
            emoticonSelector.reloadEmoticons(false);
        }

        /**
         * Posted to the main thread, so the selector hides on a later main-loop pass rather than
         * at once.
         */
        private void hideEmoticonSelector() {
            ThreadPools.postToMain(new HideEmoticonRunnable(this));
        }

        @Override
        public void onKeyboardStateChanged(int code) {
            // Code -3 falls through into -2: both scroll to the bottom, and -3 also hides the
            // selector. Other codes are ignored.
            switch (code) {
                case -3:
                    hideEmoticonSelector();
                case -2:
                    scrollToBottom();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Posted, so the restore runs after onStart returns rather than inside it.
            ThreadPools.postToMain(new RestoreListPositionRunnable(this));
        }

        @Override
        public void onPause() {
            hideKeyboard();
            // Example: pausing with row 12 first visible and the list not at the bottom stores 12.
            // Pausing at the bottom stores -1, so the next start jumps to the last row.
            if (!isAtBottom()) {
                lastListPosition = listView.getFirstVisiblePosition();
            } else {
                lastListPosition = -1;
            }
            super.onPause();
        }

        @Override
        protected boolean onViewClick(View view) {
            // Handles the emoticon button and the mask first; the base class always runs
            // afterwards and supplies the return value.
            switch (view.getId()) {
                case R.id.iv_emotion: {
                    // 切换表情选择器
                    if (emoticonSelector.getVisibility() == View.VISIBLE) {
                        // 已经打开表情选择器，点击表情按钮之后应该隐藏
                        hideEmoticonSelector();
                    } else {
                        // 表情选择器未打开，需要显示出来
                        hideKeyboard();
                        // Waits 200 ms after hiding the keyboard before showing the selector and
                        // mask.
                        ThreadPools.postDelayed(200, new ShowEmoticonRunnable(this));
                    }
                    break;
                }

                case R.id.view_list_view_mask: {
                    // 隐藏键盘
                    hideKeyboard();
                    // The mask and the selector close together.
                    emoticonMask.setVisibility(View.GONE);
                    emoticonSelector.setVisibility(View.GONE);
                    break;
                }

                default:
                    break;
            }
            return super.onViewClick(view);
        }

        @Override
        protected boolean onViewLongClick(View view) {
            // Only records a stat for avatar long-presses; returning false leaves every long-click
            // unconsumed.
            switch (view.getId()) {
                case R.id.iv_avatar:
                    //在浮层IM详情上点击长按头像（群聊）
                    //在浮层IM群详情上点击长按头像
                    StatManager.getInstance().recordEvent("btn_hdsculpture", "xgj_lt-ltxq");
                    break;

                default:
                    break;
            }

            return false;
        }

        @Override
        public void onClose() {
            // The keyboard is hidden only when the editor bar is not visible; the selector is
            // always hidden.
            if (editorBar.getVisibility() != View.VISIBLE) hideKeyboard();
            emoticonSelector.setVisibility(View.GONE);
            super.onClose();
        }

        @Override
        protected void showMessageMenu(View anchor, ChatMessage chatMessage, boolean copy, boolean resend) {
            // For copyable messages whose window is showing, a copy popup is placed centred on the
            // anchor. It goes above the anchor, or below it when the anchor's top lies above the
            // window. The base menu runs in every case.
            if (copy) {
                FragmentWindow topView = fragmentStack.currentWindow;
                if (topView != null && topView.isShowing()) {
                    int size[] = new int[2];
                    anchor.getLocationInWindow(size);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.float_chat_copy_popup_height);
                    // x is the anchor's horizontal centre, and y is half a popup height above its
                    // top; the integer division drops a half pixel for odd widths.
                    float x = size[0] + anchor.getWidth() / 2;
                    float y = size[1] - padding / 2;
                    CopyMessagePopup popup = new CopyMessagePopup(context, chatMessage.getContent());

                    // 计算复制弹窗位置：锚点顶部超出窗口时显示在下方，否则显示在上方
                    int anchorPaddingTop = anchor.getPaddingTop();
                    int[] anchorLocation = new int[2];
                    anchor.getLocationInWindow(anchorLocation);
                    int anchorTop = anchorLocation[1];
                    Resources resources = popup.context.getResources();
                    // Example: x 300 with a popup width of 120 gives left 240.
                    float left = x - resources.getDimensionPixelSize(R.dimen.float_chat_copy_popup_width) / 2.0F;
                    float popupHeight = resources.getDimensionPixelSize(R.dimen.float_chat_copy_popup_height);
                    Point point = new Point();
                    point.x = (int) left;
                    float top = y - popupHeight;
                    boolean below;
                    // Example with popup height 40: anchorTop 200 gives y 180, top 140 and point.y
                    // 100. anchorTop -10 gives y -30, so the popup goes below at -30 plus the
                    // anchor's top padding.
                    if (anchorTop < 0) {
                        below = true;
                        point.y = (int) y + anchorPaddingTop;
                    } else {
                        below = false;
                        point.y = (int) top - (int) popupHeight;
                    }

                    popup.popup = new PopupWindow(popup.context);
                    View popupView = popup.inflater.inflate(R.layout.window_im_chat_copy, null);
                    TextView copyButton = (TextView) popupView.findViewById(R.id.btn_copy_chat_message);
                    // Below and above use mirrored padding and separate background drawables.
                    if (below) {
                        copyButton.setPadding(0, 2, 0, 0);
                        copyButton.setBackgroundResource(R.drawable.bg_float_copy_popup_rotate);
                    } else {
                        copyButton.setPadding(0, 0, 0, 2);
                        copyButton.setBackgroundResource(R.drawable.bg_float_copy_popup);
                    }
                    // The copy popup object handles its own button's click.
                    popupView.findViewById(R.id.btn_copy_chat_message).setOnClickListener(popup);
                    popup.popup.setContentView(popupView);
                    popup.popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With a background drawable set, outside touches can dismiss the popup.
                    popup.popup.setOutsideTouchable(true);
                    popup.popup.setTouchable(true);
                    if (popup.popup != null && !popup.popup.isShowing()) {
                        popup.popup.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
                    }
                }
            }

            super.showMessageMenu(anchor, chatMessage, copy, resend);
        }

        @Override
        protected boolean onListTouch(ListView v, MotionEvent event) {
            // Masks the action so a down event matches whatever pointer bits it carries; the touch
            // still reaches the base class.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return super.onListTouch(v, event);
        }

        @Override
        protected void onMessageAdded(ChatMessage chatMessage) {
            // Checked before the base class adds the message, so auto-scroll is turned on only
            // when the user was already at the bottom.
            if (isAtBottom()) {
                setAutoScroll(true);
            }
            super.onMessageAdded(chatMessage);
        }

        final void scrollToBottom() {
            ThreadPools.postToMain(new ScrollListToBottomRunnable(this));
        }

        @Override
        public void onNotify(Notification event) {
            // im_state_changed notifications stop here; every other notification goes to the base
            // class.
            if (!"im_state_changed".equals(event.mId)) {
                super.onNotify(event);
            }
        }
    }

    /**
     * Bridges ChatView events to this window: title text, image preview in a floating window,
     * resends confirmed automatically, and send stats.
     */
    final class FloatChatViewCallback extends ChatView.ChatViewCallback {
        @Override
        public void onTitleChanged(String title) {
            titleView.setText(title);
        }

        @Override
        public void showResendDialog(Callback<Boolean> callback) {
            // Resends are confirmed at once, with no dialog shown.
            callback.accept(true);
        }

        @Override
        public void onImageClicked(MessageContentParser.ImageInfo imageInfo) {
            // Null image info is ignored.
            if (imageInfo != null) {
                // 悬浮窗大图预览
                FloatWindowStackManager.getInstance().openLargePictureWindow(context, imageInfo.url);
            }
        }

        @Override
        public void onMessageSendStat(ChatMessage message) {
            // Content with an emoticon is recorded as fac and anything else as txt; voiceTime
            // stays 0, so no duration is appended.
            if (EmoticonUtils.containsEmoticon(context, message.getContent())) {
                // btn_imsend` 埋点：btn_imsend
                // xgj_lt-ltxq` 窗口标识
                // fac` 发送内容的类型
                // 数字 发送时长
                String key = "fac";
                int voiceTime = 0;

                // Example key: btn_imsend`xgj_lt-ltxq`fac`, ending in a backtick with no number
                // after it.
                StringBuilder statKey = new StringBuilder("btn_imsend`");
                statKey.append("xgj_lt-ltxq`");
                statKey.append(key).append("`");
                if (voiceTime > 0) {
                    statKey.append(voiceTime);
                }
                StatManager.getInstance().recordStatKey(statKey.toString());

                //btn_imsendmsg` 埋点：btn_imsendmsg
                //xgj_lt-ltxq` 窗口标识
                //ql_{groupId}  群聊（群id）
                //sl_{ucid} 私聊（对方ucid）
                ChatConstants.ChatType type = chatView.getChatType();
                long id = chatView.getTargetId();
                String gameId = FloatWindowService.getGameId();

                if (type == ChatConstants.ChatType.GroupChat) {
                    // Example: group 123 gives the label ql_123, and single chat target 456 gives
                    // sl_456.
                    String statId = "ql_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                } else if (type == ChatConstants.ChatType.SingleChat) {
                    String statId = "sl_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                }

            } else {

                // btn_imsend` 埋点：btn_imsend
                // xgj_lt-ltxq` 窗口标识
                // txt` 发送内容的类型
                // 数字 发送时长
                String key = "txt";
                int voiceTime = 0;

                StringBuilder statKey = new StringBuilder("btn_imsend`");
                statKey.append("xgj_lt-ltxq`");
                statKey.append(key).append("`");
                if (voiceTime > 0) {
                    statKey.append(voiceTime);
                }

                StatManager.getInstance().recordStatKey(statKey.toString());

                //btn_imsendmsg` 埋点：btn_imsendmsg
                //xgj_lt-ltxq` 窗口标识
                //ql_{groupId}  群聊（群id）
                //sl_{ucid} 私聊（对方ucid）
                ChatConstants.ChatType type = chatView.getChatType();
                long id = chatView.getTargetId();
                String gameId = FloatWindowService.getGameId();

                if (type == ChatConstants.ChatType.GroupChat) {
                    String statId = "ql_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                } else if (type == ChatConstants.ChatType.SingleChat) {
                    String statId = "sl_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                }
            }
        }

        @Override
        public void onTextSendStat(String content) {
            if (EmoticonUtils.containsEmoticon(context, content)) {
                // btn_imsend` 埋点：btn_imsend
                // xgj_lt-ltxq` 窗口标识
                // fac` 发送内容的类型
                // 数字 发送时长
                String key = "fac";
                int voiceTime = 0;

                StringBuilder statKey = new StringBuilder("btn_imsend`");
                statKey.append("xgj_lt-ltxq`");
                statKey.append(key).append("`");
                if (voiceTime > 0) {
                    statKey.append(voiceTime);
                }

                StatManager.getInstance().recordStatKey(statKey.toString());

                //btn_imsendmsg` 埋点：btn_imsendmsg
                //xgj_lt-ltxq` 窗口标识
                //ql_{groupId}  群聊（群id）
                //sl_{ucid} 私聊（对方ucid）
                ChatConstants.ChatType type = chatView.getChatType();
                long id = chatView.getTargetId();
                String gameId = FloatWindowService.getGameId();

                if (type == ChatConstants.ChatType.GroupChat) {
                    String statId = "ql_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                } else if (type == ChatConstants.ChatType.SingleChat) {
                    String statId = "sl_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                }
            } else {
                // btn_imsend` 埋点：btn_imsend
                // xgj_lt-ltxq` 窗口标识
                // txt` 发送内容的类型
                // 数字 发送时长
                String key = "txt";
                int voiceTime = 0;

                StringBuilder statKey = new StringBuilder("btn_imsend`");
                statKey.append("xgj_lt-ltxq`");
                statKey.append(key).append("`");
                if (voiceTime > 0) {
                    statKey.append(voiceTime);
                }

                StatManager.getInstance().recordStatKey(statKey.toString());

                //btn_imsendmsg` 埋点：btn_imsendmsg
                //xgj_lt-ltxq` 窗口标识
                //ql_{groupId}  群聊（群id）
                //sl_{ucid} 私聊（对方ucid）
                ChatConstants.ChatType type = chatView.getChatType();
                long id = chatView.getTargetId();
                String gameId = FloatWindowService.getGameId();

                if (type == ChatConstants.ChatType.GroupChat) {
                    String statId = "ql_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                } else if (type == ChatConstants.ChatType.SingleChat) {
                    String statId = "sl_" + id;
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
                }
            }

        }

        @Override
        public void onVoiceSendStat(int voiceTime) {
            // btn_imsend` 埋点：btn_imsend
            // xgj_lt-ltxq` 窗口标识
            // wav` 发送内容的类型
            // 数字 发送时长
            String key = "wav";

            StringBuilder statKey = new StringBuilder("btn_imsend`");
            statKey.append("xgj_lt-ltxq`");
            statKey.append(key).append("`");
            if (voiceTime > 0) {
                statKey.append(voiceTime);
            }

            StatManager.getInstance().recordStatKey(statKey.toString());

            //btn_imsendmsg` 埋点：btn_imsendmsg
            //xgj_lt-ltxq` 窗口标识
            //ql_{groupId}  群聊（群id）
            //sl_{ucid} 私聊（对方ucid）
            ChatConstants.ChatType type = chatView.getChatType();
            long id = chatView.getTargetId();
            String gameId = FloatWindowService.getGameId();

            if (type == ChatConstants.ChatType.GroupChat) {
                String statId = "ql_" + id;
                StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
            } else if (type == ChatConstants.ChatType.SingleChat) {
                String statId = "sl_" + id;
                StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
            }
        }

        @Override
        public void onPicSendStat() {
            // btn_imsend` 埋点：btn_imsend
            // xgj_lt-ltxq` 窗口标识
            // pic` 发送内容的类型
            // 数字 发送时长
            String key = "pic";
            int voiceTime = 0;

            StringBuilder statKey = new StringBuilder("btn_imsend`");
            statKey.append("xgj_lt-ltxq`");
            statKey.append(key).append("`");
            if (voiceTime > 0) {
                statKey.append(voiceTime);
            }

            StatManager.getInstance().recordStatKey(statKey.toString());

            //btn_imsendmsg` 埋点：btn_imsendmsg
            //xgj_lt-ltxq` 窗口标识
            //ql_{groupId}  群聊（群id）
            //sl_{ucid} 私聊（对方ucid）
            ChatConstants.ChatType type = chatView.getChatType();
            long id = chatView.getTargetId();
            String gameId = FloatWindowService.getGameId();

            if (type == ChatConstants.ChatType.GroupChat) {
                String statId = "ql_" + id;
                StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
            } else if (type == ChatConstants.ChatType.SingleChat) {
                String statId = "sl_" + id;
                StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_lt-ltxq", statId, gameId);
            }
        }

        @Override
        public void onAvatarClicked(ChatMessage chatMessage) {
            if (chatMessage == null) {
                return;
            }

            if (chatView.getChatType() != ChatConstants.ChatType.GroupChat) {
                return;
            }

            // 自己就没有添加好友和聊天功能了！
            if (chatMessage.getUid() == AccountState.getInstance().getAccountInfo().getUcid()) {
                return;
            }

            // The button text decides the dialog code: 9999, a friend request, only when txt_chat
            // equals txt_chat_add, and 9998, open a single chat, otherwise.
            String defaultShowTxt = context.getString(R.string.txt_chat);

            if (chatMessage.getTag() instanceof GroupMemberInfo) {
                GroupMemberInfo member = (GroupMemberInfo) chatMessage.getTag();

                String sex;
                String age = "";
                String city;
                // Gender 0 and 1 choose a label; any other value leaves both the label and the
                // whole info line empty.
                if (member.gender == 0) {
                    sex = context.getString(R.string.txt_gender_girl);
                } else if (member.gender == 1) {
                    sex = context.getString(R.string.txt_gender_boy);
                } else {
                    sex = "";
                }

                // Example: gender 1, age 20 and a city fill the template with the boy label, " |
                // 20" and " | " plus the city; age 0 adds nothing.
                city = TextUtils.isEmpty(member.city) ? "" : " | " + member.city;
                if (member.age > 0) age = " | " + member.age;
                String userInfoTxt = "";
                if (member.gender == 0 || member.gender == 1) {
                    userInfoTxt = context.getString(R.string.float_window_add_friend_info, sex, age, city);
                }
                String bakName = member.groupNickname;
                String avatar = member.logoUrl;
                FloatDialogHost host = fragmentStack.getDialogHost();
                if (defaultShowTxt.equals(context.getString(R.string.txt_chat_add))) {
                    FloatWindowStackManager.getInstance().openFloatAddFriendDialogWindow(context, host, ChatWindowFragment.class, 9999, member.userName, userInfoTxt, bakName, avatar, member.ucid, defaultShowTxt);
                } else {
                    FloatWindowStackManager.getInstance().openFloatAddFriendDialogWindow(context, host, ChatWindowFragment.class, 9998, member.userName, userInfoTxt, bakName, avatar, member.ucid, defaultShowTxt);
                }
            }
        }
    }
}
