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

    
    
    @Override
    protected final Object 
    doInBackground(
            Object[] urls)
    {
        return queryUcdns((String[]) urls);
    }
    

    
    private String 
    queryUcdns(
            String... paramVarArgs)
    {
        String responseStr = null;
        String ucDnsBaseUrl;
        if (paramVarArgs.length < 2 
                || TextUtils.isEmpty(paramVarArgs[0]) 
                || TextUtils.isEmpty(paramVarArgs[1]))
        {
            ucDnsBaseUrl = null;
            return ucDnsBaseUrl;
        }

        
        Logger.debug("UCDNSHelper# request to ucdns originUrl: " + paramVarArgs[0]);
        
        InputStream localInputStream = null;
        HttpEntity entity = null;
        try 
        {
            HttpPost httpPost = new HttpPost(paramVarArgs[0]);
            httpPost.addHeader("User-Agent", "UCWEB");
            
            // request body: "1|" followed by the host name to resolve
            ucDnsBaseUrl = "1|" + paramVarArgs[1];
            byte[] ucDnsBaseUrls = ucDnsBaseUrl.getBytes("utf-8");
            httpPost.setHeader("Content-Type", "binary/octet-stream");
            httpPost.setEntity(new ByteArrayEntity(ucDnsBaseUrls));

            HttpResponse response = HttpClientHolder.getClient().execute(httpPost);
            
            if (response != null && response.getStatusLine().getStatusCode() == 200) 
            {
                entity = response.getEntity();
                localInputStream = entity.getContent();
                ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
                
                byte[] arrayOfByte = new byte[1024];
                
                int i = 0;
                while (true)
                {
                    i = localInputStream.read(arrayOfByte);
                    if (i <= 0) 
                    {
                        break;
                    }
                    baoStream.write(arrayOfByte, 0, i);
                }

                responseStr = baoStream.toString();
                Logger.debug("UCDNSHelper# onComplete result: " + responseStr);
                if (!TextUtils.isEmpty(responseStr))
                {
                    if (listener != null) 
                    {
                        listener.onComplete(this, responseStr);
                    }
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
            ToastUtil.closeQuietly(localInputStream);
            ToastUtil.consumeQuietly(entity);
        }
        
        if (listener != null)
        {
            listener.onError(this);
        }
        
        return null;
    }
}
