/*
 * Result listener that, once a comment is posted, raises the holder's comment count, redraws the
 * count label with the formatted total and adds the returned text as a local comment. All state
 * lives in the GameCommentHolder, reached through its static accessors.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

import unnamed.GameCommentHolder;
import unnamed.ToastUtil;

/**
 * 收到回调参数后评论数加一，并把回调内容交给持有者处理
 */
public class GameCommentAddedListener extends IResultListener {
		/**
		 * The holder whose comment count and comment list are updated when a result arrives.
		 */
		final GameCommentHolder holder;

		public GameCommentAddedListener(GameCommentHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onResult(Bundle bundle) {
			// Results without "callbackParam" leave the count and list unchanged.
			if (bundle != null && bundle.containsKey("callbackParam")) {
				// The count goes up before the label is rebuilt, so the label shows the new total.
				GameCommentHolder.getCommentInfo(holder).commentCount++;

				GameCommentHolder.getCountView(holder).setText(
						holder.context.getString(R.string.txt_game_detail_comment_count,
								ToastUtil.formatCount(GameCommentHolder.getCommentInfo(holder).commentCount)));

				// If the key is present with a null value, the null still reaches addLocalComment.
				String commentContent = bundle.getString("callbackParam");
				// The returned content is shown at once as a local comment, without reloading the
				// list.
				GameCommentHolder.addLocalComment(holder, commentContent);
			}
		}
	}
