/*
 * Handles the title bar of the post editor. Back hides the keyboard and leaves the fragment. The
 * right-hand text button runs a chain of checks on title, content and vote options, stopping at
 * the first failure with a toast. Only when all checks pass does it send a check-post request with
 * the forum and game ids, hide the keyboard and call the base handler.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class ForumEditSubmitListener extends BaseBackListener {

    final ForumEditFragment fragment;

    public ForumEditSubmitListener(ForumEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden using the content editor's window token before the fragment
        // handles back.
        ToastUtil.hideKeyboard(fragment.app, ForumEditFragment.getContentEdit(fragment).getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onTextRightClick() {
        // Nothing happens unless the fragment reports that posting is allowed.
        if (ForumEditFragment.checkCanPost(fragment)) {
            // Lengths are measured after trim, so surrounding whitespace does not count toward the
            // two-character minimum or the upper limits.
            String title = ForumEditFragment.getTitleEdit(fragment).getText().toString().trim();
            int titleLength = title.length();
            // A title under two characters refocuses the title with the cursor at its end and
            // tints the divider orange. Content is not checked until the title passes.
            if (titleLength < 2) {
                ToastUtil.showToast(R.string.forum_title_must_2_words);
                ForumEditFragment.getTitleEdit(fragment).requestFocus();
                ForumEditFragment.getTitleEdit(fragment).setSelection(titleLength);
                fragment.findViewSafe(R.id.divider).setBackgroundColor(0xFFFF8800);
            }
            else {
                String content = ForumEditFragment.getContentEdit(fragment).getText().toString().trim();
                int contentLength = content.length();
                if (contentLength < 2) {
                    ToastUtil.showToast(R.string.forum_content_must_2_words);
                    ForumEditFragment.getContentEdit(fragment).requestFocus();
                    ForumEditFragment.getContentEdit(fragment).setSelection(ForumEditFragment.getContentEdit(fragment).getText().length());
                }
                else {
                    // Upper limits are checked only after both minimums pass. The tip shows the
                    // excess, so a 31-character title shows 6.
                    if (titleLength > 25) {
                        ForumEditFragment.getHintText(fragment).setVisibility(View.VISIBLE);
                        ForumEditFragment.getHintText(fragment).setText(
                                String.format(fragment.app.getString(R.string.forum_edit_title_too_long_tip), (titleLength - 25)));
                        fragment.findViewSafe(R.id.divider).setBackgroundColor(0xFFFF8800);
                        ToastUtil.showToast(R.string.forum_title_must_less_than_25_words);
                    }
                    else if (contentLength > 10000) {
                        ForumEditFragment.getExceedNumText(fragment).setVisibility(View.VISIBLE);
                        ForumEditFragment.getExceedNumText(fragment).setText(
                                fragment.app.getString(R.string.forum_edit_content_too_long_tip, (contentLength - 10000)));
                        ToastUtil.showToast(R.string.forum_content_must_less_than_10000_words);
                    }
                    else {
                        // 检测投票信息
                        // 第 1 种情况，发帖内容投票不空的情况下，投票内容不能为空
                        boolean isVoteOptionValid = true;
                        VoteEditWidget voteEditWidget = ForumEditFragment.getVoteWidget(fragment);
                        // Options are checked only while the vote widget is not GONE; a hidden
                        // widget counts as valid.
                        if (voteEditWidget.getVisibility() != View.GONE) {
                            List<String> voteOptions = new ArrayList<String>();
                            // 检查选项
                            for (int index = 0; index < voteEditWidget.voteContainer.getChildCount(); index++) {
                                // The first empty option ends the scan, and duplicate options are
                                // not rejected.
                                String voteOption = VoteEditWidget.getVoteOption((RelativeLayout) voteEditWidget.voteContainer.getChildAt(index));
                                if (TextUtils.isEmpty(voteOption)) {
                                    isVoteOptionValid = false;
                                    break;
                                }
                                // 不考虑相同的选项，也不过滤它们
                            }
                        }
                        // 发帖内容投票空，投票内容显示有误且不能发帖
                        if (!isVoteOptionValid) {
                            ToastUtil.showToast(R.string.forum_vote_error_empty);
                        }
                        // 投票项不足两项且投票不为空，不能发帖
                        else if (ForumEditFragment.getVoteWidget(fragment).getVoteInfo() != null
                                && ForumEditFragment.getVoteWidget(fragment).getVoteInfo().voteOptions.size() < 2) {
                            ToastUtil.showToast(R.string.forum_vote_below_2);
                        }
                        else {
                            // The check result arrives through CheckPostCallback, which receives
                            // this listener. The request targets the fragment's fid and game id,
                            // with a third argument of 0.
                            CheckPostRequestManager checkPostRequestManager = new CheckPostRequestManager(new CheckPostCallback(this));
                            checkPostRequestManager.setTargetIds(ForumEditFragment.getFid(fragment), ForumEditFragment.getGameId(fragment), 0);
                            checkPostRequestManager.checkPost();
                            ToastUtil.hideKeyboard(fragment.app, fragment.contentView.getWindowToken());
                            // The base handler runs right after the request is sent, without
                            // waiting for the check result.
                            super.onTextRightClick();
                        }
                    }
                }
            }
        }
    }

}
