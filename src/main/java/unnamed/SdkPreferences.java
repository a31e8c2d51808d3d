/*
 * Keeps login state and settings in two private SharedPreferences files that are opened lazily
 * from AccountGlobals.appContext. The default file holds the session id, account type, last
 * accounts, flags, checksums and tokens. The second file holds per-account login counters. Every
 * accessor first calls loadPrefs while its handle is null, so nothing is stored until appContext
 * is set. Getters fall back to defaults when the file cannot be opened, and all writes use
 * commit(), which blocks until the change is on disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 *<p> ucgamesdk 配置读写 (SharedPreferences)</p>
 */
public final class SdkPreferences
{
    /**
     * Handle for the default file. It is null until loadPrefs succeeds and is then reused for the
     * life of the process.
     */
    private static SharedPreferences defaultPrefs;
    /**
     * Handle for the second file, whose keys are account names and whose values are login counts
     * written by incrementLoginCount.
     */
    private static SharedPreferences randomPrefs;
    
    static
    {
        SdkPreferences.defaultPrefs = null;
        SdkPreferences.randomPrefs = null;
    }
    
    private static synchronized void loadPrefs() {
        // Each handle is opened only while it is still null and appContext is set. With appContext
        // null both stay null, and the next accessor tries again. Being static synchronized, this
        // method shares its lock with the synchronized setters.
        if (SdkPreferences.defaultPrefs == null && AccountGlobals.appContext != null) {
            SdkPreferences.defaultPrefs = AccountGlobals.appContext.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE);
        }
        if (SdkPreferences.randomPrefs == null && AccountGlobals.appContext != null) {
            SdkPreferences.randomPrefs = AccountGlobals.appContext.getSharedPreferences("cn.uc.gamesdk.random.pref", Context.MODE_PRIVATE);
        }
    }
    
    /**
     * Adds one to the counter stored under the last login account when the stored account type is
     * 0; for example, a counter of 2 becomes 3. For any other type nothing is read, count stays 0,
     * and 1 is written under account's initial value.
     */
    public static synchronized void incrementLoginCount() {
        int count = 0;
        if (SdkPreferences.randomPrefs == null) {
            loadPrefs();
        }
        String account = "";
        // Both getUserAccountType and getLastLoginUcAccount read the default file, which loadPrefs
        // opened together with the counter file.
        if (getUserAccountType() == 0) {
            account = getLastLoginUcAccount();
        }
        if (SdkPreferences.randomPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.randomPrefs != null) {
            final int acctype = getUserAccountType();
            if (acctype == 0) {
                // The counter is read under the same getLastLoginUcAccount key that account holds,
                // so the read and the write hit the same entry.
                final String currentAccount = getLastLoginUcAccount();
                count = SdkPreferences.randomPrefs.getInt(currentAccount, 0);
            }
        }
        // randomPrefs is used here without a null check, so appContext must be set before calling.
        final SharedPreferences.Editor editor = SdkPreferences.randomPrefs.edit();
        editor.putInt(account, count + 1);
        editor.commit();
    }
    
    /**
     * True only for a session id with at least one non-whitespace character. Null, "" and
     * all-space values all count as absent.
     */
    public static boolean hasSi() {
        return StringUtil.isNotBlank(getSi());
    }
    
    /**
     * The class lock serialises this method with the other setters and loadPrefs, but the getters
     * do not take it.
     */
    public static synchronized void setSi(final String si) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        // edit() is called on defaultPrefs with no null check, so appContext must already be set.
        // The same holds for every setter below.
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.si", si);
        editor.commit();
    }
    
    public static String getSi() {
        String defaultSi = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // Null when never set or when the file cannot be opened. After clearLoginState the
            // value is "", which hasSi also treats as absent.
            defaultSi = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.si", (String)null);
        }
        return defaultSi;
    }
    
    public static synchronized void setUserAccountType(final int userAccountType) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putInt("cn.uc.gamesdk.useraccounttype", userAccountType);
        editor.commit();
    }
    
    public static int getUserAccountType() {
        // 0 is both the default for a missing key and the value clearLoginState writes, so a reset
        // looks the same as a fresh install.
        int defaultType = 0;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            defaultType = SdkPreferences.defaultPrefs.getInt("cn.uc.gamesdk.useraccounttype", 0);
        }
        return defaultType;
    }
    
    public static String getOrient() {
        String defaultOrient;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // With no stored value, the default follows the current configuration: "P" in
            // portrait, and "L" for every other orientation, including undefined.
            final boolean isPortrait = AccountGlobals.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            defaultOrient = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.orient", isPortrait ? "P" : "L");
        }
        else {
            // Without the file, "P" is returned whatever the screen orientation is.
            defaultOrient = "P";
        }
        return defaultOrient;
    }
    
    public static synchronized void setPackFileMd5(final String packFileMd5) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.setting.packfile.md5", packFileMd5);
        editor.commit();
    }
    
    public static String getPackFileMd5() {
        String defaultPackFileMd5 = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // The default is null, unlike the account getters, so a checksum that was never stored
            // can be told apart from an empty one.
            defaultPackFileMd5 = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.setting.packfile.md5", (String)null);
        }
        return defaultPackFileMd5;
    }
    
    public static synchronized void setLastLoginUcAccount(final String lastLoginUcAccount) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.lastLoginUCAccount", lastLoginUcAccount);
        editor.commit();
    }
    
    public static String getLastLoginUcAccount() {
        String lastLoginUcAccount = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // The default is "" for a missing key, but the result is null when the file cannot be
            // opened.
            lastLoginUcAccount = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.lastLoginUCAccount", "");
        }
        return lastLoginUcAccount;
    }
    
    public static synchronized void setLastLoginTicketAccount(final String lastLoginTicketAccount) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.lastLoginTicketAccount", lastLoginTicketAccount);
        editor.commit();
    }
    
    public static String getLastLoginTicketAccount() {
        String lastLoginTicketAccount = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // The same defaults apply as for the last login account: "" for a missing key, null
            // without the file.
            lastLoginTicketAccount = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.lastLoginTicketAccount", "");
        }
        return lastLoginTicketAccount;
    }
    
    public static synchronized void setAutoLoginState(final boolean autoLoginState) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putBoolean("cn.uc.gamesdk.autoLoginState", autoLoginState);
        editor.commit();
    }
    
    /**
     * Types 3 and 0 reuse the dedicated getters, 1 and 301 read their keys directly, and any other
     * value gives "". Types 1 and 301 return null when the file cannot be opened, for example
     * getAccountByType(1) called before appContext is set.
     */
    public static String getAccountByType(final int accountType) {
        String account = null;
        switch (accountType) {
            case 3: {
                account = getLastLoginTicketAccount();
                break;
            }
            case 0: {
                account = getLastLoginUcAccount();
                break;
            }
            case 1: {
                if (SdkPreferences.defaultPrefs == null) {
                    loadPrefs();
                }
                if (SdkPreferences.defaultPrefs != null) {
                    // No getter exists for this key, so it is read directly. A missing key yields
                    // "".
                    account = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.lastLoginGameAccount", "");
                    break;
                }
                break;
            }
            case 301: {
                if (SdkPreferences.defaultPrefs == null) {
                    loadPrefs();
                }
                if (SdkPreferences.defaultPrefs != null) {
                    // For type 301 the stored access token is returned in place of an account
                    // name.
                    account = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.qqAccessToken", "");
                    break;
                }
                break;
            }
            default: {
                account = "";
                break;
            }
        }
        return account;
    }
    
    public static boolean isAutoLoginState() {
        // Starts as true, so both a missing key and an unopened file report auto login as on.
        boolean autoLoginState = true;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            autoLoginState = SdkPreferences.defaultPrefs.getBoolean("cn.uc.gamesdk.autoLoginState", true);
        }
        LogUtil.debug("SdkPreference", "getAutoLoginState", "autoLoginState = " + autoLoginState);
        return autoLoginState;
    }
    
    public static synchronized void setForceShowLogin(final boolean forceShowLogin) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putBoolean("cn.uc.gamesdk.forceShowLogin", forceShowLogin);
        editor.commit();
    }
    
    public static boolean isForceShowLogin() {
        // Starts as false, so both a missing key and an unopened file report forced login as off.
        // The value is logged on every call.
        boolean forcingEnterLogin = false;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            forcingEnterLogin = SdkPreferences.defaultPrefs.getBoolean("cn.uc.gamesdk.forceShowLogin", false);
        }
        LogUtil.debug("SdkPreference", "getForceShowLogin", "forcingEnterLogin = " + forcingEnterLogin);
        return forcingEnterLogin;
    }
    
    public static synchronized void setSystemConfigFileMd5(final String systemConfigFileMd5) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.systemConfigFile.md5", systemConfigFileMd5);
        editor.commit();
    }
    
    public static String getSystemConfigFileMd5() {
        String defaultSystemConfigFileMd5 = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // The default is null, so a checksum that was never stored reads as null rather than
            // "".
            defaultSystemConfigFileMd5 = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.systemConfigFile.md5", (String)null);
        }
        return defaultSystemConfigFileMd5;
    }
    
    public static synchronized void setVerifyCode(final String verifyCode) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.verifyCode", verifyCode);
        editor.commit();
    }
    
    public static String getVerifyCode() {
        String verifyCode = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // "" for a missing key, but null when the file cannot be opened.
            verifyCode = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.verifyCode", "");
        }
        return verifyCode;
    }
    
    /**
     * Resets the session fields in one commit. The session id and the three account names become
     * "", the account type becomes 0, auto login turns on and forced login turns off. Checksums,
     * the verify code, the token, ticket and nickname keys, and the per-account counters are left
     * as they are. Unlike the setters, this method is not synchronized, and it does nothing when
     * the file cannot be opened.
     */
    public static void clearLoginState() {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
            editor.putString("cn.uc.gamesdk.si", "");
            editor.putInt("cn.uc.gamesdk.useraccounttype", 0);
            editor.putString("cn.uc.gamesdk.lastLoginUCAccount", "");
            editor.putString("cn.uc.gamesdk.lastLoginGameAccount", "");
            editor.putString("cn.uc.gamesdk.lastLoginTicketAccount", "");
            editor.putBoolean("cn.uc.gamesdk.autoLoginState", true);
            editor.putBoolean("cn.uc.gamesdk.forceShowLogin", false);
            editor.commit();
        }
    }
    
    public static synchronized void setQqAccessToken(final String qqAccessToken) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        // This key is what getAccountByType(301) returns.
        editor.putString("cn.uc.gamesdk.qqAccessToken", qqAccessToken);
        editor.commit();
    }
    
    public static synchronized void setQqLoginTicket(final String qqLoginTicket) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.qqLoginTicket", qqLoginTicket);
        editor.commit();
    }
    
    public static String getQqLoginTicket() {
        String qqLoginTicket = null;
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        if (SdkPreferences.defaultPrefs != null) {
            // "" for a missing key, null without the file.
            qqLoginTicket = SdkPreferences.defaultPrefs.getString("cn.uc.gamesdk.qqLoginTicket", "");
        }
        return qqLoginTicket;
    }
    
    public static synchronized void setQqLoginNickName(final String qqLoginNickName) {
        if (SdkPreferences.defaultPrefs == null) {
            loadPrefs();
        }
        final SharedPreferences.Editor editor = SdkPreferences.defaultPrefs.edit();
        editor.putString("cn.uc.gamesdk.qqLoginNickName", qqLoginNickName);
        editor.commit();
    }
}
