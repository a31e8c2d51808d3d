package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FloatFaqCreator;

/**
 * 常见问题
 * Define data structure of a frequently asked question.
 */
public class FloatFaq implements Parcelable {
    public String question; // 问题
    public String answerUrl; // "回答url"
    private static final String KEY_PROPERTY_QUESTION = "question";
    private static final String KEY_PROPERTY_ANSWERURL = "answerUrl";

    /**
     * Regular constructor.
     */
    public FloatFaq() {
    }

    /**
     * Construct a <code>FloatFaq</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in - The <code>Parcel</code> object to read data from.
     * @param creator - The calling creator.
     */
    public FloatFaq(Parcel in, FloatFaqCreator creator) {
        // The creator argument only selects this overload for FloatFaqCreator; it is not used.
        this(in);
    }

    /**
     * Construct a <code>FloatFaq</code> instance out of a <code>Parcel</code>.
     * @param in - The <code>Parcel</code> object to read data from.
     */
    private FloatFaq(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; reordering either side
        // shifts every later field.
        question = in.readString();
        answerUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answerUrl);
    }

    public static final Parcelable.Creator<FloatFaq> CREATOR = new FloatFaqCreator();

    /**
     * Parse a <code>FloatFaq</code> out of a JSON object.
     * @param jsonObject - The JSON object to read from.
     * @return The parsed instance, or null if the JSON object is null.
     */
    public static FloatFaq parse(JSONObject jsonObject) {
        // A null object gives null rather than an empty FAQ, so callers must check the result.
        if (jsonObject == null) {
            return null;
        }
        FloatFaq floatFaq = new FloatFaq();
        // optString yields an empty string, not null, when the key is missing, so a parsed FAQ
        // never holds null fields.
        floatFaq.question = jsonObject.optString(KEY_PROPERTY_QUESTION);
        floatFaq.answerUrl = jsonObject.optString(KEY_PROPERTY_ANSWERURL);
        return floatFaq;
    }
}
