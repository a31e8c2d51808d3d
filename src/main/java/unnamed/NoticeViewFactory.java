/*
 * Creates the TextViews that the notice TextSwitcher alternates between: full-size, 14 sp,
 * #333333-colored and vertically centered, built with the owner holder's context. The switcher
 * calls makeView for each of its two children when GameOverviewHolder.initViews sets this factory.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import jiuyou.gx.R;

/**
 * 游戏公告View工厂
 *
 */
final class NoticeViewFactory implements ViewSwitcher.ViewFactory{

    final GameOverviewHolder owner;

    NoticeViewFactory(GameOverviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //让内容居中显示
        lp.gravity = Gravity.CENTER;
        TextView textView = new TextView(owner.context);
        textView.setTextSize(14);
        textView.setTextColor(owner.context.getResources().getColor(R.color.color_333333));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        return textView;
    }
}
