/*
 * Popup that lists string options in a ListView and reports choices through OptionSelectListener.
 * The constructor inflates the layout and sizes the window from dimension resources. It makes the
 * popup focusable and closable by outside touches, and wires a VideoOptionsAdapter with an
 * OptionItemClickListener. A PopupDismissListener forwards every dismissal to the listener, so a
 * selection produces onOptionSelected followed by onDismissed.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import jiuyou.gx.R;

public final class OptionsPopupWindow extends PopupWindow {
    private View contentView;
    /**
     * Set by callers after construction; while it is null, selections and dismissals are not
     * reported.
     */
    public OptionSelectListener listener;
    private int itemHeight;
    public int itemWidth;

    public OptionsPopupWindow(Activity context, String[] options) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_options_list_view, null);
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.size_66);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.size_35);
        if (options != null && options.length > 1) {
            // The height grows by one item per option: with 3 options it becomes three times the
            // size_35 offset, while null, zero or one option keep a single item's height.
            itemHeight *= options.length;
        }
        setContentView(contentView);
        setWidth(itemWidth);
        setHeight(itemHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.color.video_play_activity_bar_bg_color));
        setAnimationStyle(R.style.AnimationSlide);

        VideoOptionsAdapter adapter = new VideoOptionsAdapter(context, options);
        ListView lv = (ListView) contentView.findViewById(R.id.options_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OptionItemClickListener(this, adapter));

        setOnDismissListener(new PopupDismissListener(this));
    }

    public interface OptionSelectListener {
        void onOptionSelected(String option);

        void onDismissed();
    }
}
