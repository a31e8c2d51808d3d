/*
 * Talks to the local API stub server over plain HTTP on its default port. post wraps the given
 * JSON in a data envelope, sends it to /api/<service>, and parses the reply as a JSONObject. The
 * test must start the server before calling it.
 */
package cn.brivovia.gamemanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import stub.server.ApiStubServer;

/** Stores a record in the API stand-in through its own write call (POST /api/<resource>.save), or reads what it keeps. */
public final class ApiSeed {

    private ApiSeed() {
    }

    /** Posts the data to the service; returns the stand-in's answer. */
    public static JSONObject post(String service, String data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/api/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        // data is spliced in unescaped and so must itself be JSON text: {"a":1} goes out as
        // {"data":{"a":1}}.
        out.write(("{\"data\":" + data + "}").getBytes("UTF-8"));
        out.close();
        // Any status other than 200 becomes an IOException naming the code, and an unparsable body
        // becomes an IOException wrapping the JSONException.
        if (c.getResponseCode() != 200) {
            throw new IOException("stand-in answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
