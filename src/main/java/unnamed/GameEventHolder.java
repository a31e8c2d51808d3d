/*
 * Builds and fills a collapsible schedule card inside an ExpandableLayout item view. The
 * constructor caches icons, colors and the event count. initViews reads that count to create the
 * header and one content row per event after the first, keeping the rows in contentViews. bindData
 * then writes the first event into the header and the later events into those rows, coloring each
 * row by whether its event is old. ShowMoreListener is attached only when there are at least two
 * events, and it swaps the arrow icon through the package-visible arrowImage and icon fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameEvent;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 赛事ViewHolder
 *
 */
public final class GameEventHolder extends BaseDetailHolder {

    /**
     * 赛事信息
     */
    private GameEventInfo eventInfo;
    /**
     * 赛程内容
     */
    private TextView headerContent;
    /**
     * 布局
     */
    private List<View> contentViews = new ArrayList<>();
    /**
     * 赛事条数
     */
    private int eventCount = 0;
    /**
     * 箭头
     */
    ImageView arrowImage;
    /**
     * 时钟ICON
     */
    private Drawable clockIcon;
    /**
     * 点ICON
     */
    private Drawable pointIcon;
    /**
     * 向上的ICON
     */
    Drawable arrowUpIcon;
    /**
     * 向下的ICON
     */
    Drawable arrowDownIcon;
    /**
     * 新赛事的横线颜色
     */
    private int highlightColor;
    /**
     * 旧赛事的横线颜色
     */
    private int grayLineColor;
    /**
     * 新赛事的文字颜色
     */
    private int textColor;
    /**
     * 旧赛事的文字颜色
     */
    private int oldTextColor;
    /**
     * Module id kept for ShowMoreListener, which sends it with the statistics event it records on
     * collapse.
     */
    int moduleId;

    /**
     * 构造赛事ViewHolder
     *
     * @param container  Item容器
     * @param eventCount 赛事条数
     * @param moduleId   moduleId
     */
    public GameEventHolder(ViewGroup container, int eventCount, int moduleId) {
        super(container);

        // initViews reads this count and creates eventCount - 1 content rows, so 4 events give 3
        // rows and 1 event gives none.
        this.eventCount = eventCount;

        // 初始化ICON
        // 时钟ICON
        clockIcon = context.getResources().getDrawable(R.drawable.timeline_icon_clock);
        // 点icon
        pointIcon = context.getResources().getDrawable(R.drawable.timeline_icon_point);
        // 向上箭头
        arrowUpIcon = context.getResources().getDrawable(R.drawable.icon_arrow_up);
        // 向下箭头
        arrowDownIcon = context.getResources().getDrawable(R.drawable.icon_arrow_down);

        // 最新赛事的高亮颜色
        highlightColor = context.getResources().getColor(R.color.color_f67B29);
        // 旧赛事的灰色
        grayLineColor = context.getResources().getColor(R.color.color_ebebeb);
        // 最新赛事的文字颜色
        textColor = context.getResources().getColor(R.color.color_333333);
        // 旧赛事的文字颜色
        oldTextColor = context.getResources().getColor(R.color.color_999999);

        this.moduleId = moduleId;
    }

