// Stand-in for GeckoView's media type of the same name, which no registry here serves: the plain
// fields its name implies, carried across a Parcel for the Codec interface.
package org.mozilla.gecko.media;

import android.os.Parcel;
import android.os.Parcelable;

public class BufferInfo implements Parcelable {

    public int offset;
    public int size;
    public long presentationTimeUs;
    public int flags;

    public BufferInfo(int offset, int size, long presentationTimeUs, int flags) {
        this.offset = offset;
        this.size = size;
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }

    public static final Creator<BufferInfo> CREATOR = new Creator<BufferInfo>() {
        @Override
        public BufferInfo createFromParcel(Parcel in) {
            BufferInfo info = new BufferInfo(0, 0, 0, 0);
            info.readFromParcel(in);
            return info;
        }

        @Override
        public BufferInfo[] newArray(int size) {
            return new BufferInfo[size];
        }
    };

    public void readFromParcel(Parcel in) {
        offset = in.readInt();
        size = in.readInt();
        presentationTimeUs = in.readLong();
        flags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeInt(offset);
        dest.writeInt(size);
        dest.writeLong(presentationTimeUs);
        dest.writeInt(flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
