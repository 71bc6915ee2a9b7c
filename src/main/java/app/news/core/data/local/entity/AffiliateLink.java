/*
 * Parcelable, so a link can travel in a Bundle, as the link dialog's arguments do.
 */
package app.news.core.data.local.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link in an article's text with its popup phrase.
 */
public class AffiliateLink implements Parcelable {
    public int id;
    public String url;
    public String type;
    public String phrase;

    public AffiliateLink() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, url, type, phrase. Changing one side
     * alone shifts every later field.
     */
    protected AffiliateLink(Parcel in) {
        id = in.readInt();
        url = in.readString();
        type = in.readString();
        phrase = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(phrase);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a parcel, singly or as an
     * array.
     */
    public static final Creator<AffiliateLink> CREATOR = new Creator<AffiliateLink>() {
        @Override
        public AffiliateLink createFromParcel(Parcel in) {
            return new AffiliateLink(in);
        }

        @Override
        public AffiliateLink[] newArray(int size) {
            return new AffiliateLink[size];
        }
    };
}
