/*
 * Comment row view that inflates its own layout once in the constructor. bindComment then fills
 * the avatar, name, relative time, text, reply count and like count from a GameComment. Counts go
 * through ToastUtil.formatCount, and an empty result is replaced by a label string, so a count is
 * never left blank.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

public final class GameCommentItemView extends LinearLayout {
    private NGImageView avatarView;
    private GameComment comment;
    private TextView contentView;
    private TextView likeCountView;
    private TextView nameView;
    private TextView replyCountView;
    private TextView timeView;

    public GameCommentItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // attachToRoot is true, so the inflated children become children of this layout; the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_detail_comment_item, this, true);
        this.avatarView = (NGImageView) findViewById(R.id.ivUserIcon);
        this.nameView = (TextView) findViewById(R.id.tvUserName);
        this.timeView = (TextView) findViewById(R.id.tvCommentTime);
        this.contentView = (TextView) findViewById(R.id.tvComment);
        this.replyCountView = (TextView) findViewById(R.id.tvReplyCount);
        this.likeCountView = (TextView) findViewById(R.id.tvLikeCount);
    }

    public final void bindComment(GameComment gameComment) {
        this.comment = gameComment;
        // Resources come from the application instance rather than this view's context, and are
        // used only for the two fallback labels.
        Context appContext = BrivoViaClientApplication.getInstance();
        this.avatarView.setImageUrlWithOptions(gameComment.avatar, ImageOptionsRegistry.getDefaultAvatarOptions());

        this.nameView.setText(gameComment.nickName);
        this.timeView.setText(formatTime(gameComment.createTime));
        this.contentView.setText(gameComment.comment);
        String replyCountText = ToastUtil.formatCount(gameComment.reply);
        String likeCountText = ToastUtil.formatCount(gameComment.likeCount);
        TextView replyView = this.replyCountView;
        // fall back to a placeholder label when there is no count to show
        if (TextUtils.isEmpty(replyCountText)) {
            replyCountText = appContext.getResources().getString(R.string.comment_guild_fedd);
        }
        replyView.setText(replyCountText);
        TextView likeView = this.likeCountView;
        if (TextUtils.isEmpty(likeCountText)) {
            likeCountText = appContext.getResources().getString(R.string.txt_like);
        }
        likeView.setText(likeCountText);
    }

    /**
     * Parses the string with the shared second-precision format and converts the millis to whole
     * seconds for TimeFormatter (e.g. 90,500 ms becomes 90). On a ParseException it logs and
     * returns an empty string, so the time field is blanked and the bind goes on.
     */
    private static String formatTime(String time) {
        String formattedTime = "";
        try {
            Date date = DateFormats.getSecondFormat().parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            formattedTime = TimeFormatter.formatTimestamp(calendar.getTimeInMillis() / 1000L);

            return formattedTime;
        } catch (ParseException e) {
            Logger.logException(e);
        }
        return formattedTime;
    }
}
