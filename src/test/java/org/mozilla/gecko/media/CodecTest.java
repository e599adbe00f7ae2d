/*
 * Tests the Binder marshalling of Codec.CodecStub. RecordingCodec implements the codec side and
 * logs each call. An anonymous Binder with no local interface forwards every transaction to it,
 * and asInterface on that binder yields a proxy. Each call therefore goes through a Parcel and
 * back. Tests compare the call log, returned values, a thrown RemoteException and an unknown
 * transaction code against what the caller sees.
 */
package org.mozilla.gecko.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.gfx.GeckoSurface;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call goes through CodecStub's proxy and onTransact, as from another process.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    /** A codec as the media process hands it in: it records what reaches it. */
    static class RecordingCodec extends Codec.CodecStub {
        /**
         * Calls in arrival order, compared exactly against the expected list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Returned by getSample and by both buffer getters; they stay null until a test sets them,
         * which checks that null survives the reply.
         */
        Sample sample;
        SampleBuffer buffer;
        /**
         * Makes start throw RemoteException, to check that the exception reaches the caller
         * through the proxy.
         */
        boolean failing;

        @Override
        public boolean configure(BufferInfo config, GeckoSurface surface, int type, String drmStubId) {
            calls.add("configure " + config.size + " " + surface.handle + " " + type + " " + drmStubId);
            // Changing size after logging checks that the proxy copies this out-parameter back
            // into the caller's BufferInfo: the caller sends 1024 and must then see 2048.
            config.size = 2048;
            return true;
        }

        @Override
        public void setCallback(Callback callback) {
        }

        @Override
        public SampleBuffer getOutputBuffer(int size) {
            calls.add("getOutputBuffer " + size);
            return buffer;
        }

        @Override
        public void start() throws RemoteException {
            if (failing) {
                throw new RemoteException("codec failed");
            }
            calls.add("start");
        }

        @Override
        public void stop() {
            calls.add("stop");
        }

        @Override
        public void flush() {
            calls.add("flush");
        }

        @Override
        public void release() {
            calls.add("release");
        }

        @Override
        public Sample getSample(int size) {
            calls.add("getSample " + size);
            return sample;
        }

        @Override
        public void releaseSample(Sample sample) {
            // new String uses the default charset, as getBytes in sample() does, so ASCII text
            // reads back as it was sent.
            calls.add("releaseSample " + new String(sample.data));
        }

        @Override
        public SampleBuffer getInputBuffer(int index) {
            calls.add("getInputBuffer " + index);
            return buffer;
        }

        @Override
        public void queueInput(Sample sample, boolean isEndOfStream) {
            // Logs data, presentation time and the end-of-stream flag, so the test confirms that
            // all three crossed the binder.
            calls.add("queueInput " + new String(sample.data) + " " + sample.info.presentationTimeUs + " " + isEndOfStream);
        }

        @Override
        public void releaseOutputBuffer(int index) {
            calls.add("releaseOutputBuffer " + index);
        }

        /**
         * The three state getters return mixed fixed answers, so a boolean read back wrongly or
         * swapped with another changes a result.
         */
        @Override
        public boolean isRunning() {
            return true;
        }

        @Override
        public boolean isPrepared() {
            return false;
        }

        @Override
        public boolean isEndOfStream() {
            return true;
        }
    }

    private final RecordingCodec codec = new RecordingCodec();
    /** A binder with no local interface, standing for the codec's binder in another process. */
    private final IBinder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Hands the parcels to the stub's transact, which runs its onTransact, so the data
            // goes through the stub's own unmarshalling.
            return codec.transact(code, data, reply, flags);
        }
    };
    /**
     * JUnit creates a new test instance for each test, so codec, remote and proxy are fresh every
     * time and call logs do not carry over.
     */
    private final Codec proxy = Codec.CodecStub.asInterface(remote);

    private static Sample sample(String data, long time) {
        // Size is the string length and time is the presentation time; for example,
        // sample("frame", 33) has size 5 and time 33.
        return new Sample(new BufferInfo(0, data.length(), time, 0), data.getBytes());
    }

    @Test
    public void callsCrossTheBinder() throws Exception {
        // The proxy is not the stub, so every call below really passes through a Parcel.
        assertFalse(proxy instanceof Codec.CodecStub);
        BufferInfo config = new BufferInfo(0, 1024, 0, 0);
        assertTrue(proxy.configure(config, new GeckoSurface(42), 1, "drm-1"));
        assertEquals(2048, config.size);

        // Binder transactions within one process are synchronous, so the log order must match the
        // order of these calls.
        proxy.start();
        proxy.stop();
        proxy.flush();
        proxy.release();
        proxy.queueInput(sample("frame", 33), true);
        proxy.releaseOutputBuffer(3);
        proxy.releaseSample(sample("used", 0));
        assertEquals(List.of("configure 1024 42 1 drm-1", "start", "stop", "flush", "release",
                "queueInput frame 33 true", "releaseOutputBuffer 3", "releaseSample used"), codec.calls);

        assertTrue(proxy.isRunning());
        assertFalse(proxy.isPrepared());
        assertTrue(proxy.isEndOfStream());
    }

    @Test
    public void returnedValuesCrossTheBinderNullIncluded() throws Exception {
        // Before the codec holds any sample or buffer, all three getters return null across the
        // binder.
        assertNull(proxy.getSample(1));
        assertNull(proxy.getInputBuffer(0));
        assertNull(proxy.getOutputBuffer(16));

        codec.sample = sample("out", 66);
        codec.buffer = new SampleBuffer(new byte[]{1, 2, 3});
        // The reply parcel must carry both the sample's bytes and its presentation time, 66 here.
        Sample got = proxy.getSample(8);
        assertArrayEquals("out".getBytes(), got.data);
        assertEquals(66, got.info.presentationTimeUs);
        assertArrayEquals(new byte[]{1, 2, 3}, proxy.getInputBuffer(2).bytes);
        assertArrayEquals(new byte[]{1, 2, 3}, proxy.getOutputBuffer(16).bytes);
    }

    @Test
    public void remoteExceptionReachesCaller() {
        codec.failing = true;
        // The RemoteException thrown in the codec's start must come out of the proxy's start.
        assertThrows(RemoteException.class, proxy::start);
    }

    @Test
    public void unknownTransactionIsRefused() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // With a valid interface token, only the code is wrong, so false means the stub refuses
        // codes it does not know instead of throwing.
        data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
        assertFalse(remote.transact(IBinder.FIRST_CALL_TRANSACTION + 99, data, reply, 0));
        // Parcels taken with obtain are handed back with recycle.
        data.recycle();
        reply.recycle();
    }
}
