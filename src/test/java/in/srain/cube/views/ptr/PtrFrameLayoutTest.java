package in.srain.cube.views.ptr;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshHandlerBase;
import unnamed.RefreshUiHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pull to refresh: the frame asks its RefreshHandler, starts the refresh and closes it on refreshComplete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

    private final List<String> ui = new ArrayList<String>();
    private int refreshes;
    private Activity activity;
    private PtrFrameLayout frame;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new PtrFrameLayout(activity);
        View header = new View(activity);
        header.setLayoutParams(new PtrFrameLayout.a_2(100));
        frame.setHeaderView(header);
        frame.mPtrHandler = new RefreshHandlerBase() {
            @Override
            public void onRefreshBegin(PtrFrameLayout layout) {
                refreshes++;
            }
        };
        frame.addPtrUIHandler(new RefreshUiHandler() {
            @Override
            public void onUIReset(PtrFrameLayout layout) {
                ui.add("reset");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout layout) {
                ui.add("prepare");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout layout) {
                ui.add("begin");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout layout) {
                ui.add("complete");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout layout, boolean isUnderTouch, byte status, int currentPos,
                    int lastPos, float ratio, float percent) {
            }
        });
    }

    private void show(View content) {
        frame.addView(content, new PtrFrameLayout.a_2(-1, -1));
        activity.setContentView(frame, new FrameLayout.LayoutParams(480, 800));
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
    }

    private void pull(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            float y = fromY + (toY - fromY) * step / 10;
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesAndRefreshCompleteClosesIt() {
        show(new FrameLayout(activity));

        pull(10, 500);
        idle(300);

        assertEquals(1, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_LOADING, frame.n);

        frame.refreshComplete();
        idle(3000);

        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.n);
        assertEquals("[prepare, begin, complete, reset]", ui.toString());
    }

    @Test
    public void contentThatCanStillScrollUpTakesThePullInstead() {
        show(new View(activity) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0;
            }
        });

        pull(10, 500);
        idle(300);

        assertEquals(0, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.n);
        assertEquals("[]", ui.toString());
    }

    @Test
    public void autoRefreshStartsTheRefreshWithoutATouch() {
        show(new FrameLayout(activity));

        frame.autoRefresh();
        idle(500);

        assertEquals(1, refreshes);
        assertEquals("[prepare, begin]", ui.toString());
    }
}
