/*
 * Stand-in for the IM chat server: the long connection that the native IM core (libimcore, see
 * stub.im.ImCore) keeps with it. It can't be had, so this small TCP server on 127.0.0.1 (port 8090, the
 * host and port that im_chat_server_host / im_chat_server_port name) plays it for the core stand-in.
 * One JSON object a line, UTF-8, both ways:
 *   client -> server  {"op":"login","uid":U,"token":T,"gateway":G}   binds the connection to uid U
 *                     {"op":"invoke","data":{SEQ, ACTIONID, DATA}}   what CoreApi.nat_DoInvoke was given
 *                     {"op":"background","value":0|1}, {"op":"logoff"}
 *   server -> client  {"cb":"result","data":"<json>"}  handed to CoreApi.out_ActionResult
 *                     {"cb":"error","data":"<json>"}   handed to CoreApi.out_HandleError
 * A token the server has expired is refused with {"SEQ":0,"ERRNO":101}; a second login of the same uid
 * on another connection sends {"SEQ":0,"ERRNO":102} to the first and closes it.
 * ACTIONID 101 (send) and 105 (public-account send) are acked to the sender with
 * {"SEQ":n,"DATA":{"result":{"err_code":0}}} (or err_code/err_msg); a 101 is pushed to its target as
 * ACTIONID 200 with SEQ 0: a single chat to target_id, whose target_id becomes the sender; a group chat
 * to every member that the IM biz side (the API stand-in's group.member.list) names for the group.
 * A target that is offline gets its pushes at its next login. 102/104/106 are acks and get no reply.
 * Common data (202) and public-account messages (203) are pushed when the IM biz side asks for them.
 * Alone: java -cp <test classpath> stub.server.ImStubServer [port].
 */
package stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImStubServer {

    public static final int DEFAULT_PORT = 8090;

    private final ServerSocket serverSocket;
    private final String apiBase;
    private final Map<Long, Session> online = new HashMap<Long, Session>();
    private final Map<Long, List<String>> offline = new HashMap<Long, List<String>>();
    private final Set<String> expiredTokens = new HashSet<String>();
    private final Set<Session> sessions = new HashSet<Session>();
    /** Increasing across restarts, as the client keeps the ids it has seen. */
    private final AtomicLong serverMsgIds = new AtomicLong(System.currentTimeMillis());
    private volatile boolean running;

    /** The IM biz side is the API stand-in on 127.0.0.1:8080. */
    public ImStubServer(int port) throws IOException {
        this(port, "http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT);
    }

    public ImStubServer(int port, String apiBase) throws IOException {
        this.apiBase = apiBase;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void start() {
        running = true;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Session session = new Session(serverSocket.accept());
                        synchronized (ImStubServer.this) {
                            sessions.add(session);
                        }
                        Thread reader = new Thread(session, "im-stub-session");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-stub-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Session> open;
        synchronized (this) {
            open = new ArrayList<Session>(sessions);
        }
        for (Session session : open) {
            session.close();
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        ImStubServer server = new ImStubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("IM chat stand-in listening on 127.0.0.1:" + server.getPort());
    }

    // ---- what the server side decides ----

    /** The token the uid's connection is bound with, or null while the uid is offline. */
    public synchronized String tokenOf(long uid) {
        Session session = online.get(uid);
        return session == null ? null : session.token;
    }

    /** The session store drops a token: a login with it is refused, and a connection bound with it gets ERRNO 101. */
    public void expireToken(String token) {
        List<Session> bound = new ArrayList<Session>();
        synchronized (this) {
            expiredTokens.add(token);
            for (Session session : online.values()) {
                if (token.equals(session.token)) {
                    bound.add(session);
                }
            }
            for (Session session : bound) {
                online.remove(session.uid);
                session.uid = 0;
            }
        }
        for (Session session : bound) {
            session.write("error", error(101, "token expired"));
        }
    }

    /** Common data (ACTIONID 202) for a user: data is {type, data}, as the IM biz side describes the event. */
    public void pushCommonData(long uid, JSONObject data) {
        JSONObject push = new JSONObject();
        put(push, "send_time", System.currentTimeMillis());
        put(push, "target_id", uid);
        put(push, "target_id_type", 1);
        put(push, "server_msg_id", serverMsgIds.incrementAndGet());
        put(push, "data", data);
        deliver(uid, frame(202, push));
    }

    /** A public account's message to a user (ACTIONID 203). */
    public void pushPublicAccountMessage(long uid, long publicAccountId, String content, int contentType, int serverMsgType) {
        JSONObject push = new JSONObject();
        put(push, "uid", uid);
        put(push, "pa_id", publicAccountId);
        put(push, "content", content);
        put(push, "content_type", contentType);
        put(push, "send_time", System.currentTimeMillis());
        put(push, "server_msg_id", serverMsgIds.incrementAndGet());
        put(push, "server_msg_type", serverMsgType);
        deliver(uid, frame(203, push));
    }

    // ---- the connection ----

    private void login(Session session, JSONObject request) {
        long uid = request.optLong("uid");
        String token = request.optString("token", "");
        Session kicked = null;
        List<String> waiting = null;
        synchronized (this) {
            if (uid <= 0 || token.isEmpty() || expiredTokens.contains(token)) {
                session.write("error", error(101, "token expired"));
                return;
            }
            if (session.uid != 0 && session.uid != uid) {
                online.remove(session.uid);
            }
            Session previous = online.get(uid);
            if (previous != null && previous != session) {
                kicked = previous;
            }
            session.uid = uid;
            session.token = token;
            online.put(uid, session);
            waiting = offline.remove(uid);
        }
        if (kicked != null) {
            kicked.write("error", error(102, "logged in elsewhere"));
            kicked.close();
        }
        if (waiting != null) {
            for (String push : waiting) {
                session.write("result", push);
            }
        }
    }

    private void invoke(Session session, JSONObject call) {
        int seq = call.optInt("SEQ");
        JSONObject data = call.optJSONObject("DATA");
        switch (call.optInt("ACTIONID")) {
            case 101:
                if (session.uid == 0 || data == null) {
                    session.write("result", ack(seq, 1, "not logged in"));
                } else if (data.optLong("target_id") <= 0) {
                    session.write("result", ack(seq, 2, "no target"));
                } else {
                    send(session.uid, data);
                    session.write("result", ack(seq, 0, null));
                }
                break;
            case 105:
                // A public account has no connection; its side reads what users send from its own service.
                session.write("result", session.uid == 0 || data == null ? ack(seq, 1, "not logged in") : ack(seq, 0, null));
                break;
            default:
                // 102, 104 and 106 acknowledge a push: nothing to answer.
                break;
        }
    }

    private void send(long sender, JSONObject data) {
        long target = data.optLong("target_id");
        int bizType = data.optInt("msg_type");
        JSONObject push = copy(data);
        put(push, "uid", sender);
        put(push, "server_msg_id", serverMsgIds.incrementAndGet());
        if (bizType == 1) {
            for (long member : groupMembers(target)) {
                if (member != sender) {
                    deliver(member, frame(200, push));
                }
            }
        } else {
            put(push, "target_id", sender);
            deliver(target, frame(200, push));
        }
    }

    private void deliver(long uid, String frame) {
        Session session;
        synchronized (this) {
            session = online.get(uid);
            if (session == null) {
                List<String> waiting = offline.get(uid);
                if (waiting == null) {
                    waiting = new ArrayList<String>();
                    offline.put(uid, waiting);
                }
                waiting.add(frame);
                return;
            }
        }
        session.write("result", frame);
    }

    /** The members the IM biz side keeps for the group (group.member.list, the call the group pages make). */
    private List<Long> groupMembers(long groupId) {
        List<Long> members = new ArrayList<Long>();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(apiBase + "/api/group.member.list").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            OutputStream out = c.getOutputStream();
            out.write(("{\"data\":{\"groupId\":" + groupId + "}}").getBytes(StandardCharsets.UTF_8));
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder body = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                body.append(line);
            }
            in.close();
            JSONObject data = new JSONObject(body.toString()).optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject member = list.optJSONObject(i);
                if (member != null && member.optLong("ucid") > 0) {
                    members.add(member.optLong("ucid"));
                }
            }
        } catch (IOException | JSONException e) {
            System.err.println("IM stand-in: no member list for group " + groupId + ": " + e);
        }
        return members;
    }

    private synchronized void disconnected(Session session) {
        sessions.remove(session);
        if (session.uid != 0 && online.get(session.uid) == session) {
            online.remove(session.uid);
        }
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        volatile long uid;
        volatile String token;
        volatile int background;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    JSONObject request;
                    try {
                        request = new JSONObject(line);
                    } catch (JSONException e) {
                        continue;
                    }
                    String op = request.optString("op");
                    if ("login".equals(op)) {
                        login(this, request);
                    } else if ("invoke".equals(op) && request.optJSONObject("data") != null) {
                        invoke(this, request.optJSONObject("data"));
                    } else if ("background".equals(op)) {
                        background = request.optInt("value");
                    } else if ("logoff".equals(op)) {
                        break;
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                close();
            }
        }

        void write(String callback, String data) {
            JSONObject line = new JSONObject();
            put(line, "cb", callback);
            put(line, "data", data);
            synchronized (this) {
                try {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                    // closed: the reader thread clears the session
                }
            }
        }

        void close() {
            disconnected(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- frames ----

    private static String frame(int actionId, JSONObject data) {
        JSONObject frame = new JSONObject();
        put(frame, "SEQ", 0);
        put(frame, "ACTIONID", actionId);
        put(frame, "DATA", data);
        return frame.toString();
    }

    private static String ack(int seq, int errCode, String errMsg) {
        JSONObject result = new JSONObject();
        put(result, "err_code", errCode);
        if (errMsg != null) {
            put(result, "err_msg", errMsg);
        }
        JSONObject data = new JSONObject();
        put(data, "result", result);
        JSONObject ack = new JSONObject();
        put(ack, "SEQ", seq);
        put(ack, "DATA", data);
        return ack.toString();
    }

    private static String error(int errno, String message) {
        JSONObject error = new JSONObject();
        put(error, "SEQ", 0);
        put(error, "ERRNO", errno);
        put(error, "ERRMSG", message);
        return error.toString();
    }

    private static JSONObject copy(JSONObject data) {
        try {
            return new JSONObject(data.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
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
