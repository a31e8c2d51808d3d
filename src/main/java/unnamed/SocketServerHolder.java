/*
 * Binds a server socket that only the device itself can reach, accepts connections on a daemon
 * thread, and hands each connection to its own thread. That thread parses one HTTP/1.1 request by
 * hand and writes one response. Parsing fills a SocketRequest from the request line, the headers
 * and, for POST, the body. serve() turns that request into a SocketResponse; subclasses override
 * it, since the base always answers 404. Nothing is accepted until start() runs.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jiuyou.gx.R;

/**
 * The local pull-up server: a small HTTP server on 127.0.0.1 (port R.integer.pull_up_server_port)
 * through which web pages ask the client to open a page or start a download. Each connection
 * carries one request; its query (and, for POST, form body) parameters go to serve(), whose
 * response is written back. Closing mServerSocket ends the accept thread mThread.
 */
public class SocketServerHolder {
    public ServerSocket mServerSocket;
    public Thread mThread;

    /** One request: method, path, headers (names in lower case) and the decoded query/form parameters. */
    public static final class SocketRequest {
        public String method;
        public String uri;
        /**
         * handle() stores keys in lower case, so lookups must use lower case; a repeated header
         * keeps its last value.
         */
        public final Map<String, String> headers = new HashMap<>();
        /**
         * Query parameters are added first and POST form fields after, so a form field replaces a
         * query parameter of the same name.
         */
        public final Map<String, String> params = new HashMap<>();
    }

    /** One response: status line text, body and headers (JSON unless a header says otherwise). */
    public static class SocketResponse {
        public String status;
        public String body;
        /**
         * Insertion order keeps headers in the order they were set; setHeader on Content-Type
         * replaces the JSON default in place.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public SocketResponse(String body) {
            this("200 OK", body);
        }

        public SocketResponse(String status, String body) {
            this.status = status;
            this.body = body;
            this.headers.put("Content-Type", "application/json");
        }

        public void setHeader(String name, String value) {
            this.headers.put(name, value);
        }
    }

    public SocketServerHolder() {
    }

    public void start() throws IOException {
        int port = BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.pull_up_server_port);
        final ServerSocket serverSocket = new ServerSocket();
        // Reuse-address lets a restart bind the same port while an earlier connection still
        // lingers in TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        mServerSocket = serverSocket;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // accept() throws once the socket is closed, which ends the loop.
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        // One thread per connection keeps a slow client from holding up further
                        // accepts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // An exception after close is the expected shutdown signal, so only
                        // failures on an open socket are logged.
                        if (!serverSocket.isClosed()) {
                            Logger.warn(e);
                        }
                    }
                }
            }
        });
        // As a daemon, the accept thread does not keep the process alive on its own.
        mThread.setDaemon(true);
        mThread.start();
    }

    /** Answers requests nobody handles: 404 with an empty body. */
    public SocketResponse serve(SocketRequest request) {
        return new SocketResponse("404 Not Found", "");
    }

    final void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            // "GET /open?id=3 HTTP/1.1" splits into three parts; an ended stream gives null, and
            // an empty or one-word line fails the length check; both are answered with 400.
            String[] parts = requestLine == null ? null : requestLine.split(" ");
            SocketResponse response;
            if (parts == null || parts.length < 2) {
                response = new SocketResponse("400 Bad Request", "");
            } else {
                SocketRequest request = new SocketRequest();
                request.method = parts[0];
                String target = parts[1];
                int q = target.indexOf('?');
                // For example, the target "/open?id=3&x=a%20b" gives uri "/open" and params id=3
                // and x="a b".
                request.uri = q >= 0 ? target.substring(0, q) : target;
                if (q >= 0) {
                    parseParams(target.substring(q + 1), request.params);
                }
                int contentLength = 0;
                String line;
                // Headers end at the first empty line or at end of stream; lines with no colon, or
                // starting with one, are skipped.
                while ((line = reader.readLine()) != null && line.length() > 0) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        String name = line.substring(0, colon).trim().toLowerCase();
                        String value = line.substring(colon + 1).trim();
                        request.headers.put(name, value);
                        if ("content-length".equals(name)) {
                            // A non-numeric value throws here; the catch below logs it and the
                            // socket is closed with no response written.
                            contentLength = Integer.parseInt(value);
                        }
                    }
                }
                if ("POST".equals(request.method) && contentLength > 0) {
                    char[] body = new char[contentLength];
                    int read = 0;
                    // read() may return fewer chars than asked for, so it loops until
                    // contentLength chars arrive or the stream ends; only the chars actually read
                    // are parsed.
                    while (read < contentLength) {
                        int n = reader.read(body, read, contentLength - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    parseParams(new String(body, 0, read), request.params);
                }
                response = serve(request);
            }
            byte[] body = (response.body == null ? "" : response.body).getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append("\r\n");
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            // Content-Length counts the UTF-8 bytes of the body, e.g. 2 for "{}", and Connection:
            // close tells the client the socket ends after this response.
            head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            // Runs on every path, so each connection carries one request and is then closed.
            ToastUtil.closeQuietly(socket);
        }
    }

    /** Splits "a=1&b=x%20y" into the map, URL-decoding names and values. */
    static void parseParams(String query, Map<String, String> params) throws IOException {
        // Empty pairs, as in "a=1&&b=2" or after a trailing &, are skipped; a pair without = maps
        // its name to an empty string, and a later duplicate name replaces the earlier value.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
