/*
 * Routes taps on the complaint screen's rows to follow-up fragments. Each tap reads the current
 * complaint state through ComplainFragment's static accessors and packs it into a Bundle for its
 * target: the text editor, the chat history used as evidence, or the local album for pictures.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.complain.ComplainEditFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;

import jiuyou.gx.R;

/**
 * 监听补充投诉内容和提供聊天记录,
 */
public final class ComplainClickListener implements View.OnClickListener {
    final ComplainFragment fragment;
    public ComplainClickListener(ComplainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_supply:
                Bundle editArgs = new Bundle();
                // The editor opens with the text already entered, so the user continues it rather
                // than starting over.
                editArgs.putString("content", ComplainFragment.getContent(fragment));
                this.fragment.startFragment(ComplainEditFragment.class, editArgs);
                break;
            case R.id.rl_evidence:
                // Chat history as evidence applies only to complaint type 1; for any other type
                // this tap does nothing.
                if (ComplainFragment.getComplainType(this.fragment) == 1) {
                    ChatConstants.ChatType type;
                    long id;
                    // Scene types 6 and 2 load the history as a group chat for the scene object
                    // id. Every other scene type loads it as a single chat for the target id.
                    if ((ComplainFragment.getSceneType(this.fragment) == 6)
                            || (ComplainFragment.getSceneType(this.fragment) == 2)) {
                        type = ChatConstants.ChatType.GroupChat;
                        id = ToastUtil.parseLong(ComplainFragment.getSceneObjectId(this.fragment));
                    } else {
                        type = ChatConstants.ChatType.SingleChat;
                        id = ToastUtil.parseLong(ComplainFragment.getTargetId(this.fragment));
                    }
                    Bundle historyArgs = new Bundle();
                    historyArgs.putSerializable("extra_args_target_type", type);
                    historyArgs.putLong("extra_args_target_id", id);
                    historyArgs.putInt("extra_args_show_type", 1);
                    historyArgs.putBoolean("cache", true);
                    this.fragment.startFragment(ChatHistoryFragment.class, historyArgs);
                }
                break;
            case R.id.rl_picture:
                Bundle bundle = new Bundle();
                // Allows at most 9 pictures and preselects the URIs already chosen, so reopening
                // the album keeps the earlier choice.
                bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, 9);
                bundle.putBoolean(LocalAlbumFragment.IMAGE_SHOW_SQUARE_KEY, true);
                bundle.putParcelableArrayList(LocalAlbumFragment.IMAGE_SELECTED_LIST_KEY, ComplainFragment.getImageUris(this.fragment));
                this.fragment.startFragment(LocalAlbumFragment.class, bundle);
                break;
        }

    }
}
