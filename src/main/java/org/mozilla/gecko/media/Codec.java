/*
 * Defines a binder-based remote interface for driving a media codec in another process, together
 * with the code that carries each call across the process boundary. A client obtains a Codec
 * through CodecStub.asInterface. That yields either the local object or a CodecProxy, whose
 * methods pack arguments into a Parcel, send it with a numbered transaction and unpack the reply.
 * On the serving side, a concrete subclass of CodecStub receives those transactions in onTransact,
 * reads the arguments in the same order, calls its own implementation and writes the result back.
 * ParcelHelper supplies the shared encoding of possibly-null Parcelable values, so both sides must
 * read and write fields in exactly matching order.
 */
package org.mozilla.gecko.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.mozilla.gecko.gfx.GeckoSurface;

/**
 * Each method declared here except getInputBuffer declares RemoteException; the proxy's
 * getInputBuffer still lets such exceptions escape, unchecked, through sneakyThrow.
 */
public interface Codec extends IInterface {

    /**
     * <p>Configures the codec.</p>
     *
     * @param config the configuration to use for this codec; it is updated
     *               with the value returned by the remote side
     * @param surface the handle for the surface to use as output
     * @param type the type of codec
     * @param drmStubId the id for the drm stub
     *
     * @return true if the configuration was successful
     */
    boolean configure(final BufferInfo config,
                      final GeckoSurface surface,
                      final int type,
                      final String drmStubId) throws RemoteException;

    /**
     * <p>Sets the callback for the Codec</p>
     *
     * @param callback the callback the codec will use
     * @throws RemoteException in binder transactions
     */
    void setCallback(final Callback callback)
        throws RemoteException;

    /**
     * <p>Fetches an output SampleBuffer</p>
     *
     * @return the SampleBuffer, or null if none was returned
     */
    SampleBuffer getOutputBuffer(final int size) throws RemoteException;

    /**
     * <p>Starts the Codec</p>
     */
    void start() throws RemoteException;

    /**
     * <p>Stops the Codec</p>
     */
    void stop() throws RemoteException;

    /**
     * <p>Flushes the codec</p>
     */
    void flush() throws RemoteException;

    /**
     * <p>Releases the codec</p>
     */
    void release() throws RemoteException;


    /**
     * <p>Fetches a sample from the codec.</p>
     *
     * @return the sample, or null if none was returned
     */
    Sample getSample(final int size) throws RemoteException;

    /**
     * <p>Hands a sample back to the codec; this call does not wait for a reply.</p>
     */
    void releaseSample(final Sample sample) throws RemoteException;

    /**
     * <p>Get an input buffer from the codec.</p>
     *
     * @param index the index of the buffer to fetch
     *
     * @return the denoted SampleBuffer
     */
    SampleBuffer getInputBuffer(final int index);

    /**
     * <p>Submits a sample to the codec.</p>
     *
     * @param sample a sample to supply
     * @param isEndOfStream the boolean flag sent along with the sample
     */
    void queueInput(final Sample sample, final boolean isEndOfStream) throws RemoteException;

    /**
     * <p>Releases the specified output; this call does not wait for a reply.</p>
     *
     * @param index the index of the output
     */
    void releaseOutputBuffer(final int index) throws RemoteException;

    /**
     * <p>Whether or not the codec has entered a started state
     *
     * @return whether or not the codec is running
     */
    boolean isRunning() throws RemoteException;

    /**
     * <p>Whether or not the codec has been configured and
     * can be started</p>
     *
     * @return whether or not the codec has been configured
     */
    boolean isPrepared() throws RemoteException;

    /**
     * <p>Whether the codec has returned the end of stream result
     * from an output.</p>
     *
     * @return whether or not no more output will be produced
     */
    boolean isEndOfStream() throws RemoteException;

