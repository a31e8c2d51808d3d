/*
 * Sends one DNS lookup over HTTP as a background task and reports the outcome through a listener
 * rather than through the task result. Its parameters are the server URL and then the host name;
 * it POSTs "1|" plus the host to that URL and reads the whole reply body. A non-empty reply to a
 * 200 response goes to onComplete; bad parameters, any other status, an empty body or an exception
 * lead to onError. The callbacks run on the executor's background thread, and doInBackground
 * always returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public final class 
UcdnsRequestTask
extends 
AsyncTaskBase 
{
    public interface 
    UcdnsRequestListener 
    {
        void 
        onComplete(
                UcdnsRequestTask task, 
                String response);

        void 
        onError(
                UcdnsRequestTask task);
    }


    UcdnsRequestTask.UcdnsRequestListener 
    listener;

    
    
    /**
     * The parameter array must be a String[], as requestIpForHost passes it, or the cast throws.
     */
    @Override
    protected final Object 
    doInBackground(
            Object[] urls)
    {
        return queryUcdns((String[]) urls);
    }
    

    
    private String 
    queryUcdns(
            String... serverAndHost)
    {
        String responseStr = null;
        String requestBody;
        // Both the server URL and the host must be non-empty, or the task fails at once without
        // any network call.
        if (serverAndHost.length < 2 
                || TextUtils.isEmpty(serverAndHost[0]) 
                || TextUtils.isEmpty(serverAndHost[1]))
        {
            if (listener != null)
            {
                listener.onError(this);
            }
            requestBody = null;
            return requestBody;
        }

        
        Logger.debug("UCDNSHelper# request to ucdns originUrl: " + serverAndHost[0]);
        
        InputStream inputStream = null;
        HttpEntity entity = null;
        try 
        {
            HttpPost httpPost = new HttpPost(serverAndHost[0]);
            httpPost.addHeader("User-Agent", "UCWEB");
            
            // request body: "1|" followed by the host name to resolve
            requestBody = "1|" + serverAndHost[1];
            byte[] bodyBytes = requestBody.getBytes("utf-8");
            httpPost.setHeader("Content-Type", "binary/octet-stream");
            httpPost.setEntity(new ByteArrayEntity(bodyBytes));

            HttpResponse response = HttpClientHolder.getClient().execute(httpPost);
            
            // Only status 200 is read; for any other status the entity is kept just so the finally
            // block can consume it.
            if (response != null && response.getStatusLine().getStatusCode() == 200) 
            {
                entity = response.getEntity();
                inputStream = entity.getContent();
                ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
                
                byte[] buffer = new byte[1024];
                
                int count = 0;
                while (true)
                {
                    count = inputStream.read(buffer);
                    // A read of 0 bytes is also taken as the end of the stream.
                    if (count <= 0) 
                    {
                        break;
                    }
                    baoStream.write(buffer, 0, count);
                }

                // The bytes are decoded with the platform default charset, while the request body
                // is sent as UTF-8.
                responseStr = baoStream.toString();
                Logger.debug("UCDNSHelper# onComplete result: " + responseStr);
                if (!TextUtils.isEmpty(responseStr))
                {
                    if (listener != null) 
                    {
                        listener.onComplete(this, responseStr);
                    }
                    // Returning here skips the onError call below, so each task reports exactly
                    // one outcome unless the listener itself throws.
                    return null;
                }
            }
            else if (response != null)
            {
                entity = response.getEntity();
            }
        } 
        catch (Exception e) 
        {
            Logger.error("UCDNSHelper# errror " + e);
        }
        finally
        {
            // The stream and entity are released whether the request succeeded, failed or threw.
            ToastUtil.closeQuietly(inputStream);
            ToastUtil.consumeQuietly(entity);
        }
        
        // Reached for a non-200 status, an empty body or a caught exception.
        if (listener != null)
        {
            listener.onError(this);
        }
        
        return null;
    }
}
