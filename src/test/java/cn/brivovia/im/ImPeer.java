package cn.brivovia.im;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import stub.server.ImStubServer;

/**
 * The other user's device: a second connection to the IM server stand-in, speaking the line protocol the IM
 * core's stand-in speaks. It keeps what the server sends it.
 */
public final class ImPeer {
    private final Socket socket;
    private final OutputStream out;
    /** Every "data" the server sent, in order (pushes, acks and errors). */
    public final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();

    public ImPeer(long uid, String token) throws IOException {
        socket = new Socket("127.0.0.1", ImStubServer.DEFAULT_PORT);
        out = socket.getOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        received.add(new JSONObject(new JSONObject(line).getString("data")));
                    }
                } catch (IOException | JSONException ignored) {
                    // closed
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        write("{\"op\":\"login\",\"uid\":" + uid + ",\"token\":\"" + token + "\"}");
    }

    /** A single chat text to the user, as the IM core sends it (ACTIONID 101). */
    public void sendText(long toUid, String text) throws IOException {
        send(toUid, 1, text);
    }

    /** A single chat message of the content type (1 text, 2 voice, 3 picture) to the user. */
    public void send(long toUid, int type, String content) throws IOException {
        JSONObject data = new JSONObject();
        try {
            data.put("target_id", toUid).put("content", content).put("type", type).put("msg_type", 2)
                    .put("send_time", System.currentTimeMillis()).put("from", 1);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        write("{\"op\":\"invoke\",\"data\":{\"SEQ\":1,\"ACTIONID\":101,\"DATA\":" + data + "}}");
    }

    /** A group chat text (biz type 1) to the group's members. */
    public void sendToGroup(long groupId, String text) throws IOException {
        JSONObject data = new JSONObject();
        try {
            data.put("target_id", groupId).put("content", text).put("type", 1).put("msg_type", 1)
                    .put("send_time", System.currentTimeMillis()).put("from", 1);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        write("{\"op\":\"invoke\",\"data\":{\"SEQ\":1,\"ACTIONID\":101,\"DATA\":" + data + "}}");
    }

    public void close() throws IOException {
        socket.close();
    }

    private synchronized void write(String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
