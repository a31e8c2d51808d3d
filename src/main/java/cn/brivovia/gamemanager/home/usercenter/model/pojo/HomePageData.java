/*
 * Turns the home-page JSON response into one Parcelable holder and carries it between Android
 * components. parse reads each named section with optJSONObject, hands the rank, topic, navigation
 * and daily-recommend sections to private helpers that walk data.list, and lets the section types
 * parse the rest. The three timed sections (new-game expect, open test, open server) get a server
 * time string from a sibling section after they are built. writeToParcel and the private Parcel
 * constructor must handle the eleven fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import unnamed.HomePageDataCreator;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页数据
 */
public class HomePageData implements Parcelable {
    public ArrayList<String> navList;
    public AdTextPic actAd;
    public Headline headline;
    public HotGame hotGame;
    public Game dailyRecommendGame;
    public List<Topic> topics;
    public List<Game> newGameRankGames;
    public NewGameExpect newGameExpect;
    public List<Game> netGameRankGames;
    public OpenTest openTest;
    public OpenServer openServer;

    /**
     * optJSONObject yields null for a missing or non-object key, so each private helper below
     * returns null for an absent section and the matching field stays null. The same rank helper
     * serves both newGameRankData and netGameRankData.
     */
    public static HomePageData parse(JSONObject jsonObject) {
        HomePageData homePageData = new HomePageData();

        homePageData.navList = parseNavList(jsonObject.optJSONObject("navPanel"));
        homePageData.actAd = AdTextPic.parse(jsonObject.optJSONObject("activityPanel"));
        homePageData.headline = Headline.parse(jsonObject.optJSONObject("headlinesPics"), jsonObject.optJSONObject("headlinesWords"));
        homePageData.dailyRecommendGame = parseDailyRecommendGame(jsonObject.optJSONObject("dailyRecommendIcons"));
        homePageData.hotGame = HotGame.parse(jsonObject.optJSONObject("hotGamePics"), jsonObject.optJSONObject("hotGameIcons"));
        homePageData.topics = parseNewGameBroke(jsonObject.optJSONObject("newGameBroke"));
        homePageData.newGameRankGames = parseGameRank(jsonObject.optJSONObject("newGameRankData"));
        homePageData.newGameExpect = NewGameExpect.parse(jsonObject.optJSONObject("newGameExpectData"));
        // The server time is copied only once the section object exists; with no parsed
        // newGameExpectData, the newGameExpectServerInfo section is ignored. The same pattern
        // follows for open test and open server.
        if (homePageData.newGameExpect != null) {
            homePageData.newGameExpect.currTime = parseServerTime(jsonObject.optJSONObject("newGameExpectServerInfo"));
        }
        homePageData.netGameRankGames = parseGameRank(jsonObject.optJSONObject("netGameRankData"));
        homePageData.openTest = OpenTest.parse(jsonObject.optJSONObject("openTestPics"), jsonObject.optJSONObject("openTestIcons"));
        if (homePageData.openTest != null) {
            homePageData.openTest.currTime = parseServerTime(jsonObject.optJSONObject("openTestServerInfo"));
        }
        homePageData.openServer = OpenServer.parse(jsonObject.optJSONObject("openServerInfo"));
        if (homePageData.openServer != null) {
            homePageData.openServer.currTime = parseServerTime(jsonObject.optJSONObject("openServerServerInfo"));
        }
        return homePageData;
    }


