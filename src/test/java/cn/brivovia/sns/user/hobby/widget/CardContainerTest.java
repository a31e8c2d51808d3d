/*
 * Builds a CardContainer with a four-card adapter, hooks its three listeners into fields of the
 * test, and measures and lays it out at 400 by 600. At most three cards are expected as children,
 * with the first card on top as the last child. A 30 px drag must leave the stack unchanged. A 200
 * px drag must fling the top card out, report it, bring card 2 up and pull card 4 in at the
 * bottom. Three more long drags then take every card out until the container has no children and
 * its empty listener has fired.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.sns.user.hobby.model.pojo.CardModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card stack shows at most visibleCount cards; a card dragged far enough flies out, the next
 * one comes up and is reported, another is taken from the adapter, and the listener hears when
 * the cards run out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardContainerTest {

    /**
     * Cards passed to bindFollowButton, in order; the last entry is the current top card.
     */
    private final List<CardModel> shown = new ArrayList<CardModel>();
    /**
     * Views reported by onCardExposed, one per card that flew out.
     */
    private final List<View> swiped = new ArrayList<View>();
    /**
     * Set by onCardEmpty; stays false until the last card is gone.
     */
    private boolean empty;

    /**
     * Only ucid is set; it is what tells the cards apart in the checks.
     */
    private static CardModel card(long ucid) {
        CardModel card = new CardModel();
        card.ucid = ucid;
        return card;
    }

    /**
     * Sends a horizontal drag at y 100: a down, the same move twice, then an up 20 ms after the
     * down, all dispatched through the container's touch handling.
     */
    private static void drag(CardContainer container, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0);
        container.dispatchTouchEvent(down);
        container.dispatchTouchEvent(move);
        container.dispatchTouchEvent(move);
        container.dispatchTouchEvent(up);
        // One second of simulated main-looper time lets the fly-out or spring-back animation run
        // to its end before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipedCardsAreReplacedUntilEmpty() {
        final List<CardModel> cards = new ArrayList<CardModel>();
        for (long i = 1; i <= 4; i++) {
            cards.add(card(i));
        }
        // The listeners are assigned before setAdapter and layout, so the first top card's report,
        // checked below, is captured.
        CardContainer container = new CardContainer(RuntimeEnvironment.getApplication());
        container.swipeListener = new CardContainer.OnCardChangeListener() {
            @Override
            public void bindFollowButton(CardModel card) {
                shown.add(card);
            }
        };
        container.dragListener = new CardContainer.OnCardExposedListener() {
            @Override
            public void onCardExposed(View child) {
                swiped.add(child);
            }
        };
        container.onCardEmptyListener = new CardContainer.OnCardEmptyListener() {
            @Override
            public void onCardEmpty() {
                empty = true;
            }
        };
        container.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public Object getItem(int position) {
                return cards.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(parent.getContext());
                view.setTag(cards.get(position));
                view.setLayoutParams(new ViewGroup.LayoutParams(200, 300));
                // The stack animation measures cards unbounded, so they need a natural size.
                view.setMinimumWidth(200);
                view.setMinimumHeight(300);
                return view;
            }
        });
        // An exact 400 by 600 measure and layout give the drags below a known width to move
        // across.
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 600);

        // Three of the four cards become children; the fourth stays in the adapter.
        assertEquals(3, container.getChildCount());
        assertEquals(1L, shown.get(shown.size() - 1).ucid);
        // The top card is the last child, index 2, drawn over the others.
        View top = container.getChildAt(2);
        assertEquals(1L, ((CardModel) top.getTag()).ucid);

        // A short drag springs back and keeps the card.
        drag(container, 100, 130);
        assertEquals(3, container.getChildCount());
        assertTrue(swiped.isEmpty());

        // A 200 px drag is expected to pass the fling distance that the 30 px drag did not.
        drag(container, 100, 300);
        assertSame(top, swiped.get(0));
        assertEquals(3, container.getChildCount());
        assertEquals(2L, shown.get(shown.size() - 1).ucid);
        // The newly taken card, ucid 4, enters at index 0, the bottom of the stack.
        assertEquals(4L, ((CardModel) container.getChildAt(0).getTag()).ucid);

        for (int i = 0; i < 3; i++) {
            // Laid out again before each drag so the new top card has bounds under the touch at x
            // 100.
            container.layout(0, 0, 400, 600);
            drag(container, 100, 300);
        }
        // After four throws: no children, four reports, and the empty listener called.
        assertEquals(0, container.getChildCount());
        assertEquals(4, swiped.size());
        assertTrue(empty);
    }
}
