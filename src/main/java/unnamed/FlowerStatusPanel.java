/*
 * Implements FlowerPanelView as a RelativeLayout inflated from flow_status_panel_view. Count
 * updates go to a FlowerView and decide whether the buy button is enabled. The countdown line
 * shows either a formatted time or a full message. Buy button clicks are forwarded to the listener
 * set by setBuyListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.sns.rank.star.FlowerView;

import jiuyou.gx.R;

public final class FlowerStatusPanel extends RelativeLayout implements View.OnClickListener, FlowerPanelView {
    private FlowerView flowerView;
    private TextView countDownText;
    private Button buyButton;
    private View tipsView;
    private FlowerPanelView.OnBuyListener listener;

    public FlowerStatusPanel(Context context) {
        // The public constructor delegates to a private one; the byte argument only selects that
        // overload.
        this(context, (byte) 0);
    }

    private FlowerStatusPanel(Context context, byte b) {
        super(context, null, -1);
        // The layout is inflated with this view as its root, which lets the findViewById lookups
        // below find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.flow_status_panel_view, this);
        this.tipsView = findViewById(R.id.iv_tips);
        this.flowerView = (FlowerView) findViewById(R.id.flower_container);
        this.countDownText = (TextView) findViewById(R.id.tv_count_down_time);
        this.buyButton = (Button) findViewById(R.id.cpb_buy_flower);
        this.tipsView.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
    }

    private void setBuyEnabled(boolean enabled) {
        this.buyButton.setEnabled(enabled);
    }

    @Override
    public final void refillFlowers() {
        // Sets the FlowerView total to a fixed three.
        this.flowerView.setTotalCount(3);
    }

    @Override
    public final void setFlowerCount(int n) {
        this.flowerView.setFilledCount(n);
        // Buying stays enabled only while the filled count is below the total. For example, with a
        // total of 3, a count of 2 enables the button and a count of 3 disables it.
        this.setBuyEnabled(!(this.flowerView.filledCount >= this.flowerView.totalCount));
    }

    @Override
    public final void setCountDownText(String s) {
        this.countDownText.setText(this.getContext().getString(R.string.get_flower_count_down_time_text, new Object[]{s}));
    }

    @Override
    public final void showFlowersFull() {
        // The full state fills every slot up to the current total, replaces the countdown with the
        // full text and disables buying.
        this.flowerView.setFilledCount(this.flowerView.totalCount);
        this.countDownText.setText(R.string.flower_has_fulled_text);
        this.setBuyEnabled(false);
    }

    @Override
    public final void setBuyListener(FlowerPanelView.OnBuyListener onBuyListener) {
        this.listener = onBuyListener;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            // A tap on the tips icon checks the listener but triggers nothing. Only the buy button
            // calls onBuy, and it is skipped when no listener is set.
            case R.id.iv_tips:
                if(this.listener != null) {
                }
                return;
            case R.id.cpb_buy_flower:
                if(this.listener != null) {
                    this.listener.onBuy();
                }
                return;
            default:
                return;
        }
    }

}
