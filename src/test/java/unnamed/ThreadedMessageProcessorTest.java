/*
 * Checks that a ThreadedMessageProcessor stopped before it ever started can still be started and
 * handle a message of its one registered type, 1. handle counts the latch down, and await waits up
 * to 5 seconds for that. The final stop ends the processor once the check has passed.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A processor handles the messages sent to it on its own thread while it runs. */
@RunWith(RobolectricTestRunner.class)
public class ThreadedMessageProcessorTest {

    @Test
    public void startAfterAStopWhileNotRunningHandlesMessages() throws Exception {
        final CountDownLatch handled = new CountDownLatch(1);
        ThreadedMessageProcessor<ParamMap> processor = new ThreadedMessageProcessor<ParamMap>() {
            @Override
            public void handle(int msg, ParamMap params) {
                handled.countDown();
            }

            @Override
            public int[] getMessageTypes() {
                return new int[] {1};
            }
        };
        processor.stop();
        processor.start();
        processor.send(1, new ParamMap());
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        processor.stop();
    }
}
