/*
 * Drives the vote panel in a thread header: it fills the remaining-time, choice-limit and
 * voter-count texts and builds one VoteWidget per option. Picks are recorded by setting isMine on
 * the VoteInfo objects themselves, which VoteLoginCallback later reads to build the request;
 * selectedCount and canVote limit the picks and the button. The flow runs from the constructor
 * through bindVoteInfo and buildVoteOptions. Option clicks enable the button,
 * VoteButtonClickListener and VoteLoginCallback send the vote, and VoteRequestListener installs
 * the returned detail and calls bindVoteInfo and refreshVoteOptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 投票控制器
 */
public final class VoteController {
    final BrivoViaClientApplication app;
    final Context context;
    /**
     * One widget per option, in voteInfos order; refreshVoteOptions and the click handler rely on
     * that index and tag pairing.
     */
    List<VoteWidget> voteWidgets = new ArrayList<>();
    /**
     * Can be replaced by ForumPostsHeader or VoteRequestListener; replacing it here does not
     * update threadInfo.voteDetail.
     */
    VoteDetail voteDetail;
    ThreadInfo threadInfo;
    Button voteButton;
    /**
     * Number of options picked in multi-choice mode; reset to 0 by each build or refresh.
     */
    int selectedCount = 0;
    /**
     * Option clicks are ignored while this is false. Build and refresh only ever clear it;
     * VoteRequestListener sets it back after a failed request.
     */
    boolean canVote = true;
    private final View rootView;
    private TextView remainTimeView;
    private TextView choiceCountView;
    private LinearLayout voteContainer;
    private TextView votePeopleView;

    public VoteController(Context context, ThreadInfo threadInfo, View rootView) {
        app = BrivoViaClientApplication.getInstance();
        this.context = context;
        this.threadInfo = threadInfo;
        voteDetail = this.threadInfo.voteDetail;

        this.rootView = rootView;

        remainTimeView = ((TextView) this.rootView.findViewById(R.id.tvVoteRemainTime));
        choiceCountView = ((TextView) this.rootView.findViewById(R.id.tvVoteChoiceCount));
        voteContainer = ((LinearLayout) this.rootView.findViewById(R.id.llVoteContainer));
        voteButton = ((Button) this.rootView.findViewById(R.id.btnVote));
        votePeopleView = ((TextView) this.rootView.findViewById(R.id.tvVotePeople));

        voteButton.setOnClickListener(new VoteButtonClickListener(this));

        bindVoteInfo();

        // Widgets are created once here; later updates go through refreshVoteOptions, which reuses
        // them.
        buildVoteOptions();
    }

    final void setVoteButton(boolean enable, String text) {
        voteButton.setEnabled(enable);
        voteButton.setText(text);
    }

    /**
     * Fills the three info texts from voteDetail and labels the button. The remaining time is the
     * end time minus the device clock, formatted by ToastUtil.
     */
    final void bindVoteInfo() {
        remainTimeView.setText(String.format(app.getResources().getString(R.string.txt_vote_remain_time), //
                (voteDetail.hasVote ? app.getString(R.string.txt_has_vote) : app.getString(R.string.txt_has_not_vote)),//
                ToastUtil.formatRemainTime(voteDetail.getEndTimeMillis() - System.currentTimeMillis())));
        choiceCountView.setText(String.format(app.getString(R.string.txt_vote_choice_count), voteDetail.voteMulti));
        votePeopleView.setText(String.format(app.getString(R.string.txt_vote_people), voteDetail.voteUserNum));
        // 投票状态
        if (null != threadInfo.thread && System.currentTimeMillis() <= voteDetail.getEndTimeMillis()) {
            if (voteDetail.hasVote) {
                voteButton.setText(app.getString(R.string.txt_has_vote));
            } else {
                voteButton.setText(app.getString(R.string.txt_vote));
            }
        } else {
            voteButton.setText(app.getString(R.string.txt_vote));
        }
        // Every bind leaves the button disabled; only an option click enables it, so a vote cannot
        // be sent without a pick.
        voteButton.setEnabled(false);
    }

