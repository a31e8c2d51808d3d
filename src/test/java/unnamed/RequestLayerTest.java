/*
 * Sends Request objects through the GameRequestManager singleton to an ApiStubServer that is
 * started before each test and stopped after it. The tests cover results, server error codes,
 * combined calls and caching. send waits by polling until its Outcome holds a result or a failure,
 * or until 10 seconds pass. A search finds a user only after an apply call has stored that user on
 * the stub server. The cache tests stop the server partway through, then start a fresh one on the
 * default port so that tearDown has a server to stop.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests sent through GameRequestManager reach the API stand-in (port 8080, as the host strings name). */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the last result bundle, or the error code with a failed flag; send stops at whichever
     * arrives first.
     */
    private static final class Outcome implements RequestManager.RequestListener {
        Bundle result;
        int errorCode;
        boolean failed;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            result = resultData;
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
            failed = true;
            this.errorCode = errorCode;
        }
    }

    private static Outcome send(Request request) throws InterruptedException {
        Outcome outcome = new Outcome();
        GameRequestManager.getInstance().sendRequest(request, outcome);
        long end = System.currentTimeMillis() + 10000;
        while (outcome.result == null && !outcome.failed && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Each pass sleeps 10 ms and then runs pending main-looper tasks, so callbacks posted
            // to the main thread are delivered while the loop waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the test fails here with this message instead of returning an empty Outcome.
        assertTrue("no answer within 10 s", outcome.result != null || outcome.failed);
        return outcome;
    }

    private static Request search(long ucid) {
        Request request = new Request(41000);
        request.setRequestPath("/api/friend.basic.search");
        request.put("ucid", ucid);
        return request;
    }

    /** A friend request to ucid, which stores that user on the stand-in. */
    private static Request apply(long ucid) {
        Request request = new Request(40012);
        request.setRequestPath("/api/friend.basic.apply");
        request.put("ucid", ucid);
        request.put("msg", "hi");
        request.put("origin", "search");
        return request;
    }

    @Test
    public void searchFindsTheUserThatWasStored() throws Exception {
        // The conditional turns a failed apply into an assertion failure with the message "apply
        // failed"; on success the expression is null.
        assertNull(send(apply(77L)).failed ? "apply failed" : null);

        Bundle found = send(search(77L)).result;
        // The bundle needs BaseUserInfo's class loader set before getParcelable can rebuild the
        // parcelled user.
        found.setClassLoader(BaseUserInfo.class.getClassLoader());
        BaseUserInfo user = found.getParcelable("search_result");
        assertEquals(77L, user.getUcid());
    }

    @Test
    public void unknownUserReachesOnRequestErrorWithTheServerCode() throws Exception {
        Outcome outcome = send(search(404L));
        assertTrue(outcome.failed);
        // The server's code for an unknown ucid, 5000404 here, must reach onRequestError unchanged
        // as errorCode.
        assertEquals(5000404, outcome.errorCode);
    }

    @Test
    public void combineRequestCarriesTwoSubRequests() throws Exception {
        ArrayList<CombineRequest> parts = new ArrayList<CombineRequest>();
        parts.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.CHANGE_NICK_NAME, "{\"ucid\":5,\"nickName\":\"Bo\"}", null));
        parts.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.USER_SIGN, "{\"ucid\":5,\"sign\":\"hey\"}", null));
        CombineRequestInfo info = new CombineRequestInfo();
        info.combineRequestInfos = parts;
        Outcome outcome = send(ApiRequestFactory.createServerCombineRequest(info));
        // One /combine call answers both: each sub-answer comes back under its own alias.
        outcome.result.setClassLoader(CombineRequestResult.class.getClassLoader());
        assertEquals(2, outcome.result.getParcelableArrayList("result").size());
    }

    @Test
    public void cachedAnswerIsServedAgainWithoutTheServer() throws Exception {
        Request first = search(88L);
        send(apply(88L));
        first.setMemoryCacheEnabled(true);
        first.setCacheTime(300);
        assertTrue(send(first).result != null);

        // With the server stopped, the test expects the second search to be answered from the
        // memory cache. The first search filled that cache with the same path, the same ucid and a
        // 300 cache time.
        server.stop();
        Request again = search(88L);
        again.setMemoryCacheEnabled(true);
        again.setCacheTime(300);
        Bundle cached = send(again).result;
        cached.setClassLoader(BaseUserInfo.class.getClassLoader());
        assertEquals(88L, ((BaseUserInfo) cached.getParcelable("search_result")).getUcid());
        // A fresh server is started on the same port because tearDown calls stop on this field.
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @Test
    public void removedCachedAnswerIsNotServedAgain() throws Exception {
        send(apply(89L));
        Request first = search(89L);
        first.setMemoryCacheEnabled(true);
        first.setDataCacheEnabled(true);
        first.setCacheTime(300);
        assertTrue(send(first).result != null);

        // run executes on this thread, with a null first argument and the first request, so its
        // cached answer is removed before the server goes down.
        new CacheRemovalTask(null, first).run();
        server.stop();
        Request again = search(89L);
        again.setMemoryCacheEnabled(true);
        again.setDataCacheEnabled(true);
        again.setCacheTime(300);
        // With this request's cached answer removed and no server running, the repeat search has
        // to fail.
        assertTrue(send(again).failed);
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }
}
