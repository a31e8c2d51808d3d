/*
 * Stand-in for the native IM core library (libimcore), whose natives cn.brivovia.im.push.coreapi.CoreApi
 * declares. The .so can't be had and a JVM can't load it, so this Robolectric shadow (named in
 * src/test/resources/robolectric.properties) takes CoreApi's native methods and keeps CoreApi's Java code as
 * it is. The init calls store their values; nat_StartIMLogin connects to the chat server that nat_Init named
 * (the IM server stand-in, stub.server.ImStubServer) and binds the uid; nat_DoInvoke hands the invoke to the
 * server; what the server sends comes back from this stand-in's reader thread through CoreApi.out_ActionResult
 * and CoreApi.out_HandleError, as the native core calls them.
 */
package stub.im;

import cn.brivovia.im.push.coreapi.CoreApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "cn.brivovia.im.push.coreapi.CoreApi", isInAndroidSdk = false)
public class ImCore {

    // what the init calls gave
    static String dataPath;
    static String sdcardPath;
    static int netStatus;
    static String carrier;
    static String proxy;
    static String host;
    static int port;
    static String backupHost;
    static int backupPort;
    static int protocolType;
    static int envType;
    static int clientType;
    static String appKey;
    static String deviceKey;
    static String userDir;
    static int[] messageControl;
    static int background;

    private static Connection connection;

    @Implementation
    protected static void nat_InitPath(String path, String sdcard) {
        dataPath = path;
        sdcardPath = sdcard;
    }

    @Implementation
    protected static void nat_SetNetStatus(int status, String carrierName, String proxyAddress) {
        netStatus = status;
        carrier = carrierName;
        proxy = proxyAddress;
    }

    @Implementation
    protected static void nat_Init(String chatHost, int chatPort, String backup, int backupChatPort) {
        host = chatHost;
        port = chatPort;
        backupHost = backup;
        backupPort = backupChatPort;
    }

    @Implementation
    protected static void nat_SetVersion(int protocol, int env, int client, String key, String device, String dir) {
        protocolType = protocol;
        envType = env;
        clientType = client;
        appKey = key;
        deviceKey = device;
        userDir = dir;
    }

    @Implementation
    protected static void nat_SetMessageControlThreshold(int enable, int connectTimeout, int heartbeatTimeout, int reconnectTimeout) {
        messageControl = new int[]{enable, connectTimeout, heartbeatTimeout, reconnectTimeout};
    }

    @Implementation
    protected static synchronized void nat_StartIMLogin(long uid, String token, String gateway) {
        JSONObject login = new JSONObject();
        put(login, "op", "login");
        put(login, "uid", uid);
        put(login, "token", token == null ? "" : token);
        put(login, "gateway", gateway);
        if (connection == null || connection.closed) {
            connection = Connection.open();
        }
        if (connection != null) {
            connection.send(login);
        }
    }

    @Implementation
    protected static synchronized void nat_StartIMLogoff() {
        if (connection != null) {
            JSONObject logoff = new JSONObject();
            put(logoff, "op", "logoff");
            connection.send(logoff);
            connection.close();
            connection = null;
        }
    }

    @Implementation
    protected static synchronized void nat_Destory() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Implementation
    protected static synchronized void nat_DoInvoke(String json) {
        if (connection == null) {
            return;
        }
        JSONObject invoke = new JSONObject();
        put(invoke, "op", "invoke");
        try {
            put(invoke, "data", new JSONObject(json));
        } catch (JSONException e) {
            return;
        }
        connection.send(invoke);
    }

    @Implementation
    protected static synchronized int nat_GetLongConnState() {
        return connection != null && !connection.closed ? 1 : 0;
    }

    @Implementation
    protected static synchronized int nat_GetDispatchState() {
        return nat_GetLongConnState();
    }

    @Implementation
    protected static synchronized void nat_EnterBackGroundProcess(int enterBackground) {
        background = enterBackground;
        if (connection != null) {
            JSONObject state = new JSONObject();
            put(state, "op", "background");
            put(state, "value", enterBackground);
            connection.send(state);
        }
    }

    /** A new process has no connection and no stored values. */
    @Resetter
    public static synchronized void reset() {
        nat_Destory();
        dataPath = sdcardPath = carrier = proxy = host = backupHost = appKey = deviceKey = userDir = null;
        netStatus = port = backupPort = protocolType = envType = clientType = background = 0;
        messageControl = null;
    }

    /** The long connection: one JSON object a line; its reader thread makes CoreApi's callbacks. */
    private static final class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        volatile boolean closed;

        private Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /** The chat server nat_Init named; null when it can't be reached, as the core retries at the next login. */
        static Connection open() {
            if (host == null || port <= 0) {
                return null;
            }
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 5000);
                Connection connection = new Connection(socket);
                Thread reader = new Thread(connection, "imcore-reader");
                reader.setDaemon(true);
                reader.start();
                return connection;
            } catch (IOException e) {
                System.err.println("imcore stand-in: can't reach " + host + ":" + port + ": " + e);
                return null;
            }
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null && !closed; line = in.readLine()) {
                    JSONObject message;
                    try {
                        message = new JSONObject(line);
                    } catch (JSONException e) {
                        continue;
                    }
                    byte[] data = message.optString("data").getBytes(StandardCharsets.UTF_8);
                    if ("error".equals(message.optString("cb"))) {
                        CoreApi.out_HandleError(data, data.length);
                    } else {
                        CoreApi.out_ActionResult(data, data.length);
                    }
                }
            } catch (IOException ignored) {
                // closed
            } finally {
                close();
            }
        }

        synchronized void send(JSONObject line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
