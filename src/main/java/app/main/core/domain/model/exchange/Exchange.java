/*
 * A Parcelable exchange record, so it can travel in Bundles and Intents. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them; a new field has to be added
 * at the same place in both.
 */
package app.main.core.domain.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exchange as the server sends it: volumes in the requested currency, launchedAt in seconds.
 */
public class Exchange implements Parcelable {
    public int id;
    public String name;
    public String url;
    public String logoUrl;
    public double adjustedVolume24h;
    public double volume24h;
    public double volume7d;
    public double volume30d;
    public double change24h;
    public int marketsCount;
    public long launchedAt;

    public Exchange() {
    }

    /**
     * Only CREATOR and subclasses call this.
     */
    protected Exchange(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        logoUrl = in.readString();
        adjustedVolume24h = in.readDouble();
        volume24h = in.readDouble();
        volume7d = in.readDouble();
        volume30d = in.readDouble();
        change24h = in.readDouble();
        marketsCount = in.readInt();
        // readLong matches writeLong; a type mismatch would shift every later read.
        launchedAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(url);
        out.writeString(logoUrl);
        out.writeDouble(adjustedVolume24h);
        out.writeDouble(volume24h);
        out.writeDouble(volume7d);
        out.writeDouble(volume30d);
        out.writeDouble(change24h);
        out.writeInt(marketsCount);
        out.writeLong(launchedAt);
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds the Parcelable factory by this exact field name to rebuild instances.
     */
    public static final Creator<Exchange> CREATOR = new Creator<Exchange>() {
        @Override
        public Exchange createFromParcel(Parcel in) {
            return new Exchange(in);
        }

        @Override
        public Exchange[] newArray(int size) {
            return new Exchange[size];
        }
    };
}