    /**
     * Server half of the protocol: a concrete subclass implements the Codec methods, and each
     * incoming transaction reaches onTransact on this object, which decodes the arguments and
     * calls those methods. The stub is its own IInterface, so asBinder returns this.
     */
    abstract class CodecStub
        extends Binder
        implements Codec
    {


        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it when caller and stub share a process, so such calls skip parceling entirely.
         */
        public CodecStub() {
            attachInterface(
                this,
                "org.mozilla.gecko.media.ICodec"
            );
        }

        /**
         * <p>Cast IBinder to Interface when crossing process boundaries</p>
         *
         * @param binder the IBinder to cast
         * @return the Interface for communicating between processes
         */
        public static Codec asInterface(final IBinder binder) {
            // A null binder maps to a null Codec rather than to a proxy wrapped around nothing.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by the CodecStub constructor only
            // when the binder lives in this process; the instanceof check makes sure it really is
            // a Codec before casting.
            final IInterface in =
                binder.queryLocalInterface("org.mozilla.gecko.media.ICodec");
            if ((in != null) && (in instanceof Codec)) {
                return (Codec) in;
            }
            // Otherwise the binder belongs to another process, so every call goes through a proxy
            // that marshals it into a transaction.
            return new CodecProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code,
                                  final Parcel data,
                                  final Parcel reply,
                                  final int flags) throws RemoteException {
            // Only application call codes carry the token written by writeInterfaceToken on the
            // proxy side. enforceInterface consumes it and throws if the descriptor differs, so it
            // must run before any argument is read, because the token precedes them in the parcel.
            // System codes such as INTERFACE_TRANSACTION fall outside this range and carry no
            // token.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface("org.mozilla.gecko.media.ICodec");
            }

            switch (code) {

            // Answers the framework's descriptor query with the same string used for the token, so
            // the two must stay identical.
            case INTERFACE_TRANSACTION:
                {
                    reply.writeString("org.mozilla.gecko.media.ICodec");
                    return true;
                }
            case TRANSACTION_CONFIGURE:
                {
                    // Arguments are read in exactly the order CodecProxy.configure writes them:
                    // config, surface, type, drmStubId. Reading them in any other order would
                    // misinterpret the bytes.
                    final BufferInfo config =
                        ParcelHelper.readParcelable(data, BufferInfo.CREATOR);
                    final GeckoSurface surface =
                        ParcelHelper.readParcelable(data, GeckoSurface.CREATOR);
                    final int type = data.readInt();
                    final String drmStubId = data.readString();
                    final boolean res = configure(config, surface, type, drmStubId);
                    // The reply layout is the no-exception header, the result as 1 or 0, then
                    // config again with a presence marker. CodecProxy.configure reads these in
                    // that order and copies the returned fields into the caller's config, which is
                    // how the caller sees changes the implementation made. For example, a null
                    // config arrives here as null and goes back as the single marker 0, which the
                    // proxy skips.
                    reply.writeNoException();
                    reply.writeInt(res ? 1 : 0);
                    ParcelHelper.writeParcelable(reply, config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            case TRANSACTION_IS_PREPARED:
                {
                    final boolean res = isPrepared();
                    reply.writeNoException();
                    reply.writeInt((res) ? 1 : 0);
                    return true;
                }
            case TRANSACTION_IS_RUNNING:
                {
                    final boolean res = isRunning();
                    reply.writeNoException();
                    reply.writeInt((res) ? 1 : 0);
                    return true;
                }
            case TRANSACTION_IS_EOS:
                {
                    final boolean res = isEndOfStream();
                    reply.writeNoException();
                    reply.writeInt((res) ? 1 : 0);
                    return true;
                }
            case TRANSACTION_START:
                {
                    // Cases that end with break have no result of their own; they fall through to
                    // the shared writeNoException after the switch, which tells the waiting proxy
                    // the call completed. If the method throws, that write is skipped and the
                    // exception leaves onTransact.
                    start();
                    break;
                }
            case TRANSACTION_STOP:
                {
                    stop();
                    break;
                }
            case TRANSACTION_FLUSH:
                {
                    flush();
                    break;
                }
            case TRANSACTION_RELEASE:
                {
                    release();
                    break;
                }
            case TRANSACTION_GET_SAMPLE:
                {
                    // The int read here is the size argument written by CodecProxy.getSample; a
                    // null result is sent as the marker 0 and comes back to the caller as null.
                    final Sample sample = getSample(data.readInt());
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, sample, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            case TRANSACTION_RELEASE_SAMPLE:
                {
                    // one-way call: nothing is written to the reply
                    final Sample sample =
                        ParcelHelper.readParcelable(data, Sample.CREATOR);
                    releaseSample(sample);
                    return true;
                }
            case TRANSACTION_GET_INPUT_BUFFER:
                {
                    final SampleBuffer buffer = getInputBuffer(data.readInt());
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, buffer, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            case TRANSACTION_GET_OUTPUT_BUFFER:
                {
                    final SampleBuffer buffer = getOutputBuffer(data.readInt());
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, buffer, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            case TRANSACTION_QUEUE_INPUT:
                {
                    final Sample sample =
                        ParcelHelper.readParcelable(data, Sample.CREATOR);
                    // The proxy encodes the flag as 1 or 0; any non-zero value is taken as true.
                    final boolean isEndOfStream = (data.readInt() != 0);
                    queueInput(sample, isEndOfStream);
                    break;
                }
            case TRANSACTION_RELEASE_OUTPUT_BUFFER:
                {
                    // Like releaseSample, this call is sent one-way by CodecProxy with no reply
                    // parcel, so the case returns without writing the no-exception header.
                    final int index = data.readInt();
                    releaseOutputBuffer(index);
                    return true;
                }
            case TRANSACTION_SET_CALLBACK:
                {
                    // The callback arrives as the raw binder CodecProxy.setCallback wrote with
                    // writeStrongInterface; Callback.CallbackStub.asInterface converts it into a
                    // Callback before it is handed to setCallback.
                    setCallback(Callback.CallbackStub.asInterface(data.readStrongBinder()));
                    break;
                }
            default:
                {
                    // Codes not listed here, including other system transactions, are left to
                    // Binder's default handling, whose return value tells the caller whether the
                    // code was recognised.
                    return super.onTransact(code, data, reply, flags);
                }
            }

            // Shared tail for the cases that break out of the switch; it must write the header
            // because the proxy's readException expects it.
            reply.writeNoException();
            return true;
        }

        /**
         * Client half of the protocol: holds the remote binder and turns each Codec call into one
         * transaction. Each method obtains pooled Parcels, writes the token and arguments, calls
         * transact and then rethrows any exception recorded by the remote side. It then reads the
         * result and recycles the Parcels in a finally block, so they go back to the pool even
         * when a call throws.
         */
        private static class CodecProxy
            implements Codec
        {


            /**
             * The remote stub's binder; every transaction goes to it, and asBinder hands it out so
             * this proxy can be passed on and still reach the same stub.
             */
            private IBinder mRemote;

            CodecProxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public boolean configure(final BufferInfo config,
                                     final GeckoSurface surface,
                                     final int type,
                                     final String drmStubId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean res = false;
                try {
                    // The token must be the first thing in the parcel, since CodecStub.onTransact
                    // checks it before reading any argument.
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    ParcelHelper.writeParcelable(data, config, 0);
                    ParcelHelper.writeParcelable(data, surface, 0);
                    data.writeInt(type);
                    data.writeString(drmStubId);
                    // Flags of 0 make this a two-way call: transact blocks until the stub has
                    // filled the reply.
                    mRemote.transact(TRANSACTION_CONFIGURE, data, reply, 0);
                    // readException consumes the no-exception header and, if the remote side
                    // recorded an exception instead, rethrows it here before any result is read.
                    reply.readException();
                    res = (reply.readInt() != 0);
                    // This int is the presence marker ParcelHelper wrote for the returned config.
                    // When it is non-zero, the remaining fields are read into the caller's own
                    // config object rather than a new one, which is how configure updates its
                    // argument. A null config is sent as 0 and CodecStub returns 0, so
                    // readFromParcel is skipped.
                    if (reply.readInt() != 0) {
                        config.readFromParcel(reply);
                    }
                } finally {
                    // Reply is recycled before data; both are released even if transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public void setCallback(final Callback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    // Sends the callback as a binder reference rather than as copied data, so the
                    // serving side can call back into it.
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_SET_CALLBACK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SampleBuffer getOutputBuffer(final int size) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    data.writeInt(size);
                    mRemote.transact(TRANSACTION_GET_OUTPUT_BUFFER, data, reply, 0);
                    reply.readException();
                    // A marker of 0 in the reply yields null, matching a null result on the
                    // serving side; the value is produced before the finally block recycles the
                    // reply.
                    return ParcelHelper.readParcelable(reply, SampleBuffer.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_START, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_STOP, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_FLUSH, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_RELEASE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Sample getSample(final int size) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    data.writeInt(size);
                    mRemote.transact(TRANSACTION_GET_SAMPLE, data, reply, 0);
                    reply.readException();
                    return ParcelHelper.readParcelable(reply, Sample.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releaseSample(final Sample sample) throws RemoteException {
                // No reply parcel is obtained because this call is one-way.
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    ParcelHelper.writeParcelable(data, sample, 0);
                    // FLAG_ONEWAY makes transact return without waiting for the stub, and with a
                    // null reply, exceptions thrown by releaseSample on the serving side are not
                    // reported back here.
                    mRemote.transact(TRANSACTION_RELEASE_SAMPLE, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public SampleBuffer getInputBuffer(final int index) {
                // getInputBuffer is declared without RemoteException, so the whole call is
                // wrapped. Any Throwable, checked or not, is passed to sneakyThrow and leaves the
                // method as the same object.
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                        data.writeInt(index);
                        mRemote.transact(TRANSACTION_GET_INPUT_BUFFER, data, reply, 0);
                        reply.readException();
                        return ParcelHelper.readParcelable(reply, SampleBuffer.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // sneakyThrow never returns normally; its RuntimeException return type only
                    // lets this line be written as a throw statement, so the compiler accepts that
                    // the method ends here without a return value.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void queueInput(final Sample sample,
                                   final boolean isEndOfStream) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    ParcelHelper.writeParcelable(data, sample, 0);
                    // Booleans travel as an int, 1 or 0, which the stub decodes with a non-zero
                    // test.
                    data.writeInt((isEndOfStream) ? 1 : 0);
                    mRemote.transact(TRANSACTION_QUEUE_INPUT, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releaseOutputBuffer(final int index) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    data.writeInt(index);
                    // Same one-way pattern as releaseSample: no reply parcel, no readException,
                    // and the call does not wait for the stub to finish.
                    mRemote.transact(TRANSACTION_RELEASE_OUTPUT_BUFFER, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_IS_RUNNING, data, reply, 0);
                    reply.readException();
                    // The stub writes the result as 1 or 0; any non-zero int reads as true.
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPrepared() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_IS_PREPARED, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEndOfStream() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.mozilla.gecko.media.ICodec");
                    mRemote.transact(TRANSACTION_IS_EOS, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy itself, so the proxy can be
                // written into a parcel and still identify the same stub.
                return mRemote;
            }

            // rethrows a checked exception (e.g. RemoteException) without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
                // The cast to T is unchecked and erased at run time, so the original Throwable is
                // thrown as is; the caller sees neither a wrapper nor a declared checked
                // exception.
                throw (T) thrown;
            }
        }

        /**
         * Transaction codes shared by proxy and stub; a method is identified on the wire only by
         * its offset from FIRST_CALL_TRANSACTION. Both sides must use the same table, and
         * renumbering or reordering an entry changes which method a given code invokes. All
         * fifteen codes lie within the range checked by enforceInterface.
         */
        private static final int TRANSACTION_SET_CALLBACK            = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_CONFIGURE               = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_IS_PREPARED             = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_IS_RUNNING              = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_IS_EOS                  = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_START                   = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_STOP                    = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_FLUSH                   = IBinder.FIRST_CALL_TRANSACTION + 7;
        private static final int TRANSACTION_RELEASE                 = IBinder.FIRST_CALL_TRANSACTION + 8;
        private static final int TRANSACTION_GET_SAMPLE              = IBinder.FIRST_CALL_TRANSACTION + 9;
        private static final int TRANSACTION_RELEASE_SAMPLE          = IBinder.FIRST_CALL_TRANSACTION + 10;
        private static final int TRANSACTION_GET_INPUT_BUFFER        = IBinder.FIRST_CALL_TRANSACTION + 11;
        private static final int TRANSACTION_GET_OUTPUT_BUFFER       = IBinder.FIRST_CALL_TRANSACTION + 12;
        private static final int TRANSACTION_QUEUE_INPUT             = IBinder.FIRST_CALL_TRANSACTION + 13;
        private static final int TRANSACTION_RELEASE_OUTPUT_BUFFER   = IBinder.FIRST_CALL_TRANSACTION + 14;

    }

    /**
     * Encodes a possibly-null Parcelable as an int marker followed by the object's own fields: 1
     * plus the fields when present, only 0 when null. Both directions of every transaction use it,
     * so the reader must call readParcelable exactly where the writer called writeParcelable.
     */
    class ParcelHelper {

        static <T> T readParcelable(final Parcel in, final Parcelable.Creator<T> creator) {
            return readParcelableImpl(in, creator);
        }

        static <T extends Parcelable> void writeParcelable(final Parcel out,
                                                           final T parcelable,
                                                           final int flags) {
            writeParcelableImpl(out, parcelable, flags);
        }

        private static <T> T readParcelableImpl(final Parcel in, final Parcelable.Creator<T> creator) {
            // Any non-zero marker counts as present. For example, a marker of 1 hands the rest of
            // the data to creator.createFromParcel, while 0 returns null without reading anything
            // further.
            final int nullpref = in.readInt();
            if (nullpref != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }

        private static <T extends Parcelable> void writeParcelableImpl(final Parcel out,
                                                                       final T parcelable,
                                                                       final int flags) {
            // flags is passed unchanged to writeToParcel; the stub passes
            // PARCELABLE_WRITE_RETURN_VALUE for results and the proxy passes 0 for arguments.
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
