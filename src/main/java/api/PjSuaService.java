/*
 * Defines a Binder IPC contract with nine declared operations: startCall, setSpeakerOn, shutdown,
 * setMicMuted, sendDtmf, isRegistered, queryPreference, restartService and hangUpCalls. Stub is
 * the receiving side: a service subclasses it, and onTransact decodes each incoming Parcel by
 * transaction code and calls the matching method. Adapter is the calling side: each method writes
 * the interface token and its arguments into a Parcel, sends it with transact, then reads the
 * exception header and any result. asInterface chooses between a same-process object and a new
 * Adapter around a remote binder.
 */
package api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PjSuaService extends android.os.IInterface {

    int startCall(String remoteContact) throws RemoteException;

    void setSpeakerOn(boolean isOn) throws RemoteException;

    void shutdown() throws RemoteException;

    void setMicMuted(boolean isMuted) throws RemoteException;

    void sendDtmf(String dtmf) throws RemoteException;

    boolean isRegistered() throws RemoteException;

    String queryPreference(String keyPrefs, String accountId, String codec, String rate, boolean isAdvanced) throws RemoteException;

    void restartService() throws RemoteException;

    void hangUpCalls() throws RemoteException;

    abstract class Stub extends Binder implements PjSuaService {

        /**
         * Both sides must agree on this token. Adapter writes it with writeInterfaceToken and Stub
         * checks it with enforceInterface, so changing it breaks peers built with the old value.
         */
        private static final String DESCRIPTOR = "tel.pingme.api.IPjSua2Service";

        /**
         * These wire ids are shared by Stub and Adapter. Their numbering does not follow the
         * interface's method order, and only the numbers matter, so changing one breaks any peer
         * that still uses the old value.
         */
        static final int TRANSACTION_startCall = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_shutdown = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setMicMuted = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setSpeakerOn = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_sendDtmf = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isRegistered = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_hangUpCalls = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_queryPreference = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_restartService = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /** Construct the stub and attach it to the interface. */
        public Stub() {

            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it directly when called in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into a PjSuaService interface instance. */
        public static PjSuaService asInterface(IBinder obj) {
            // A null binder yields null rather than an Adapter around nothing.
            if (obj == null)
                return null;

            // In the same process the local Stub is returned, so calls become plain Java calls
            // with no Parcel round trip. Otherwise a new Adapter marshals every call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PjSuaService)
                return (PjSuaService) iin;

            return new Adapter(obj);
        }

        public static PjSuaService getDefault() {
            // Adapter uses this as its fallback when transact reports that the remote did not
            // handle a code.
            return Adapter.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // This reply carries only the descriptor and is answered without enforceInterface,
                // so peers can ask which interface the binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startCall:
                    // Every case follows the same order: check the token, read the arguments in
                    // exactly the order Adapter wrote them, call the implementation, then write
                    // the no-exception header before any result. Adapter reads that header first,
                    // so reordering these writes would corrupt replies.
                    data.enforceInterface(DESCRIPTOR);
                    String remoteContact = data.readString();
                    int result = startCall(remoteContact);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;

                case TRANSACTION_setSpeakerOn:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value counts as true.
                    boolean isSpeakerOn = data.readInt() != 0;
                    setSpeakerOn(isSpeakerOn);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_setMicMuted:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isMicMuted = data.readInt() != 0;
                    setMicMuted(isMicMuted);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_shutdown:
                    data.enforceInterface(DESCRIPTOR);
                    shutdown();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_sendDtmf:
                    data.enforceInterface(DESCRIPTOR);
                    String dtmf = data.readString();
                    sendDtmf(dtmf);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_isRegistered:
                    data.enforceInterface(DESCRIPTOR);

                    boolean isRegistered = isRegistered();
                    reply.writeNoException();
                    reply.writeInt(isRegistered ? 1 : 0);
                    return true;

                case TRANSACTION_hangUpCalls:
                    data.enforceInterface(DESCRIPTOR);

                    hangUpCalls();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_queryPreference:
                    data.enforceInterface(DESCRIPTOR);
                    // The four strings and then the int flag are read in the same order Adapter
                    // writes them in queryPreference.
                    String keyPrefs = data.readString();
                    String accountId = data.readString();
                    String codec = data.readString();
                    String rate = data.readString();
                    boolean isAdvanced = data.readInt() != 0;
                    String preference = queryPreference(keyPrefs, accountId, codec, rate, isAdvanced);
                    reply.writeNoException();
                    // The result string is written after the header. A null result is carried as a
                    // null string and read back as null by Adapter.
                    reply.writeString(preference);
                    return true;

                case TRANSACTION_restartService:
                    data.enforceInterface(DESCRIPTOR);
                    restartService();
                    reply.writeNoException();
                    return true;
            }

            // Codes not listed here fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side proxy. Each method turns a call into a synchronous transact on the remote
         * binder and turns the reply back into a return value or exception.
         */
        private static class Adapter implements PjSuaService {

            /**
             * Starts as null, so the fallback branch in every method is skipped unless something
             * assigns this field.
             */
            public static PjSuaService sDefaultImpl = null;

            private IBinder remote;

            Adapter(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int startCall(String remoteContact) throws RemoteException {

                // Parcels come from a shared pool and must be recycled. The finally block does
                // this even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(remoteContact);

                    // Flags 0 makes this a two-way call that waits for the reply. A false status
                    // means the remote did not handle this code.
                    boolean status = remote.transact(TRANSACTION_startCall, data, reply, 0);

                    // On a false status with a default implementation, the call is redirected
                    // there and the reply is never read. Otherwise readException runs even on a
                    // false status.
                    if (!status && getDefault() != null) {
                        result = getDefault().startCall(remoteContact);
                    } else {
                        // readException rethrows any exception the remote wrote in place of the
                        // no-exception header, so the result int is read only when the call
                        // succeeded.
                        reply.readException();
                        result = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setSpeakerOn(boolean isOn) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0 to match Stub's readInt() != 0 decoding.
                    data.writeInt(isOn ? 1 : 0);

                    boolean status = remote.transact(TRANSACTION_setSpeakerOn, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().setSpeakerOn(isOn);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the transaction code alone selects the
                    // operation.
                    boolean status = remote.transact(TRANSACTION_shutdown, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().shutdown();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMicMuted(boolean isMuted) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isMuted ? 1 : 0);

                    boolean status = remote.transact(TRANSACTION_setMicMuted, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().setMicMuted(isMuted);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendDtmf(String dtmf) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dtmf);

                    boolean status = remote.transact(TRANSACTION_sendDtmf, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().sendDtmf(dtmf);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRegistered() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = remote.transact(TRANSACTION_isRegistered, data, reply, 0);

                    if (!status && getDefault() != null) {
                        result = getDefault().isRegistered();
                    } else {
                        reply.readException();
                        // Any nonzero int from Stub's 1/0 encoding becomes true.
                        result = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void hangUpCalls() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = remote.transact(TRANSACTION_hangUpCalls, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().hangUpCalls();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String queryPreference(String keyPrefs, String accountId, String codec, String rate, boolean isAdvanced) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order (four strings, then the flag as an int) must match Stub's
                    // read order exactly, since Parcel fields carry no names.
                    data.writeString(keyPrefs);
                    data.writeString(accountId);
                    data.writeString(codec);
                    data.writeString(rate);
                    data.writeInt(isAdvanced ? 1 : 0);

                    boolean status = remote.transact(TRANSACTION_queryPreference, data, reply, 0);

                    if (!status && getDefault() != null) {
                        result = getDefault().queryPreference(keyPrefs, accountId, codec, rate, isAdvanced);
                    } else {
                        reply.readException();
                        result = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void restartService() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = remote.transact(TRANSACTION_restartService, data, reply, 0);

                    if (!status && getDefault() != null) {
                        getDefault().restartService();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
