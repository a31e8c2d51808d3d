/*
 * Chat screen that adds a message input bar on top of ChatView. onViewCreated builds an
 * ExtendMenuController around the root layout: its sub-menu callback creates the extension menu,
 * and its visibility listener scrolls the message list. The emoticon and extension buttons toggle
 * panels. Long presses on a message open a forward, copy and delete menu, and long presses on an
 * avatar insert an @mention. Photo picker results come back through onActivityResult and go to the
 * extension menu, which sends them as image messages. Pause and back close the input panels.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public class ChatInputFragment extends ChatView {

    /**
     * Null until the first onViewCreated builds it.
     */
    public ExtendMenuController inputBar;

    /**
     * Created by MenuInflateCallback when the sub-menu is first inflated; until then
     * onActivityResult ignores picker results.
     */
    ExtendSubMenuController extensionMenu;

    public AlertViewHolder alertView;

    /**
     * Looked up inside the inflated editor bar in onViewCreated.
     */
    BottomPanel bottomPanel;

    protected IMFragmentWrapper fragmentWrapper;

    public ChatInputFragment(IMFragmentWrapper fragmentWrapper) {
        this.fragmentWrapper = fragmentWrapper;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated only on the first call; later calls reuse rootView, and the base
        // class completes the setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_chat_fragment_chat_list, container, false);
        }
        pageName = "client-chat";
        return super.createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view) {
        // The input bar is built once; repeated onViewCreated calls keep the existing controller and
        // listeners.
        if (inputBar == null) {
            InputMethodRelativeLayout rootLayout = (InputMethodRelativeLayout) view.findViewById(R.id.layout_root);
            inputBar = new ExtendMenuController(fragmentWrapper.getActivity().getWindow(), rootLayout);
            editorBar = inputBar.inflateMenu(R.layout.im_view_chat_msg_editor_bar,
                    new MenuInflateCallback(this));
            inputBar.menuListener = new KeyboardVisibilityListener(this, rootLayout);
            bottomPanel = (BottomPanel) editorBar.findViewById(R.id.layout_bottom_panel);
        }
        super.onViewCreated(view);
    }

    @Override
    protected final void hideInputPanel() {
        // Hides only when the soft keyboard is open or a menu panel is showing; with nothing open
        // the call does nothing.
        if (inputBar != null && (inputBar.inputMethodListener.keyboardOpen || inputBar.isShowing())) {
            inputBar.hideMenu();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed when the input bar closes a showing panel; otherwise, or before the
        // input bar exists, the base class decides.
        return inputBar != null && inputBar.dismissIfShowing() || super.onBackPressed();
    }

    @Override
    protected boolean onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotion:
                if (inputBar != null) {
                    ExtendMenuController controller = inputBar;
                    // Opening the emoticon panel clears its red-point reminder by storing false
                    // under the remind preference key.
                    if (controller.emotionAdapter != null && controller.emotionAdapter.hasRedPoint()) {
                        ChatMessageHandler remind = controller.emotionAdapter;
                        if (remind.preferences != null) {
                            // apply() is only available from API level 9
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                remind.preferences.edit().putBoolean("pref_key_emoticon_remind", false).apply();
                            } else {
                                remind.preferences.edit().putBoolean("pref_key_emoticon_remind", false).commit();
                            }
                        }
                    }
                    inputBar.toggleEmoticon();
                }
                return true;
            case R.id.iv_extension:
                // A visible bottom panel is dismissed only while no input menu is showing, before
                // the sub-menu is toggled.
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    if (!inputBar.isShowing()) {
                        bottomPanel.dismiss();
                    }
                }
                if (inputBar != null) {
                    inputBar.toggleSubMenu();
                }
                StatManager.getInstance().recordStatKey("btn_attachment`imltxqy_all``");
                return true;
            default:
                return super.onViewClick(v);
        }
    }

    @Override
    protected void showMessageMenu(View anchor, ChatMessage msg, boolean copyable, boolean forwardable) {
        // Builds parallel id and label lists: forward is 1, copy is 2, and delete is 3 and always
        // last. For example, copyable but not forwardable gives ids [2, 3].
        // ChatMessageMenuListener switches on these ids.
        List<Integer> valueList = new ArrayList<Integer>();
        List<CharSequence> labelList = new ArrayList<CharSequence>();
        if (forwardable) {
            valueList.add(1);
            labelList.add(context.getString(R.string.forward));
        }
        if (copyable) {
            valueList.add(2);
            labelList.add(context.getString(R.string.copy));
        }
        valueList.add(3);
        labelList.add(context.getString(R.string.delete));

        String param2;
        // The stat parameter marks what was offered: c for forward and copy, b for forward only, a
        // for the rest, which covers copy only and delete only.
        if (copyable && forwardable) {
            param2 = "c";
        } else if (forwardable) {
            param2 = "b";
        } else {
            param2 = "a";
        }
        StatManager.getInstance().recordEvent("btn_presschat", "imltxqy_all", param2);

        IMFragmentWrapper fragment = fragmentWrapper;
        // The dialog title is the header bar's title text, or null when there is no header bar.
        ListDialogUtils.showListDialog(fragmentWrapper.getActivity(),
                fragment.headerBar != null ? fragment.headerBar.titleView.getText() : null, labelList,
                valueList, null, new ChatMessageMenuListener(this, msg));
    }

    @Override
    protected final void onAvatarLongClick(View view, ChatMessage entity) {
        super.onAvatarLongClick(view, entity);
        // Only group chats insert a mention; other chat types get just the base handling.
        if (getBizType() == ChatConstants.ChatType.GroupChat.value) {
            String nickname = entity.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                Object tag = entity.getTag();
                if (tag instanceof GroupMemberInfo) {
                    GroupMemberInfo memberInfo = (GroupMemberInfo) tag;
                    // When the shown nickname equals the member's remark, the mention uses the
                    // group nickname instead, or the user name if there is none. For example, a
                    // remark "Bob" with an empty group nickname and user name "bob01" inserts
                    // "bob01".
                    if (TextUtils.equals(nickname, memberInfo.remark)) {
                        if (TextUtils.isEmpty(memberInfo.groupNickname)) {
                            nickname = memberInfo.userName;
                        } else {
                            nickname = memberInfo.groupNickname;
                        }
                    }
                }
                // The expanded input is collapsed before the mention is inserted, focused and the
                // keyboard raised.
                if (inputExpanded) {
                    collapseInput();
                }
                ChatMessageStore store = ChatController.getInstance(context).chatMessageStore;
                ChatMessageStore.insertAtMention(context, inputEditText, nickname, entity.getUid(), currentUid);
                inputEditText.requestFocus();
                showSoftInput();

                // The stat parameter tells the group kind: army, guild or plain group.
                String param2 = "ptq";
                if (groupInfo != null && groupInfo.isArmyGroup()) {
                    param2 = "jtq";
                } else if (groupInfo != null && groupInfo.isGuildGroup()) {
                    param2 = "ghq";
                }
                StatManager.getInstance().recordEventFull("groupat", "ltxqy_all", param2, "ca");
            }
        }
    }

    @Override
    public final void collapseInput() {
        super.collapseInput();
        // The input menu is hidden only when the bottom panel is not visible.
        if (bottomPanel.getVisibility() != View.VISIBLE) {
            if (inputBar != null) {
                inputBar.hideMenu();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean fileExists = false;
        if (extensionMenu != null) {
            ExtendSubMenuController menu = extensionMenu;
            FragmentHolder picker = menu.photoHelper;
            Uri uri = null;
            switch (requestCode) {
                // picked from the gallery
                case 161:
                    // A gallery URI is turned into a file URI when a
                    // path can be resolved; otherwise the original URI is kept.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        uri = data.getData();
                        if (uri != null) {
                            String path = UriUtils.getPathFromUri(picker.context, uri);
                            if (!TextUtils.isEmpty(path)) {
                                uri = Uri.fromFile(new File(path));
                            }
                        }
                    }
                    break;
                // taken with the camera
                case 162: {
                    Uri cameraUri = picker.cameraUri;
                    // A camera result is used only when the stored URI has the file scheme and its
                    // file exists; otherwise no photo is reported.
                    if (cameraUri != null && cameraUri.getScheme().equals("file")) {
                        String path = cameraUri.getPath().replace("file://", "");
                        fileExists = new File(path).exists();
                    }
                    if (fileExists) {
                        uri = picker.cameraUri;
                    }
                    break;
                }
                default:
                    break;
            }
            // Only a resolved URI reaches the extension menu; the base class is called afterwards
            // for every request code.
            if (uri != null) {
                menu.notifyPhotoSelected(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Panels are closed whenever the screen pauses.
        if (inputBar != null) {
            inputBar.hideMenu();
        }
    }

}
