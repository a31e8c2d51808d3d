/*
 * Drives PicUploadManager with fake Picture tasks whose execute only flags that they started and
 * whose finish is called by the test, so the order of completions is fully controlled. The
 * callback appends each event as a string to events, letting one assertion check both the order
 * and the content of what the manager reported. Each test adds all tasks before start, then
 * finishes tasks one by one and checks which others have started by then.
 */
package unnamed;

import android.app.Application;

import cn.brivovia.library.network.net.widget.UploadResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A topic's pictures uploaded as one batch, a limited number at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicUploadManagerTest {

    /** A picture whose upload finishes when the test says so. */
    static final class Picture extends UploadTaskBase {
        /**
         * Set by execute; lets the test see whether the manager has launched this upload yet.
         */
        boolean started;

        Picture(int index) {
            this.index = index;
            this.sourcePath = "content://pictures/" + index;
        }

        @Override
        public void execute() {
            started = true;
        }

        /**
         * Hands the outcome to notifyResult, the base class's path back to the manager; a failed
         * upload carries a null url.
         */
        void finish(boolean succeed) {
            UploadResult result = new UploadResult();
            result.url = succeed ? "http://127.0.0.1/" + index + ".jpg" : null;
            notifyResult(succeed, result);
        }
    }

    private final List<String> events = new ArrayList<String>();
    /**
     * Kept from onAllPicsUploaded; stays null if the batch never reports.
     */
    private List<UploadResult> batchResults;
    private PicUploadManager manager;

    @Before
    public void setUp() {
        manager = new PicUploadManager();
        manager.callback = new PicUploadManager.Callback() {
            @Override
            public void onPicUploaded(boolean succeed, int index, int totalNum, UploadResult result) {
                events.add((succeed ? "up " : "failed ") + index + "/" + totalNum);
            }

            @Override
            public void onAllPicsUploaded(boolean failed, List<UploadResult> results) {
                events.add(failed ? "batch failed" : "batch done");
                batchResults = results;
            }

            @Override
            public void onPicCached(int picCount) {
                events.add("cached " + picCount);
            }
        };
    }

    @Test
    public void uploadsAtMostTheGivenNumberAtATimeAndReportsTheBatchOnce() {
        Picture first = new Picture(0);
        Picture second = new Picture(1);
        Picture third = new Picture(2);
        manager.addTask(first);
        manager.addTask(second);
        manager.addTask(third);

        // With a limit of 2, only the first two of the three tasks run at first; the third waits
        // for a free slot.
        manager.start(2);
        assertTrue(first.started && second.started);
        assertFalse(third.started);

        // Finishing the second task first frees a slot, which must start the third before the
        // first has finished, so completions rather than add order drive the queue.
        second.finish(true);
        assertTrue(third.started);
        third.finish(true);
        first.finish(true);

        // Expected log: the batch size 3 comes first through onPicCached, then each success in
        // finishing order (1, 2, 0) with the total, then the batch result exactly once after the
        // last picture.
        assertEquals("[cached 3, up 1/3, up 2/3, up 0/3, batch done]", events.toString());
        // The test expects results in finishing order, so entry 0 belongs to picture 1, the first
        // to finish.
        assertEquals(3, batchResults.size());
        // each result carries its picture's place in the batch
        assertEquals(1, batchResults.get(0).index);
    }

    @Test
    public void aFailedPictureEndsTheBatchAndStartsNoMoreUploads() {
        Picture first = new Picture(0);
        Picture second = new Picture(1);
        manager.addTask(first);
        manager.addTask(second);

        // One upload at a time, so the second picture can only start after the first finishes.
        manager.start(1);
        first.finish(false);

        // Because the first picture failed, the manager must report the batch as failed at once
        // and never start the second picture.
        assertFalse(second.started);
        assertEquals("[cached 2, failed 0/2, batch failed]", events.toString());
    }
}
