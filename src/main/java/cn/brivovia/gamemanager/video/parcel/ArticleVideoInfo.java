/*
 * Parses a JSON message describing a video page into its source, page URL, title, resolution
 * labels, video variants, languages and posters, and carries the result between Android components
 * as a Parcelable. The JSON constructor fills every field, and the getters hand the stored values
 * straight back. writeToParcel and the Parcel constructor must handle the same nine values in the
 * same order. Nested VideoInfo, LangInfo and PosterInfo values travel as typed arrays through
 * their own CREATOR fields.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArticleVideoInfoCreator;

public class ArticleVideoInfo implements Parcelable {

    /**
     * Android's Parcelable contract requires a public static field named exactly CREATOR, which is
     * used to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<ArticleVideoInfo> CREATOR = new ArticleVideoInfoCreator();

    private String mSource;
    private String mPageUrl;
    private String mTitle;

    /**
     * These four arrays stay null when the matching JSON array is missing or empty, so callers
     * must check for null rather than for length zero.
     */
    private String[] mResolutionList;
    private VideoInfo[] mVideoList;
    private LangInfo[] mLangList;
    private PosterInfo[] mPosterList;

    private String mApolloUA;
    private String mApolloSetting;

    /**
     * Throws JSONException only when the message is not a JSON object; missing string keys become
     * "" through optString, and missing numbers become 0.
     */
    public ArticleVideoInfo(String message) throws JSONException {
        JSONObject videoObj = new JSONObject(message);

        mSource = videoObj.optString("source");
        mPageUrl = videoObj.optString("pageUrl");
        mTitle = videoObj.optString("title");
        mApolloUA = videoObj.optString("apolloUA");
        mApolloSetting = videoObj.optString("apolloSetting");

        // optString coerces non-string entries to their text form; for example, ["720p", 1080]
        // gives "720p" and "1080".
        JSONArray resolutionArr = videoObj.optJSONArray("resolutionList");
        if (null != resolutionArr) {
            int size = resolutionArr.length();
            if (size > 0) {
                mResolutionList = new String[size];
                for (int i = 0; i < size; i++) {
                    mResolutionList[i] = resolutionArr.optString(i);
                }
            }
        }

        JSONArray langArr = videoObj.optJSONArray("langList");
        if (null != langArr) {
            int size = langArr.length();
            if (size > 0) {
                mLangList = new LangInfo[size];
                // These locals are reused across iterations, but each element gets a new LangInfo
                // instance, so array slots never share an object.
                JSONObject langObj;
                LangInfo langInfo;
                for (int i = 0; i < size; i++) {
                    langObj = langArr.optJSONObject(i);
                    langInfo = new LangInfo();
                    langInfo.name = langObj.optString("name");
                    langInfo.code = langObj.optString("code");
                    mLangList[i] = langInfo;
                }
            }
        }

        JSONArray posterArr = videoObj.optJSONArray("posterList");
        if (null != posterArr) {
            int size = posterArr.length();
            if (size > 0) {
                mPosterList = new PosterInfo[size];
                JSONObject posterObj;
                PosterInfo posterInfo;
                for (int i = 0; i < size; i++) {
                    posterObj = posterArr.optJSONObject(i);
                    posterInfo = new PosterInfo();
                    // optInt yields 0 for missing or non-numeric width and height, and the result
                    // widens into PosterInfo's long fields.
                    posterInfo.width = posterObj.optInt("width");
                    posterInfo.height = posterObj.optInt("height");
                    posterInfo.url = posterObj.optString("url");
                    mPosterList[i] = posterInfo;
                }
            }
        }

        // Each video item is built in three steps: its scalar fields, then its fragments, then its
        // headers. It is stored at the same index, so the JSON order is kept.
        JSONArray videoArr = videoObj.optJSONArray("videoList");
        if (null != videoArr) {
            int size = videoArr.length();
            if (size > 0) {
                mVideoList = new VideoInfo[size];
                JSONObject videoItemObj;
                VideoInfo videoInfo;
                for (int i = 0; i < size; i++) {
                    videoItemObj = videoArr.optJSONObject(i);
                    videoInfo = new VideoInfo();
                    videoInfo.format = videoItemObj.optString("format");
                    videoInfo.resolution = videoItemObj.optString("resolution");
                    // Duration is read as a long and defaults to 0 when the key is absent.
                    videoInfo.duration = videoItemObj.optLong("duration");

                    // The key here is the singular "fragment". As with the top-level arrays,
                    // fragments stays null when the array is missing or empty.
                    JSONArray fragmentArr = videoItemObj.optJSONArray("fragment");
                    if (fragmentArr != null && fragmentArr.length() > 0) {
                        int fragmentSize = fragmentArr.length();
                        videoInfo.fragments = new Fragment[fragmentSize];
                        for (int j = 0; j < fragmentSize; j++) {
                            Fragment fragment = new Fragment();
                            fragment.duration = fragmentArr.optJSONObject(j).optLong("duration");
                            fragment.url = fragmentArr.optJSONObject(j).optString("url");
                            videoInfo.fragments[j] = fragment;
                        }
                    }

                    // Headers are key/value pairs kept per video variant. A missing key or value
                    // becomes "".
                    JSONArray headerArr = videoItemObj.optJSONArray("headers");
                    if (headerArr != null && headerArr.length() > 0) {
                        int headerSize = headerArr.length();
                        videoInfo.headers = new Header[headerSize];
                        for (int j = 0; j < headerSize; j++) {
                            Header header = new Header();
                            header.key = headerArr.optJSONObject(j).optString("key");
                            header.value = headerArr.optJSONObject(j).optString("value");
                            videoInfo.headers[j] = header;
                        }
                    }
                    mVideoList[i] = videoInfo;
                }
            }
        }
    }

    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    /**
     * The getters return the internal arrays without copying, so changes a caller makes to an
     * element affect this object.
     */
    public String[] getResolutionList() {
        return mResolutionList;
    }

    public VideoInfo[] getVideoList() {
        return mVideoList;
    }

    public LangInfo[] getLangList() {
        return mLangList;
    }

    public PosterInfo[] getPosterList() {
        return mPosterList;
    }

    public String getApolloUA() {
        return mApolloUA;
    }

    public String getApolloSetting() {
        return mApolloSetting;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled content holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (three strings, the resolution array, three typed arrays, two
        // strings) must match the reads in the Parcel constructor exactly.
        dest.writeString(mSource);
        dest.writeString(mPageUrl);
        dest.writeString(mTitle);
        // Android's array writers record a null array as length -1, and the create methods read
        // that back as null, so absent lists survive the round trip as null.
        dest.writeStringArray(mResolutionList);
        // Nested elements are written with flags 0 rather than the caller's flags.
        dest.writeTypedArray(mVideoList, 0);
        dest.writeTypedArray(mLangList, 0);
        dest.writeTypedArray(mPosterList, 0);
        dest.writeString(mApolloUA);
        dest.writeString(mApolloSetting);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping any two reads would shift every
     * later value and corrupt the object.
     */
    public ArticleVideoInfo(Parcel in) {
        mSource = in.readString();
        mPageUrl = in.readString();
        mTitle = in.readString();
        mResolutionList = in.createStringArray();
        mVideoList = in.createTypedArray(VideoInfo.CREATOR);
        mLangList = in.createTypedArray(LangInfo.CREATOR);
        mPosterList = in.createTypedArray(PosterInfo.CREATOR);
        mApolloUA = in.readString();
        mApolloSetting = in.readString();
    }
}