    // 选择类型：1 已投票或已结束，2 单选，3 多选
    private void buildVoteOptions() {
        // Counting restarts along with the rebuilt widgets.
        selectedCount = 0;
        voteContainer.removeAllViews();
        int chooseType;
        int voteCount = voteDetail.voteMulti;

        if (voteDetail.hasVote //
                || System.currentTimeMillis() > voteDetail.getEndTimeMillis()) {
            // 已投过票或者投票已结束
            chooseType = 1;
        } else {
            // 多选多投或者单选单投
            chooseType = voteCount > 1 ? 3 : 2;
        }
        // Read-only mode blocks option clicks; modes 2 and 3 leave canVote as it was.
        if (chooseType == 1) {
            canVote = false;
        }
        // 已投票人数
        int votedCount = voteDetail.voteTotal;
        Resources res = context.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.size_3);
        int size = voteDetail.voteInfos.size();
        int pos = 1;
        for (VoteInfo voteInfo : voteDetail.voteInfos) {
            VoteWidget voteItemLayout = new VoteWidget(context);
            voteItemLayout.setChoiceType(chooseType);
            // Options picked by the user show the icon and a distinct progress color.
            if (voteInfo.isMine) {
                voteItemLayout.setIconVisibility(View.VISIBLE);
                voteItemLayout.setProgressColor(R.color.color_88caf0);
            } else {
                voteItemLayout.setIconVisibility(View.INVISIBLE);
            }

            if (chooseType == 1) {
                // Each option's share of all votes; for example, 3 of 12 gives 0.25. Multiplying
                // by 1.0f forces float division, which integer division would round to 0, and a
                // zero total gives 0 instead of NaN.
                float progress = votedCount == 0 ? 0f : voteInfo.voteNum / (votedCount * 1.0f);
                // 设置百分比
                voteItemLayout.setProgress(progress);
            } else {
                // Only votable modes get a click listener; read-only widgets just show their
                // progress.
                voteItemLayout.setItemClickListener(new VoteOptionClickListener());
            }

            voteItemLayout.setTag(voteInfo);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The last option gets no bottom margin, so spacing appears only between options;
            // three options get margins on the first two.
            if (pos == size) {
                lp.bottomMargin = 0;
            } else {
                lp.bottomMargin = margin;
            }
            voteItemLayout.setLabel(voteInfo.option);
            voteItemLayout.setLayoutParams(lp);
            voteContainer.addView(voteItemLayout, lp);
            voteWidgets.add(voteItemLayout);

            pos++;
        }
    }

    /**
     * Re-applies mode, icons, progress, labels and tags to the existing widgets without recreating
     * them. Widget i is paired with voteInfos entry i, so the detail needs at least as many
     * options as there are widgets; extra options get no widget.
     */
    final void refreshVoteOptions() {
        selectedCount = 0;
        int chooseType;
        int voteCount = voteDetail.voteMulti;
        if (System.currentTimeMillis() > voteDetail.getEndTimeMillis() //
                || voteDetail.hasVote) {
            // 投票已经结束或者已投过
            chooseType = 1;
        } else {
            // 多选多投或者单选单投
            chooseType = voteCount > 1 ? 3 : 2;
        }
        if (chooseType == 1) {
            canVote = false;
        }
        // 已投票人数
        int votedCount = voteDetail.voteTotal;
        for (int i = 0; i < voteWidgets.size(); i++) {
            VoteWidget voteItemLayout = voteWidgets.get(i);
            VoteInfo voteInfo = voteDetail.voteInfos.get(i);
            // Check marks are reset on each refresh; the icon still follows isMine.
            voteItemLayout.setChecked(false);
            voteItemLayout.setChoiceType(chooseType);
            if (voteInfo.isMine) {
                voteItemLayout.setIconVisibility(View.VISIBLE);
                voteItemLayout.setProgressColor(R.color.color_88caf0);
            } else {
                voteItemLayout.setIconVisibility(View.INVISIBLE);
            }

            if (chooseType == 1) {
                float progress = votedCount == 0 ? 0f : voteInfo.voteNum / (votedCount * 1.0f);
                // 设置百分比
                voteItemLayout.setProgress(progress);
            } else {
                // A fresh listener is attached on every refresh; it reads the controller's state
                // at click time.
                voteItemLayout.setItemClickListener(new VoteOptionClickListener());
            }

            voteItemLayout.setLabel(voteInfo.option);
            // The click handler finds its VoteInfo through this tag, so a new voteDetail's objects
            // must be tagged again.
            voteItemLayout.setTag(voteInfo);
        }
    }

    /**
     * Handles a tap on one option, whose VoteInfo comes from the view's tag. In single choice
     * (voteMulti 1), the tapped option becomes the only one with isMine set. In multi choice, the
     * tap toggles the option, and selectedCount never exceeds voteMulti.
     */
    final class VoteOptionClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (null != threadInfo.thread && canVote) {
                int voteCount = voteDetail.voteMulti;
                VoteInfo voteInfo = (VoteInfo) view.getTag();
                // Tapping an option that is already picked changes nothing here, but still enables
                // the button.
                if (voteCount == 1) {
                    if (!voteInfo.isMine) {
                        for (VoteWidget viewItem : voteWidgets) {
                            // Tags are compared with equals, so the tapped widget itself is
                            // skipped.
                            if (!viewItem.getTag().equals(voteInfo)) {
                                viewItem.setChecked(false);
                                final VoteInfo info = (VoteInfo) viewItem.getTag();
                                if (info != null) {
                                    info.isMine = false;
                                }
                            }
                        }

                        setViewChecked(view, true);
                        voteInfo.isMine = true;
                    }
                    voteButton.setEnabled(true);
                } else {
                    if (!voteInfo.isMine) {
                        // For example, with voteMulti 3 and three picks, a fourth tap is refused:
                        // its widget is unchecked again and a toast shows the limit.
                        if (selectedCount < voteCount) {
                            selectedCount++;
                            voteInfo.isMine = true;
                            setViewChecked(view, true);
                        } else {
                            setViewChecked(view, false);
                            ToastUtil.showToast(String.format(app.getString(R.string.txt_multi_vote_check_error), voteCount));
                        }
                    } else {
                        // Tapping a picked option unpicks it and lowers the count.
                        selectedCount--;
                        voteInfo.isMine = false;
                        setViewChecked(view, false);
                    }
                    // The button stays usable only while at least one option is picked.
                    if (selectedCount > 0) {
                        voteButton.setEnabled(true);
                    } else {
                        voteButton.setEnabled(false);
                    }
                }
            }
        }

        /**
         * The tapped view may be a VoteWidget or a CheckBox; any other view type is left
         * unchanged.
         */
        private void setViewChecked(View v, boolean checked) {
            if (v instanceof VoteWidget) {
                ((VoteWidget) v).setChecked(checked);
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(checked);
            }
        }
    }
}
