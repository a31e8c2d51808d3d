/*
 * Reads the packaged channel configuration asset and tracks whether it has changed. readPackParams
 * decodes each line into a key=value pair and keeps the pairs whose key starts with a given
 * prefix. savePackFileMd5 stores a digest of the asset in SdkPreferences, and isPackFileChanged
 * compares a fresh digest with that stored value. The first two read through
 * AccountGlobals.appContext, while isPackFileChanged uses the context it is given.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class PackParamIni {
    private static String configFileName = "UCGameConfig.ini";
    private static HashMap<String, String> packParamCache = null;

    public static HashMap<String, String> readPackParams(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            InputStream inputStream = AccountGlobals.appContext.getAssets().open(configFileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader, 1024);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is decoded twice before splitting. The limit of 2 keeps any later =
                // signs in the value, so a=b=c yields key a and value b=c; lines without = are
                // skipped.
                String[] split = PayloadCodec.decodeToString(ByteCodec.decode(line)).split("=", 2);
                if (2 == split.length) {
                    // The first occurrence of a key wins and later duplicates are only logged.
                    // Keys without the prefix are logged at debug level.
                    if (!hashMap.containsKey(split[0]) && split[0].startsWith(str)) {
                        hashMap.put(split[0], split[1]);
                    } else if (hashMap.containsKey(split[0])) {
                        LogUtil.warnWithTag("PackParamIni", "getPackParamsWithKeyPrefix", "打包渠道参数存在相同的参数");
                    } else {
                        LogUtil.debug("PackParamIni", "getPackParamsWithKeyPrefix", "打包渠道参数不存在扩展参数");
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.warnWithTag("PackParamIni", "getPackParamsWithKeyPrefix", "解析打包渠道参数信息错误：" + e.getMessage());
        } catch (Exception e2) {
        } finally {
            IoUtils.closeQuietly(inputStreamReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return hashMap;
    }

    public static void savePackFileMd5() {
        InputStream inputStream = null;
        try {
            inputStream = AccountGlobals.appContext.getAssets().open(configFileName);
        } catch (IOException e) {
            LogUtil.warnWithTag("PackParamIni", "savePackFileMd5", "打包渠道文件读取异常：" + e.getMessage());
        }
        String digestStreamToHex = DigestUtils.digestStreamToHex(inputStream);
        // A null digest leaves the previously stored value in place.
        if (digestStreamToHex != null) {
            SdkPreferences.setPackFileMd5(digestStreamToHex);
        }
    }

    public static boolean isPackFileChanged(Context context) {
        String str = null;
        try {
            str = DigestUtils.digestStreamToHex(context.getAssets().open(configFileName));
        } catch (IOException e) {
        }
        String packFileMd5 = SdkPreferences.getPackFileMd5();
        // True when no digest was saved yet or the current one differs. If the asset cannot be
        // opened, str stays null, so the result is also true whenever a digest had been saved.
        return packFileMd5 == null || !packFileMd5.equals(str);
    }
}
