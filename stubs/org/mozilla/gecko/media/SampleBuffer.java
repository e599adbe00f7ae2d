// Stand-in for GeckoView's media type of the same name, which no registry here serves: the plain
// fields its name implies, carried across a Parcel for the Codec interface.
package org.mozilla.gecko.media;

import android.os.Parcel;
import android.os.Parcelable;

public class SampleBuffer implements Parcelable {

    public final byte[] bytes;

    public SampleBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public static final Creator<SampleBuffer> CREATOR = new Creator<SampleBuffer>() {
        @Override
        public SampleBuffer createFromParcel(Parcel in) {
            return new SampleBuffer(in.createByteArray());
        }

        @Override
        public SampleBuffer[] newArray(int size) {
            return new SampleBuffer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
