/*
 * Fetches an RSA public key from the server, keeps it as text in a file in the app's files
 * directory, and encrypts data with it. fetchSecurityKey writes the key text through
 * saveSecurityKey, then calls loadKeyFile. loadKeyFile parses the text into the static keyVersion
 * and securityKeyBytes, which encryptWithRsa reads. The file path is built in a static initializer
 * from the application context, so that context must be set before the class is first used.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class SecurityKeyHelper {
    public static final String keyFilePath;
    public static byte[] securityKeyBytes;
    public static int keyVersion = -1;

    static {
        keyFilePath = AccountGlobals.appContext.getFilesDir().getAbsolutePath() + File.separator + "uc_key.txt";
    }

    public static boolean fetchSecurityKey() {
        String baseUrl = ServerUrlResolver.getBaseUrl();
        String params = new JSONObject().toString();
        String clientVersion = AppUtils.getVersionName(AccountGlobals.appContext);
        SdkResponse response = SdkHttpWorker.sendJson(baseUrl, "config.getSecurityKey", params);
        if (response.success) {
            // A successful response is cast to a JSONObject. optString gives an empty string when
            // securityKey is missing, and that case returns false.
            String securityKey = ((JSONObject) response.data).optString("securityKey");
            if (!TextUtils.isEmpty(securityKey)) {
                // Returns true once non-empty key text arrives, even if the later parse fails
                // silently.
                saveSecurityKey(securityKey);
                loadKeyFile();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A missing file counts as changed. A read failure compares against the initial blank text, so
     * any non-empty key counts as changed.
     */
    private static boolean isKeyChanged(String securityKey) {
        File keyFile = new File(keyFilePath);
        if (keyFile.exists()) {
            String keyFileContent = "";
            try {
                keyFileContent = FileUtil.readFileText(keyFile);
            } catch (IOException e) {}
            return !keyFileContent.equals(securityKey);
        } else {
            return true;
        }
    }

    public static boolean saveSecurityKey(String securityKey) {
        if (isKeyChanged(securityKey)) {
            String filePath = keyFilePath;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(securityKey.getBytes("utf-8"));
                fos.close();
            } catch (Exception e1) {}
        }
        return true;
    }

    // Key file format: "<version>|<encoded public key>"
    public static void loadKeyFile() {
        String keyFileContent = "";
        try {
            File keyFile = new File(keyFilePath);
            if (keyFile.exists()) {
                keyFileContent = FileUtil.readFileText(keyFile);
            }
            // For example, the text 3|abc gives keyVersion 3 and key bytes decoded from abc. With
            // no file there are no digits to parse, so parseInt throws and both fields keep their
            // values.
            String[] split = keyFileContent.split("\\|");
            keyVersion = Integer.parseInt(split[0]);
            securityKeyBytes = ByteCodec.decode(split[1]);
        } catch (Base64DecodeException | NumberFormatException | IOException e) {}
    }

    public static String encryptWithRsa(String data)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (securityKeyBytes == null || keyVersion > 0) {
            loadKeyFile();
        }
        // Prefixes the plaintext with hex characters 1 to 16 of the hashed device ID, followed by
        // a || separator.
        data = DigestUtils.digestToHex(PhoneInfoUtil.getDeviceId(AccountGlobals.appContext)).substring(1, 17) + "||" + data;
        int kVersion = keyVersion;
        byte[] bytes = data.getBytes("utf-8");
        byte[] keyEncoded = securityKeyBytes;
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyEncoded));
        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, such as 245
        // bytes for a 2048-bit key; longer input makes doFinal throw.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        return kVersion + "|" + ByteCodec.encode(rsa.doFinal(bytes));
    }
}
