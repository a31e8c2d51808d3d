/*
 * Carries the settings for one share action as an insertion-ordered map from key to value, with
 * typed getters and setters that read and write fixed keys in that map. Alongside the map it keeps
 * a separate cache map, statistics info, a disabled flag, and the inherited screenshot flag. A
 * static JSON object, parsed lazily from the flex setting "native_share_config", is shared by all
 * instances and answers config lookups. For parcelling, the share picture is taken out of the
 * serialized map and written last as a Parcelable, and the parcel constructor puts it back under
 * the same key.
 */
package cn.brivovia.share.core;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.stat.StatInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FlexConfig;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ShareConfig;
import unnamed.ShareParameterCreator;

/**
 * 分享参数封装：基于给定分享类型，设置个性化的参数
 *
 */
public class ShareParameter extends ShareConfig implements Parcelable, Cloneable {

    public static final String FROM_SDK = "sdk";

    public static final String FROM_ACTIVITY = "activity";

    public static final String FROM_CLIENT = "self";

    /**
     * Stays null until the config string parses; while it is null, every init call tries again to
     * read and parse the setting.
     */
    protected static JSONObject sFlexJsonParams = null;

    public static final Parcelable.Creator<ShareParameter> CREATOR = new ShareParameterCreator();

    /**
     * Returns true only when the config parsed and its "list" entry is a non-empty JSON array; a
     * missing setting or bad JSON gives false.
     */
    public static boolean isFlexParamsInitialized(){
        if(sFlexJsonParams == null){
            initFlexParams();
        }
        if(sFlexJsonParams == null){
            return false;
        }

        return checkFlexParamValid();
    }

    private static boolean checkFlexParamValid() {
        boolean result;
        // The list is null when the key is absent, and an empty array also counts as invalid.
        JSONArray shareIds =  ToastUtil.getJsonArray(sFlexJsonParams, "list");
        result = shareIds != null && shareIds.length() != 0;

        Logger.info("share#checkFlexParamValid:" + result + ", list:" + (shareIds == null ? "none" : shareIds.toString()));
        return result;
    }

    private static void initFlexParams() {
        // Once a parse has succeeded the cached object is reused, so later changes to the setting
        // are not read.
        if(sFlexJsonParams == null){
            String str = FlexConfig.getString("native_share_config");
            Logger.info("Share# initFlexParams str=" + str);

            // An empty or absent setting leaves the field null without logging an error.
            if(!TextUtils.isEmpty(str)){
                try {
                    sFlexJsonParams = new JSONObject(str);
                } catch (JSONException e) {
                    Logger.error(e);
                    sFlexJsonParams = null;
                }
            }
        }
    }

    /**
     * Returns null when no config is available and also when the key is missing, because
     * JSONObject.opt returns null for an absent key.
     */
    public static Object getValueFromFlexParams(String key){
        initFlexParams();

        if(sFlexJsonParams == null){
            return null;
        }

        return sFlexJsonParams.opt(key);
    }

	private LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>(); // 分享参数设置
	private HashMap<String, Object> mShareCache = new HashMap<String, Object>(); // 分享缓存
	private StatInfo statInfo;

    /**
     * 分享是否失效
     */
    private boolean disabled;

    /**
     * Public entry point for parcel reads; it delegates to the private constructor, which does the
     * actual reading.
     */
    public ShareParameter(Parcel in, ShareParameterCreator creator){
        this(in);
    }

    public ShareParameter(){

    }

	/**
	 * Fields are read in exactly the order writeToParcel writes them: statInfo, disabled, params,
	 * cache, the screenshot flag, then the share picture.
	 */
	private ShareParameter(Parcel in){
        statInfo = (StatInfo) in.readParcelable(StatInfo.class.getClassLoader());
        disabled = in.readByte() != 0;
        // The maps come back as deserialized copies rather than the sender's instances.
        mParams = (LinkedHashMap<String, Object>) in.readSerializable();
        mShareCache = (HashMap<String, Object>) in.readSerializable();
        share_screen_shot = in.readByte() != 0;
        Bitmap pic = in.readParcelable(Bitmap.class.getClassLoader());
        // A null picture adds no key, so a parameter that was parcelled without a picture still
        // has no "share_pic" entry.
        if (pic != null) {
            mParams.put("share_pic", pic);
        }
    }

	public LinkedHashMap<String, Object> getParams() {
		return mParams;
	}

	public void setParams(LinkedHashMap<String, Object> params) {
		this.mParams = params;
	}

	public void put(String key, String value) {
		this.mParams.put(key, value);
	}

	public void put(String key, long value) {
        this.mParams.put(key, value);
    }

    public void put(String key, int value) {
        this.mParams.put(key, value);
    }

    public void put(String key, Object value) {
        this.mParams.put(key, value);
    }

    public void remove(String k) {
		if (mParams.containsKey(k)) {
			mParams.remove(k);
			mParams.remove(mParams.get(k));
		}

	}

	public Set<String> keySet() {
		return mParams.keySet();
	}

