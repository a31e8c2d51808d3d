/*
 * Reports user actions on forum pages to StatManager, each event carrying a page key and the game
 * id as a string. Every key goes through buildPageKey, so the same action logged from list type 2
 * gets an "xb_" prefix while other list types log the bare key. The methods keep no state beyond
 * the two string constants.
 */
package unnamed;

public final class ForumStatistics {
    /**
     * Prepended by buildPageKey, and only when the list type is 2.
     */
    private static String PREFIX = "xb_";
    /**
     * Appended in reportZoneView when page is 1, giving "wdzy_all_lt_all".
     */
    private static String SUFFIX_ALL = "_lt_all";

    public static void reportRefresh(int page, int gameId) {
        String buildPageKey = buildPageKey(page, "bksy_all");
        StatManager.getInstance().recordEventFull("btn_refresh", buildPageKey, String.valueOf(gameId), "");
    }

    public static void reportCategoryClick(int page, int gameId, int cateId, String type) {
        String buildPageKey;
        // The -9999 category with the default type logs the plain bksy_all key. threadType and
        // filter both log bksy_fl with the category id appended, subForum uses bksy_zbk, and any
        // other type logs nothing. Example: page 2, threadType and cateId 5 give "xb_bksy_fl5".
        if (-9999 == cateId && "TYPE_TYPE_DEFAULT".equals(type)) {
            StatManager.getInstance().recordEventFull("btn_bbscategory", buildPageKey(page, "bksy_all"), String.valueOf(gameId), null);
        } else if ("threadType".equals(type)) {
            StringBuilder append = new StringBuilder().append(buildPageKey(page, "bksy_fl"));
            buildPageKey = append.append(cateId).toString();
            StatManager.getInstance().recordEventFull("btn_bbscategory", buildPageKey, String.valueOf(gameId), null);
        } else if ("subForum".equals(type)) {
            buildPageKey = new StringBuilder().append(buildPageKey(page, "bksy_zbk")).append(cateId).toString();
            StatManager.getInstance().recordEventFull("btn_bbscategory", buildPageKey, String.valueOf(gameId), null);
        } else if ("filter".equals(type)) {
            buildPageKey = new StringBuilder().append(buildPageKey(page, "bksy_fl")).append(cateId).toString();
            StatManager.getInstance().recordEventFull("btn_bbscategory", buildPageKey, String.valueOf(gameId), null);
        }
    }

    public static void reportZoneView(int page, int uid, int gameId) {
        AccountState.getInstance().getAccountInfo();
        // The my-home event fires only when the viewed uid equals the session ucid; the
        // btn_viewzone event below fires in every case.
        if (UserSession.getUcid() == uid) {
            String buildPageKey;
            StatManager instance = StatManager.getInstance();
            switch (page) {
                case 1:
                    buildPageKey = "wdzy_all" + SUFFIX_ALL;
                    break;
                default:
                    buildPageKey = "wdzy_all";
                    break;
            }
            instance.recordEventFull("detail_myhome", buildPageKey, "", "");
        }
        StatManager.getInstance().recordEvent("btn_viewzone", buildPageKey(page, "bksy_all"), String.valueOf(gameId));
    }

    public static void reportReply(int page, int gameId) {
        StatManager.getInstance().recordEventFull("btn_reply", buildPageKey(page, "bksy_all"), String.valueOf(gameId), "");
    }

    public static void reportPicture(int page, int gameId) {
        StatManager.getInstance().recordEventFull("btn_picture", buildPageKey(page, "bksy_all"), String.valueOf(gameId), "");
    }

    public static void reportActivity(int page, int gameId, int activityId) {
        // Positive ids log the bksy_zdt key; zero or negative ids log bksy_tzjj.
        if (activityId > 0) {
            StatManager.getInstance().recordEventFull("detail_activitie", buildPageKey(page, "bksy_zdt"), String.valueOf(gameId), "");
        } else {
            StatManager.getInstance().recordEventFull("detail_activitie", buildPageKey(page, "bksy_tzjj"), String.valueOf(gameId), "");
        }
    }

    public static void reportSearch(int page, int gameId) {
        StatManager.getInstance().recordEventFull("btn_newsearch", buildPageKey(page, "bksy_all"), String.valueOf(gameId), "");
    }

    public static void reportSend(int page, int gameId) {
        StatManager.getInstance().recordEventFull("btn_send", buildPageKey(page, "bksy_wyft"), String.valueOf(gameId), "");
    }

    /**
     * Only callback 2 changes the result: buildPageKey(2, "bksy_all") returns "xb_bksy_all", while
     * any other value returns spm unchanged. With an empty spm the result is "xb_" or "", which
     * callers pass as the a1 argument.
     */
    public static String buildPageKey(int callback, String spm) {
        switch (callback) {
            case 2:
                spm = PREFIX + spm;
                return spm;
            default:
                return spm;
        }
    }
}