    /**
     * Reads data.list from a rank section into Game objects. Returns null when the section, data
     * or list is missing or the list is empty. Otherwise it returns a list sized to the JSON
     * array, minus the entries that Game.parse rejects. A list of 10 with 2 rejected entries
     * yields 8 games, and if every entry is rejected the result is an empty list, not null.
     */
    private static List<Game> parseGameRank(JSONObject jsonObject) {
        List<Game> games = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() != 0) {
                    int len = list.length();
                    games = new ArrayList<>(len);
                    JSONObject opt;
                    Game game;
                    for (int i = 0; i < len; i++) {
                        opt = list.optJSONObject(i);
                        game = Game.parse(opt);
                        if (game != null) {
                            games.add(game);
                        }
                    }
                }
            }
        }
        return games;
    }

    /**
     * Same walk as parseGameRank but builds Topic objects from the newGameBroke section; the null,
     * empty and rejected-entry rules are identical.
     */
    private static ArrayList<Topic> parseNewGameBroke(JSONObject jsonObject) {
        ArrayList<Topic> topics = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() != 0) {
                    int len = list.length();
                    topics = new ArrayList<>(len);
                    JSONObject opt;
                    Topic topic;
                    for (int i = 0; i < len; i++) {
                        opt = list.optJSONObject(i);
                        topic = Topic.parse(opt);
                        if (topic != null) {
                            topics.add(topic);
                        }
                    }
                }
            }
        }
        return topics;
    }

    /**
     * Collects the navigation labels as strings. optString with an empty-string default turns null
     * or missing entries into empty strings, so the result keeps one element per array slot,
     * unlike the game helpers that drop bad entries. Returns null when the array has no elements.
     */
    private static ArrayList<String> parseNavList(JSONObject navPanelJsonObject) {
        ArrayList<String> navList = null;
        if (navPanelJsonObject != null) {
            JSONObject dataJsonObj = navPanelJsonObject.optJSONObject("data");
            if (dataJsonObj != null) {
                JSONArray navListJsonArray = dataJsonObj.optJSONArray("list");
                if (navListJsonArray != null) {
                    int len = navListJsonArray.length();
                    if (len> 0) {
                        navList = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            navList.add(navListJsonArray.optString(i, ""));
                        }
                    }
                }
            }
        }
        return navList;
    }

    /**
     * Takes only the first element of data.list, and any later entries are ignored. The game is
     * tagged with data.adpId, which optInt reads as 0 when it is absent or not a number.
     */
    private static Game parseDailyRecommendGame(JSONObject jsonObject) {
        Game game = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    JSONObject gameJsonObject = list.optJSONObject(0);
                    game = Game.parse(gameJsonObject);
                    if (game != null) {
                        game.setAdpId(data.optInt("adpId"));
                    }
                }
            }
        }
        return game;
    }

    /**
     * Reads data.currTime from a server-info section. Returns null when the section or its data
     * object is missing, so callers may store a null time.
     */
    private static String parseServerTime(JSONObject jsonObject) {
        String currTime = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                currTime = data.optString("currTime");
            }
        }
        return currTime;
    }

    /**
     * Used by Parcel to rebuild instances and arrays. It goes through the private constructor, so
     * the read order there defines the parcel format.
     */
    public static final Creator<HomePageData> CREATOR = new Creator<HomePageData>() {
        public HomePageData createFromParcel(Parcel source) {
            return new HomePageData(source);
        }

        public HomePageData[] newArray(int size) {
            return new HomePageData[size];
        }
    };

    /**
     * The creator argument is not used; this only forwards to the private Parcel constructor.
     */
    public HomePageData(Parcel source, HomePageDataCreator creator) {
        this(source);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one side without the
     * other shifts every later field. Each list is created before readStringList or readTypedList
     * fills it, because those calls fill an existing list instead of returning one.
     */
    private HomePageData(Parcel source) {
        navList = new ArrayList<>();
        source.readStringList(navList);
        actAd = source.readParcelable(AdTextPic.class.getClassLoader());
        headline = source.readParcelable(Headline.class.getClassLoader());
        hotGame = source.readParcelable(HotGame.class.getClassLoader());
        dailyRecommendGame = source.readParcelable(Game.class.getClassLoader());
        topics = new ArrayList<>();
        source.readTypedList(topics, Topic.CREATOR);
        newGameRankGames = new ArrayList<>();
        source.readTypedList(newGameRankGames, Game.CREATOR);
        newGameExpect = source.readParcelable(NewGameExpect.class.getClassLoader());
        netGameRankGames = new ArrayList<>();
        source.readTypedList(netGameRankGames, Game.CREATOR);
        openTest = source.readParcelable(OpenTest.class.getClassLoader());
        openServer = source.readParcelable(OpenServer.class.getClassLoader());
    }

    public HomePageData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which records their class name so the
        // constructor can recreate them with the class loader it passes. The lists of Topic and
        // Game use writeTypedList and are read back with the matching CREATOR.
        dest.writeStringList(navList);
        dest.writeParcelable(actAd, flags);
        dest.writeParcelable(headline, flags);
        dest.writeParcelable(hotGame, flags);
        dest.writeParcelable(dailyRecommendGame, flags);
        dest.writeTypedList(topics);
        dest.writeTypedList(newGameRankGames);
        dest.writeParcelable(newGameExpect, flags);
        dest.writeTypedList(netGameRankGames);
        dest.writeParcelable(openTest, flags);
        dest.writeParcelable(openServer, flags);
    }

}
