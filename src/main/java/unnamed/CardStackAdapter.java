/*
 * List adapter base for a card stack: it copies the given cards into its own list and gives each
 * card two nested FrameLayouts. The outer one has the card background and a touch listener, and
 * the inner one holds the content view that a subclass builds in createView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import cn.brivovia.sns.user.hobby.model.pojo.CardModel;

import java.util.ArrayList;
import java.util.Collection;

import jiuyou.gx.R;

public abstract class CardStackAdapter extends BaseAdapter {

    public final Context context;
    private final Object lock = new Object();
    private ArrayList<CardModel> cards;

    /**
     * 构造函数
     */
    public CardStackAdapter(Context context, Collection<? extends CardModel> cards) {
        this.context = context;
        // A copy, so later changes to the caller's collection do not reach the adapter.
        this.cards = new ArrayList<CardModel>(cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cardRoot = null;
        if (convertView == null) {
            // FrameLayout作为卡片的父布局
            cardRoot = new FrameLayout(context);
            cardRoot.setBackgroundResource(R.drawable.bg_interest);
            convertView = cardRoot;
            FrameLayout frameLayout = new FrameLayout(context);
            cardRoot.addView(frameLayout);
            View contentView = createView(getCard(position), null, parent);
            frameLayout.addView(contentView);
        } else {
            cardRoot = (FrameLayout) convertView;
            // Relies on the layout built in the other branch: the outer frame holds the inner
            // frame at child 0, and the inner frame holds the content view at child 0.
            FrameLayout frameLayout = (FrameLayout) cardRoot.getChildAt(0);
            View contentView = frameLayout.getChildAt(0);
            View v = createView(getCard(position), contentView, parent);
            // A replacement view takes the place of the old content view in the inner frame.
            if (v != contentView) {
                frameLayout.removeView(contentView);
                frameLayout.addView(v);
            }
        }
        // 消费触摸事件，防止拖动
        cardRoot.setOnTouchListener(new CardStackConsumeTouchListener(this));
        return convertView;
    }

    public Object getItem(int position) {
        return getCard(position);
    }

    public int getCount() {
        return this.cards.size();
    }

    public long getItemId(int position) {
        // The id is the card's hashCode, so two cards with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    private CardModel getCard(int index) {
        synchronized (lock) {
            return cards.get(index);
        }
    }

    /**
     * Receives null or the content view of a recycled card and returns the view to show; returning
     * a different view makes getView swap it into the inner frame in place of the old one.
     */
    protected abstract View createView(CardModel card, View view, ViewGroup parent);
}
