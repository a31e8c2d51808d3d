package cn.brivovia.gamemanager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.server.ApiStubServer;

/** Stores a record in the API stand-in through its own write call: POST /api/<resource>.save. */
public final class ApiSeed {

    private ApiSeed() {
    }

    public static void post(String service, String data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/api/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(("{\"data\":" + data + "}").getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) {
            throw new IOException("stand-in answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }
}
