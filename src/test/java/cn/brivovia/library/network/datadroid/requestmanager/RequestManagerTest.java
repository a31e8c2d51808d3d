package cn.brivovia.library.network.datadroid.requestmanager;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.ApiStubServer;
import unnamed.OperationService;
import unnamed.RequestException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests sent through the RequestManager run their operation off the main thread against the API
 * stand-in, and the listener gets the answer (or the server's failure code) on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    private ApiStubServer server;
    private RequestManager manager;

    /** Posts the request's "data" in the API envelope to its path and parses the answer the way the app's operations do. */
    private final OperationService.OperationHandler operation = new OperationService.OperationHandler() {
        @Override
        public Bundle execute(Context context, Request request) {
            JSONObject answer = post(request.getRequestPath(), request.getString("data"));
            JSONObject state = answer.optJSONObject("state");
            int code = state.optInt("code");
            if (code != 2000000) {
                throw new RequestException(state.optString("msg"), code);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("code", code);
            bundle.putString("data", answer.opt("data").toString());
            return bundle;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(0);
        server.start();
        manager = new RequestManager(RuntimeEnvironment.getApplication(), new RequestManager.OperationFactory() {
            @Override
            public OperationService.OperationHandler getOperation(int requestType) {
                return requestType == 1 ? operation : null;
            }
        }) {
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject post(String path, String data) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            JSONObject envelope = new JSONObject();
            envelope.put("client", new JSONObject().put("os", "android"));
            envelope.put("data", data.startsWith("[") ? new JSONArray(data) : new JSONObject(data));
            OutputStream out = conn.getOutputStream();
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RequestException(e, -100);
        }
    }

    /** What one listener saw. */
    private static final class Outcome implements RequestManager.RequestListener {
        Bundle result;
        Bundle error;
        int errorCode;
        int errorType;
        boolean onMainThread;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            result = resultData;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
            error = resultData;
            this.errorCode = errorCode;
            this.errorType = errorType;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            return result != null || error != null;
        }
    }

    private Outcome send(String path, String data) throws InterruptedException {
        Request request = new Request(1);
        request.setRequestPath(path);
        request.put("data", data);
        Outcome outcome = new Outcome();
        manager.sendRequest(request, outcome);
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer within 10 s", outcome.done());
        return outcome;
    }

    @Test
    public void answerOfTheServerReachesTheListenerOnTheMainThread() throws Exception {
        Outcome saved = send("/api/friend.basic.save", "{\"ucid\":7,\"name\":\"Ann\"}");
        assertNull(saved.error);

        Outcome read = send("/api/friend.basic.get", "{\"ucid\":7}");
        assertEquals(2000000L, read.result.getLong("code"));
        assertEquals("Ann", new JSONObject(read.result.getString("data")).getString("name"));
        assertTrue(read.onMainThread);
    }

    @Test
    public void failureCodeOfTheServerReachesOnRequestError() throws Exception {
        Outcome outcome = send("/api/friend.basic.get", "{\"ucid\":404}");
        assertNull(outcome.result);
        assertEquals(5000404, outcome.errorCode);
        assertEquals(RequestManager.ERROR_TYPE_CUSTOM, outcome.errorType);
        assertEquals(5000404L, outcome.error.getLong("code"));
        assertTrue(outcome.onMainThread);
    }

    @Test
    public void combineAnswerKeysEachSubAnswerByItsAlias() throws Exception {
        send("/api/game.basic.save", "{\"gameId\":3,\"name\":\"Go\"}");
        Outcome outcome = send("/combine", "[{\"id\":\"0\",\"service\":\"game.basic.get\",\"data\":{\"gameId\":3}},"
                + "{\"id\":\"1\",\"service\":\"game.basic.get\",\"data\":{\"gameId\":4}}]");
        JSONObject answers = new JSONObject(outcome.result.getString("data"));
        assertEquals("Go", answers.getJSONObject("0").getJSONObject("data").getString("name"));
        assertEquals(5000404, answers.getJSONObject("1").getJSONObject("state").getInt("code"));
    }

    @Test
    public void requestTypeWithoutOperationIsADataError() throws Exception {
        Request request = new Request(2);
        Outcome outcome = new Outcome();
        manager.sendRequest(request, outcome);
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(outcome.error);
        assertEquals(RequestManager.ERROR_TYPE_DATA, outcome.errorType);
    }
}
