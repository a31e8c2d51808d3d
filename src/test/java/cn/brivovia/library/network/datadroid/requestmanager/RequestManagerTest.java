/*
 * Builds a RequestManager whose operation factory returns null for every request type, sends one
 * request, and polls until the listener records an error. The Outcome listener holds the only
 * shared state: its error bundle stays null until onRequestError runs, and that is what ends the
 * wait. The main looper has to be idled inside the loop, because the class comment's main-thread
 * delivery means the callback waits in that queue.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.OperationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A request whose type has no operation reaches its listener as a data error on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    /** What one listener saw. */
    private static final class Outcome implements RequestManager.RequestListener {
        /**
         * Null until the error callback runs; the polling loop uses it as its done flag.
         */
        Bundle error;
        int errorType;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
            error = resultData;
            this.errorType = errorType;
        }
    }

    @Test
    public void requestTypeWithoutOperationIsADataError() throws Exception {
        // The trailing braces create an anonymous subclass. The factory answers null whatever type
        // is asked, so request type 2 has no operation.
        RequestManager manager = new RequestManager(RuntimeEnvironment.getApplication(), new RequestManager.OperationFactory() {
            @Override
            public OperationService.OperationHandler getOperation(int requestType) {
                return null;
            }
        }) {
        };
        Outcome outcome = new Outcome();
        manager.sendRequest(new Request(2), outcome);
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 seconds. The sleep gives background work time, and idling the main
        // looper runs the queued callback. A timeout leaves error null and fails the first
        // assertion.
        while (outcome.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(outcome.error);
        assertEquals(RequestManager.ERROR_TYPE_DATA, outcome.errorType);
    }
}
