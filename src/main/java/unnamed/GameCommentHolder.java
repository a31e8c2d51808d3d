/*
 * Shows the game's comment summary on the detail page: the rating with its number highlighted, the
 * comment count, a fixed set of comment rows and a comment button. initViews builds itemCount rows
 * separated by dividers, and bindData fills them from the GameCommentInfo in detailData.data.
 * addLocalComment inserts a just-posted comment above the existing rows. The static helpers open
 * the comment list or the comment dialog for the game given by callback.value, so setCallback must
 * run before any tap.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameCommentAddedListener;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情评论
 */
public final class GameCommentHolder extends BaseDetailHolder implements View.OnClickListener {

    private TextView rateView;
    private TextView countView;
    private View commentButton;
    private List<GameCommentItemView> commentItems = new ArrayList<>();
    /**
     * Number of rows built by initViews; bindData needs commentList to hold no more than this many
     * entries.
     */
    private final int itemCount;
    /**
     * Shared by every row and divider; it is made once in the constructor with size_10 side
     * margins.
     */
    private final LinearLayout.LayoutParams itemParams;
    private final LinearLayout.LayoutParams dividerParams;
    private final int dividerColor;
    /**
     * Last bound data, returned by getCommentInfo.
     */
    private GameCommentInfo commentInfo;

    // 打开评论列表页
    static void openCommentList(GameCommentHolder holder) {
        // callback.value goes to the comment_list tab under "gameId".
        JSONObject js = new JSONObject();
        ToastUtil.put(js, "gameId", holder.callback.value);
        AppUtils.switchToTabWithParams("comment_list", 0, "/game/comment.html", js);
    }

    // 打开打分评论对话框
    static void openCommentDialog(GameCommentHolder holder) {
        // The stat info travels inside the parameter, so the dialog gets the same
        // "btn_scorecomment" action and labels.
        StatInfo statInfo = new StatInfo();
        statInfo.action = "btn_scorecomment";
        statInfo.a1 = "zq_xq-yxpl";
        statInfo.a2 = String.valueOf(holder.callback.value);
        CommentParameter parameter = new CommentParameter();
        parameter.type = CommentParameter.CommentType.REPLY - 1;
        parameter.gameId = String.valueOf(holder.callback.value);
        parameter.gameVersion = holder.callback.summary;
        parameter.statInfo = statInfo;
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        // The dialog is started for a result, and a GameCommentAddedListener built on this holder
        // receives it.
        FrameworkFacade.getInstance().getEnvironment()
                .startFragmentForResult(CommentDialogPage.class.getName(), bundle, new GameCommentAddedListener(holder),
                false, false);
    }

    /**
     * Static accessors for the last bound info and the count view.
     */
    public static GameCommentInfo getCommentInfo(GameCommentHolder holder) {
        return holder.commentInfo;
    }

    public static TextView getCountView(GameCommentHolder holder) {
        return holder.countView;
    }

    public GameCommentHolder(View view, int itemCount) {
        super(view);

        this.itemCount = itemCount;

        int margin10 = context.getResources().getDimensionPixelSize(R.dimen.size_10);
        this.itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.itemParams.leftMargin = this.itemParams.rightMargin = margin10;
        this.dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        this.dividerParams.leftMargin = this.dividerParams.rightMargin = margin10;
        this.dividerColor = context.getResources().getColor(R.color.color_ebebeb);

    }

    @Override
    public final void initViews() {
        this.rateView = (TextView) itemView.findViewById(R.id.tvCommentRate);
        this.countView = (TextView) itemView.findViewById(R.id.tvCommentCount);
        this.commentButton = itemView.findViewById(R.id.btnComment);
        // Adds itemCount rows with a divider between neighbours but none after the last, so
        // itemCount 3 gives row, divider, row, divider, row; index -1 appends at the end.
        for (int i = 0 ; i < itemCount; i++) {
            addCommentItem(-1);
            if (i != itemCount - 1) {
                addDivider(-1);
            }
        }
    }

