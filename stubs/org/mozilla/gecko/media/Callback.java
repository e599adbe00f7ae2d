// Stand-in for GeckoView's codec Callback, which no registry here serves: the Binder interface
// that Codec.setCallback hands on, local in the same process and a proxy across processes.
package org.mozilla.gecko.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Callback extends IInterface {

    abstract class CallbackStub extends Binder implements Callback {

        private static final String DESCRIPTOR = "org.mozilla.gecko.media.ICallback";

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Callback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Callback) {
                return (Callback) local;
            }
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
