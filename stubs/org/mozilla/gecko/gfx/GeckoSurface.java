// Stand-in for GeckoView's media type of the same name, which no registry here serves: the plain
// fields its name implies, carried across a Parcel for the Codec interface.
package org.mozilla.gecko.gfx;

import android.os.Parcel;
import android.os.Parcelable;

public class GeckoSurface implements Parcelable {

    public final long handle;

    public GeckoSurface(long handle) {
        this.handle = handle;
    }

    public static final Creator<GeckoSurface> CREATOR = new Creator<GeckoSurface>() {
        @Override
        public GeckoSurface createFromParcel(Parcel in) {
            return new GeckoSurface(in.readLong());
        }

        @Override
        public GeckoSurface[] newArray(int size) {
            return new GeckoSurface[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(handle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