	public Object get(String k) {
		return mParams.get(k);
	}

	public String getString(String k) {
		// Absent keys give null, but the cast throws ClassCastException when the stored value is a
		// Long, an Integer or a Bitmap.
		return (String) mParams.get(k);
	}

	public String getShareText() {
		return getString("text");
	}

	public void setShareText(String text) {
		put("text", text);
	}

	public String getImagePath() {
		return getString("imageLocalPath");
	}

	public void setImagePath(String shareImagePath) {
		put("imageLocalPath", shareImagePath);
	}

	public void setImageUrl(String shareImagePath) {
        put("image_url", shareImagePath);
    }

	public void setShareType(boolean share_screen_shot){
        this.share_screen_shot=share_screen_shot;
    }

	public boolean isScreenShot() {
	    return share_screen_shot;
	}

	public String getStatAction(String k) {
		return getString(k);
	}

	public void setStatAction(String k, String v) {
		put(k, v);
	}

	public Bitmap getSharePic() {
		return (Bitmap) get("share_pic");
	}

	public void setSharePic(Bitmap pic) {
		put("share_pic", pic);
	}

	public String getOauthPageTitle() {
		return getString("oauth_title");
	}

	public void setOauthPageTitle(String title) {
		put("oauth_title", title);
	}

	public String getGameName() {
		return getString("game_name");
	}

	public void setGameName(String name) {
		put("game_name", name);
	}

	public String getDownloadUrl() {
		return getString("share_download_url");
	}

	public void setDownloadUrl(String downloadUrl) {
		put("share_download_url", downloadUrl);
	}

	public String getOauthUrl() {
		return getString("oauth_url");
	}

	public void setOauthUrl(String oauthUrl) {
		put("oauth_url", oauthUrl);
	}

	public String getGameId() {
		return getString("game_id");
	}

	public void setGameId(String gameId) {
		put("game_id", gameId);
	}

	public boolean containsKey(String k) {
		return mParams.containsKey(k);
	}

	public boolean containsValue(String v) {
		return mParams.containsValue(v);
	}

	/**
	 * Returns true only when this call recycled the bitmap; the recycled bitmap stays in the map
	 * under "share_pic".
	 */
	public boolean recyclePic() {
		boolean isRecycled = false;
		Bitmap sharePic = getSharePic();
		if (sharePic != null && !sharePic.isRecycled()) {
			sharePic.recycle();
			isRecycled = true;
		}
		return isRecycled;
	}

	public int size() {
		return mParams.size();
	}

	public String encodeText(String content) {
		String result = null;
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run and the
			// result is the encoded text.
			result = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		return result;
	}

	/**
	 * Builds a query string from only the non-empty String values, in insertion order; for example
	 * {text:"a b", game_id:"7"} becomes "text=a+b&game_id=7".
	 */
	public String encodeUrl() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : mParams.keySet()) {
			if (first) first = false;
			else sb.append("&");
			Object value = mParams.get(key);
			if (value instanceof String) {
				String s_value = (String) value;
				if(!TextUtils.isEmpty(s_value)){
					try {
						sb.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(s_value, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					}
				}


				Logger.debug("encodeUrl", sb.toString());
			}
		}
		return sb.toString();
	}

	public boolean hasBinaryData() {
		for (String key : mParams.keySet()) {
			Object value = mParams.get(key);
			// A stream or bitmap value marks binary data that encodeUrl does not include.
			if (value instanceof ByteArrayOutputStream || value instanceof Bitmap) {
				return true;
			}
		}
		return false;
	}

	public String getShareImagePath() {
		// Reads a different key from getImagePath, which uses "imageLocalPath".
		return getString("shouldShowImgUrl");
	}

	public void setCache(String k, Object o) {
        this.mShareCache.put(k, o);
	}

	public Object getCache(String k) {
		return this.mShareCache.get(k);
	}

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The map copy keeps the clone's puts and removes from affecting this instance, while
        // mShareCache and statInfo are still shared between the two.
        ShareParameter parameter = (ShareParameter) super.clone();
        parameter.mParams = (LinkedHashMap<String, Object>) mParams.clone();

        return parameter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(statInfo, 0);
        dest.writeByte((byte) (disabled ? 1 : 0));
        LinkedHashMap<String, Object> params = mParams;
        Bitmap pic = null;
        // Bitmap is Parcelable but not Serializable, so it must be taken out of the map before the
        // map is serialized.
        if (mParams != null && mParams.get("share_pic") instanceof Bitmap) {
            // Copying the map first keeps the picture in the live mParams after this write.
            params = new LinkedHashMap<String, Object>(mParams);
            pic = (Bitmap) params.remove("share_pic");
        }
        dest.writeSerializable(params);
        dest.writeSerializable(mShareCache);
        dest.writeByte((byte) (share_screen_shot ? 1 : 0));
        // Written last to match the read order of the Parcel constructor; a null picture is
        // written as null.
        dest.writeParcelable(pic, flags);
    }
}
