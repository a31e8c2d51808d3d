/*
 * Int codes for the home list's row kinds, running from 1 to 12 without gaps.
 */
package unnamed;

/**
 * 首页列表项类型；值从 1 起依次排列，values()[type - 1] == type（IndexData 按此写入/读出 Parcel）。
 */
public final class ItemType {
    public static final int NAVIGATE = 1;
    public static final int ACTIVITY = 2;
    public static final int HEADLINE = 3;
    public static final int DAILY_RECOMMEND = 4;
    public static final int EDITOR_RECOMMEND = 5;
    public static final int NEW_GAME_TIPOFF = 6;
    public static final int NEW_GAME_HOT_RANK = 7;
    public static final int NEW_GAME_EXPECT = 8;
    public static final int NET_GAME_HOT_RANK = 9;
    public static final int OPEN_TEST = 10;
    public static final int OPEN_SERVER = 11;
    public static final int ENTRANCE_LIST = 12;

    /**
     * A new array is built on every call, so a caller changing it affects no one else. Index 11
     * holds ENTRANCE_LIST (12).
     */
    public static int[] values() {
        return new int[]{NAVIGATE, ACTIVITY, HEADLINE, DAILY_RECOMMEND, EDITOR_RECOMMEND, NEW_GAME_TIPOFF,
                NEW_GAME_HOT_RANK, NEW_GAME_EXPECT, NET_GAME_HOT_RANK, OPEN_TEST, OPEN_SERVER, ENTRANCE_LIST};
    }
}
