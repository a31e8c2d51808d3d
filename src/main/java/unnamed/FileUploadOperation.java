/*
 * Uploads a file. execute uses filetype to pick the upload URL, reads the whole content Uri into
 * memory, POSTs it, and puts the reply into a Bundle under keys that depend on filetype. Any
 * failure, including a non-200 status or an empty reply, is logged and rethrown as a single
 * NetworkException, and the reader is closed in finally.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads the bytes behind a content Uri with a raw HttpURLConnection POST, bypassing the shared
 * executor and its response handling.
 */
public final class FileUploadOperation extends BaseRequestOperation {
  @Override
  protected final Bundle parseResult(ApiResponse response) {
    // Unused here, because execute builds the result bundle itself.
    return null;
  }

  @Override
  public final Bundle execute(Context context, Request request)
    throws NetworkException {
    // Filled only after a 200 reply with a non-empty body.
    Bundle bundle = new Bundle();
    // Declared outside try so finally can close it; it is still null if the failure comes before
    // the reply is read.
    BufferedReader reader = null;
    try {
      int fileType = request.getInt("filetype");
      String url;
      // filetype 0 and 1 choose the query string and later how the reply is read; any other value
      // returns null before any I/O.
      switch (fileType) {
        case 0:
          // Example: type 2, width 640, height 480 gives "/uploadFile?type=2&dimen=640x480".
          url = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type")
              + "&dimen=" + request.getInt("width") + "x" + request.getInt("height");
          break;
        case 1:
          // Type 1 extends the type 0 query; for example, zoom 2 and suffix jpg append
          // "&zoom=2&suffix=jpg".
          url = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type")
              + "&dimen=" + request.getInt("width") + "x" + request.getInt("height")
              + "&zoom=" + request.getInt("zoom") + "&suffix=" + request.getString("suffix");
          break;
        default:
          // Leaves before any I/O; finally still runs, with the reader still null.
          return null;
      }
      // The class loader must be set before reading the Uri parcelable, or unparcelling the Uri
      // can fail.
      request.setClassLoader(Uri.class.getClassLoader());
      Uri uri = (Uri) request.getParcelable("uri");
      // If the Uri cannot be opened this throws, and the catch below turns it into the generic
      // failure.
      InputStream inputStream = context.getContentResolver().openInputStream(uri);
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the loop.
      byte[] buffer = new byte[1024];
      while (true) {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        byteStream.write(buffer, 0, read);
      }
      // The whole file is buffered in memory so Content-Length can be sent before the body.
      byte[] data = byteStream.toByteArray();
      byteStream.close();
      inputStream.close();
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setRequestMethod("POST");
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(true);
      // The body is the raw file bytes, not multipart-encoded, despite this content type.
      connection.setRequestProperty("Content-Type", "multipart/form-data");
      connection.setRequestProperty("Content-Length", String.valueOf(data.length));
      // Connecting is allowed 5 s and each read 10 s; a timeout raises an exception that ends in
      // the generic failure.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(10000);
      connection.connect();
      DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
      outputStream.write(data, 0, data.length);
      outputStream.flush();
      outputStream.close();
      StringBuilder builder = new StringBuilder();
      // getResponseCode waits for the server; any code but 200, such as 201 or 500, counts as
      // failure.
      int responseCode = connection.getResponseCode();
      if (responseCode != HttpURLConnection.HTTP_OK)
        throw new NetworkException("error code:" + responseCode);
      // The reply is decoded with the platform default charset.
      reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      while (true) {
        String line = reader.readLine();
        if (line == null)
          break;
        // Lines are joined without separators, so a multi-line reply loses its newlines before it
        // is stored or parsed.
        builder.append(line);
      }
      String result = builder.toString();
      // A 200 reply with an empty body is still a failure.
      if (TextUtils.isEmpty(result))
        throw new NetworkException("result is null");
      switch (fileType) {
        case 0:
          // Filetype 0 keeps the raw reply text under "content".
          bundle.putString("content", result);
          break;
        case 1:
          // Filetype 1 expects a JSON object; a reply that is not JSON throws JSONException and
          // ends in the generic failure, while optString gives an empty string for a missing key.
          JSONObject json = new JSONObject(result);
          bundle.putString("ori_pic", json.optString("ori_pic"));
          bundle.putString("zoom_pic", json.optString("zoom_pic"));
          break;
        default:
          break;
      }
      return bundle;
    } catch (Exception e) {
      Logger.logException(e);
      throw new NetworkException("file upload fail");
    } finally {
      // Runs on success, on failure and on the early null return.
      IoUtils.closeQuietly(reader);
    }
  }
}