    /**
     * Creates a row that opens the comment list when tapped, appends it to commentItems and
     * inserts it into itemView at index; -1 means at the end.
     */
    private GameCommentItemView addCommentItem(int index) {
        GameCommentItemView itemView = new GameCommentItemView(context);
        itemView.setOnClickListener(new CheckCommentClickListener(this));
        commentItems.add(itemView);
        ((LinearLayout) this.itemView).addView(itemView, index, this.itemParams);
        return itemView;
    }

    private void addDivider(int index) {
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        ((LinearLayout) itemView).addView(divider, index, this.dividerParams);
    }

    @Override
    public final void bindData() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        commentInfo = (GameCommentInfo) detailData.data;
        // The rate text is located in the formatted sentence and given a colour and 1.2 times the
        // size there; for example, a rate of 8.5 makes only the "8.5" in the sentence larger and
        // coloured.
        String rate = String.valueOf(commentInfo.commentRate);
        String text = context.getString(R.string.txt_game_detail_comment_rate, rate);
        SpannableString spannableRate = new SpannableString(text);
        // indexOf returns the first match, so the spans land on the first place the rate text
        // appears.
        int start = text.indexOf(rate);
        spannableRate.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mygame_upgrade_btn_stroke)), start, start + rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableRate.setSpan(new RelativeSizeSpan(1.2F), start, start + rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(spannableRate);
        countView.setText(context.getString(R.string.txt_game_detail_comment_count, ToastUtil.formatCount(commentInfo.commentCount)));
        countView.setOnClickListener(new MoreCommentsClickListener(this));
        commentButton.setOnClickListener(new CommentLoginClickListener(this, app));
        // Binds rows in list order; commentList must be no longer than commentItems, and rows past
        // the end of the list keep what they showed before.
        for (int i = 0; i < commentInfo.commentList.size(); i++) {
            commentItems.get(i).bindComment(commentInfo.commentList.get(i));
        }
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast("跳转到打分评论");
    }

    /**
     * LoginInfo fields are reused for the login prompt: the title in displayName, the prompt
     * text in avatarUrl, the page label in summary.
     */
    protected static LoginInfo buildLoginParams(String title, String content, String pageLabel, String id) {
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = title;
        accountInfo.avatarUrl = content;
        accountInfo.summary = pageLabel;

        StatInfo statInfo = new StatInfo();
        statInfo.a1 = id;
        accountInfo.statInfo = statInfo;
        return accountInfo;
    }

    /**
     * Turns the JSON returned after posting into a GameComment for the current user and shows it
     * above the existing rows. Empty or null content does nothing, and JSON that fails to parse is
     * only logged.
     */
    public static void addLocalComment(GameCommentHolder holder, String content) {


        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject cc = new JSONObject(content);
                GameComment gameComment = new GameComment();
                // Without user center info, the name falls back to "我" and the avatar to an empty
                // string.
                UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
                gameComment.uid = UserSession.getUcid();
                gameComment.nickName = info == null ? "我" : info.userInfo.userName;
                gameComment.avatar = info == null ? "" : info.userInfo.customAvatar;
                // The creation time is now, formatted with DateFormats.getSecondFormat.
                gameComment.createTime = DateFormats.getSecondFormat().format(new Date());
                gameComment.comment = cc.optString("comment");
                gameComment.likeCount = 0;
                gameComment.reply = 0;
                // Finds the position of the first comment row in itemView; if there is none, index
                // stays 0 and the comment goes to the top of the layout.
                int index = 0;
                ViewGroup parent = (ViewGroup) holder.itemView;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof GameCommentItemView) {
                        index = i;
                        break;
                    }
                }
                // The divider is inserted first and the row then goes in at the same index, which
                // gives new row, divider, old first row, so the new comment sits on top with a
                // divider below it.
                if (holder.commentItems.size() > 0) {
                    holder.addDivider(index);
                }

                GameCommentItemView itemView = holder.addCommentItem(index);
                // commentItems gets the new row at its end even though it is shown first, so later
                // bindData calls pair commentList entries with rows in list order, not screen
                // order.
                int position = holder.commentItems.indexOf(itemView);
                holder.commentItems.get(position).bindComment(gameComment);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }


}
