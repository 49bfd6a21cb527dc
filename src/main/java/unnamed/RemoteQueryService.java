/*
 * Binder interface for three cross-process queries: a running flag, a version name and a process
 * name. Stub is the serving side, and its onTransact sends transaction codes 1, 3 and 4 to the
 * abstract methods. asInterface returns the local object when the caller is in the same process.
 * Otherwise it returns a Proxy that writes an interface token, transacts with the matching code
 * and reads the reply. If transact returns false, the Proxy turns to defaultImpl when one is set.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteQueryService extends IInterface {
    boolean isRunning() throws RemoteException;

    String getVersionName() throws RemoteException;

    String getProcessName() throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteQueryService {
        /**
         * Computed once at class load. onTransact accepts a call only when the caller's token
         * equals it.
         */
        private static final String descriptor = decodeString("", 85);

        /**
         * Static, and null unless assigned. Only the proxies use it, when transact returns false.
         */
        public static RemoteQueryService getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Rebuilds bytes from pairs of characters and unchains a running XOR keyed by key. It
         * returns an empty string on any exception.
         */
        private static String decodeString(String b, int key) {
            try {
                int nb = b.length() / 2;
                char[] bc = b.toCharArray();
                byte[] res = new byte[nb];
                for (int i = 0; i < nb; i++) {
                    res[i] = (byte) ((("".indexOf(bc[i * 2]) << 4) | "".indexOf(bc[1 + (i * 2)])));
                }
                byte k = (byte) (key ^ 53);
                res[0] = (byte) (res[0] ^ 30);
                byte prev = (byte) res[0];
                for (int i2 = 1; i2 < nb; i2++) {
                    res[i2] = (byte) (res[i2] ^ (prev ^ k));
                    prev = (byte) res[i2];
                }
                return new String(res, "");
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }

        /**
         * Answers a proxy's call in the serving process, with the codes (1, 3, 4) and the
         * interface token that the proxy writes.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1 && code != 3 && code != 4) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws SecurityException when the token the proxy wrote differs
            // from descriptor.
            data.enforceInterface(descriptor);
            if (code == 1) {
                boolean running = isRunning();
                // writeNoException comes before the payload because the proxy calls readException
                // before reading its value.
                reply.writeNoException();
                // Written as 1 or 0, which the proxy reads back as nonzero meaning true.
                reply.writeInt(running ? 1 : 0);
            } else {
                String value = code == 3 ? getVersionName() : getProcessName();
                reply.writeNoException();
                reply.writeString(value);
            }
            return true;
        }

        /**
         * Returns null for a null binder. A local object that implements this interface is
         * returned as is, so calls in the same process skip marshalling. Anything else is wrapped
         * in a Proxy.
         */
        public static RemoteQueryService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(decodeString("", 68));
            if (iInterface == null || !(iInterface instanceof RemoteQueryService)) {
                return new Stub.Proxy(iBinder);
            }
            return (RemoteQueryService) iInterface;
        }

        private static class Proxy implements RemoteQueryService {
            public static RemoteQueryService defaultImpl;
            /**
             * The binder every call is sent through. asBinder hands it back.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            private static String decodeString(String b, int key) {
                try {
                    int nb = b.length() / 2;
                    char[] bc = b.toCharArray();
                    byte[] res = new byte[nb];
                    for (int i = 0; i < nb; i++) {
                        res[i] = (byte) ((("".indexOf(bc[i * 2]) << 4) | "".indexOf(bc[1 + (i * 2)])));
                    }
                    byte k = (byte) (key ^ 60);
                    res[0] = (byte) (res[0] ^ 36);
                    byte prev = (byte) res[0];
                    for (int i2 = 1; i2 < nb; i2++) {
                        res[i2] = (byte) (res[i2] ^ (prev ^ k));
                        prev = (byte) res[i2];
                    }
                    return new String(res, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                boolean running = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both parcels are recycled in finally, even on an early return or a thrown
                // exception.
                try {
                    data.writeInterfaceToken(decodeString("", 53));
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isRunning();
                    }
                    // Rethrows an exception the serving side wrote into the reply.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        running = true;
                    }
                    return running;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVersionName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("", 78));
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVersionName();
                    }
                    reply.readException();
                    // May be null if the serving side wrote a null string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("", 63));
                    // Uses code 4, which onTransact routes to getProcessName.
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProcessName();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
