/*
 * Uploads one forum image as a Base64 JPEG inside the JSON envelope. execute copies the game id
 * and file metadata from the Request and re-encodes the image found at fileUri. It also keeps the
 * Uri, key and origin Uri in instance fields. parseResult, reached through parseResponse, attaches
 * those fields to the ForumUploadFile it returns so the caller can match the result to its image.
 * Because of this shared state, parseResult depends on execute having run first on the same
 * instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import cn.brivovia.gamemanager.forum.model.pojo.ForumUploadFile;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛图片上传Operation
 */
public final class ForumImageUploadOperation extends BaseRequestOperation {

    /**
     * Boxed flags stored in the result Bundle under isSuccess.
     */
    public static final Boolean TRUE_FLAG = true;
    public static final Boolean FALSE_FLAG = false;
    private Uri fileUri;
    private String key;

    private Uri originUri;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        JSONObject requestobj = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            int gameid = request.getInt("gameid");
            requestobj.put("gameid", gameid);

            String filename = request.getString("filename");
            requestobj.put("filename", filename);

            String filedesc = request.getString("filedesc");
            requestobj.put("filedesc", filedesc);

            String filetype = request.getString("filetype");
            requestobj.put("filetype", filetype);

            long filesize = request.getLong("filesize");
            requestobj.put("filesize", filesize);

            // Only the Uri's path is used, opened directly as a File, so it has to name a local
            // file.
            fileUri = (Uri) request.getParcelable("fileUri");
            requestobj.put("filedata", encodeImageBase64(fileUri.getPath()));

            // key and originUri are not sent; they are held only so they can be echoed back in the
            // result.
            key = request.getString("key");

            originUri = (Uri) request.getParcelable("origin_uri");

            params.setData(requestobj);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(params.toString());
        return parseResponse(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        // On success the server data is parsed into a ForumUploadFile, and any failure during that
        // parse is reported as a NetworkException.
        if (response.isSuccess()) {
            try {
                JSONObject object = (JSONObject) response.data;
                ForumUploadFile uploadFile = ForumUploadFile.parse(object);
                uploadFile.uri = fileUri;
                uploadFile.key = key;
                uploadFile.originUri = originUri;
                bundle.putParcelable("data", uploadFile);
                bundle.putBoolean("isSuccess", TRUE_FLAG);
            } catch (Exception e) {
                throw new NetworkException();
            }
        } else {
            // On failure an empty ForumUploadFile still carries the local Uri, key and origin. The
            // server error code and message are added next to it, so the caller can tell which
            // upload failed.
            ForumUploadFile uploadFile = new ForumUploadFile();
            uploadFile.uri = fileUri;
            uploadFile.key = key;
            uploadFile.originUri = originUri;
            bundle.putParcelable("data", uploadFile);
            bundle.putBoolean("isSuccess", FALSE_FLAG);
            bundle.putInt("errorCode", response.getCode());
            bundle.putString("errorMessage", response.getMessage());
        }
        return bundle;
    }

    /**
     * 论坛发帖图片上传
     */
    private static String encodeImageBase64(String path) {
        // Decodes the file into a Bitmap, recompresses it as JPEG at quality 70 and Base64-encodes
        // the bytes. On any failure, including a file that does not decode, it logs and returns
        // the empty string.
        String res = "";
        File f = new File(path);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bytes = baos.toByteArray();
            res = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error("ForumEditFragment#uploadImg error: " + e);
        } finally {
            // The stream is closed whether or not encoding succeeded, and a close failure is only
            // logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return res;
    }
}
