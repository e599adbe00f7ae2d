// Stand-in for GeckoView's media type of the same name, which no registry here serves: the plain
// fields its name implies, carried across a Parcel for the Codec interface.
package org.mozilla.gecko.media;

import android.os.Parcel;
import android.os.Parcelable;

public class Sample implements Parcelable {

    public final BufferInfo info;
    public final byte[] data;

    public Sample(BufferInfo info, byte[] data) {
        this.info = info;
        this.data = data;
    }

    public static final Creator<Sample> CREATOR = new Creator<Sample>() {
        @Override
        public Sample createFromParcel(Parcel in) {
            return new Sample(BufferInfo.CREATOR.createFromParcel(in), in.createByteArray());
        }

        @Override
        public Sample[] newArray(int size) {
            return new Sample[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        info.writeToParcel(dest, flags);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