    @Override
    public final void initViews() {

        ExpandableLayout expandableLayout = (ExpandableLayout) itemView;
        // The header height is fixed to size_45 before the inflated header view is added to it.
        int textViewHeight = context.getResources().getDimensionPixelSize(R.dimen.size_45);
        expandableLayout.headerLayout.getLayoutParams().height = textViewHeight;
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
        headerContent = (TextView) headerView.findViewById(R.id.header_content_tv);
        arrowImage = (ImageView) headerView.findViewById(R.id.img_arrow);
        int leftMargin = 0;

        // Measuring with a 0 spec (unspecified) gives the title its natural width, which is reused
        // below as the width of each row's line column so the timeline sits under the title.
        View headerTitle = headerView.findViewById(R.id.header_title_tv);
        headerTitle.measure(0, 0);
        int width = headerTitle.getMeasuredWidth();
        final LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        int paddinebottom = context.getResources().getDimensionPixelSize(R.dimen.margin_12dp);
        contentView.setPadding(leftMargin, 0, 0, paddinebottom);

        // 设置头部和可收缩的内容布局
        if (headerView == null) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
        // Skipped in the layout editor preview. At runtime the content starts GONE with a Y scale
        // of 0, and header clicks go to an ExpandToggleListener built for this layout.
        if (!expandableLayout.isInEditMode()) {
            expandableLayout.headerLayout.addView(headerView);
            expandableLayout.contentLayout.addView(contentView);
            expandableLayout.contentLayout.setVisibility(View.GONE);
            expandableLayout.contentLayout.setScaleY(0.0F);
            expandableLayout.headerLayout.setOnClickListener(new ExpandToggleListener(expandableLayout));
        }

        // Rows start at index 1 because event 0 is shown in the header. With one or zero events no
        // rows are made, expansion is disabled and the arrow is hidden.
        if (eventCount > 1) {
            for (int i = 1; i < eventCount; i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_game_detail_event_content, null);

                view.findViewById(R.id.ll_event_line).getLayoutParams().width = width;
                contentView.addView(view);

                // Kept so bindData can fill the rows by position without searching contentView.
                contentViews.add(view);

            }

            expandableLayout.enabled = true;
            arrowImage.setVisibility(View.VISIBLE);

            expandableLayout.listener = new ShowMoreListener(this);
        } else {
            expandableLayout.enabled = false;
            arrowImage.setVisibility(View.GONE);
        }

    }

    @Override
    public final void bindData() {
        eventInfo = (GameEventInfo) detailData.data;

        // Nothing is bound for missing or empty data, so the header and rows keep their inflated
        // content.
        if (eventInfo == null || eventInfo.gameEvents == null || eventInfo.gameEvents.size() <= 0) {
            return;
        }

        // The header text is the begin time and the title joined with no separator.
        String title = eventInfo.gameEvents.get(0).beginTime + (eventInfo.gameEvents.get(0).title);
        headerContent.setText(title);

        // 上一条赛事的底部横线
        View viewLine = null;

        // Row i shows event i + 1. The size guard leaves a row untouched when there are fewer
        // events than rows: with 3 rows but 3 events, only rows 0 and 1 are filled.
        for (int i = 0; i < contentViews.size(); i++) {

            View view = contentViews.get(i);
            TextView content = ((TextView) view.findViewById(R.id.tv_event_content));

            if (i + 1 < eventInfo.gameEvents.size()) {
                GameEvent gameEvent = eventInfo.gameEvents.get(i + 1);
                String contentText = gameEvent.beginTime + gameEvent.title;
                content.setText(contentText);

                ImageView lineIcon = ((ImageView) view.findViewById(R.id.line_icon));

                View topView = view.findViewById(R.id.top_line);
                // Only the first row hides its top line, since no row above it needs connecting.
                if (i == 0) {
                    topView.setVisibility(View.INVISIBLE);
                }
                View bottomLine = view.findViewById(R.id.bottom_line);

                // 旧赛事
                // 灰色文字、点ICON、灰色横线
                if (gameEvent.isOld) {
                    content.setTextColor(oldTextColor);
                    lineIcon.setImageDrawable(pointIcon);
                    topView.setBackgroundColor(grayLineColor);
                    // viewLine is the previous filled row's bottom line. It is recolored to match
                    // the current event, so the segment between two rows takes the color of the
                    // lower event.
                    if (viewLine != null) {
                        viewLine.setBackgroundColor(grayLineColor);
                    }
                } else {
                    // 新赛事
                    // 黑色字体、时钟lineIcon、高亮横线
                    content.setTextColor(textColor);
                    lineIcon.setImageDrawable(clockIcon);
                    topView.setBackgroundColor(highlightColor);
                    if (viewLine != null) {
                        viewLine.setBackgroundColor(highlightColor);
                    }

                }
                // Remembered so the next filled row can color it, and so it can be hidden if this
                // row turns out to be the last.
                viewLine = bottomLine;
            }

        }
        // The last filled row's bottom line is hidden so the timeline ends at the final event.
        if (viewLine != null) {
            viewLine.setVisibility(View.INVISIBLE);
        }

    }

}
