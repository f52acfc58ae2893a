/*
 * Binder interface that carries connection status changes as one int. Proxy writes the interface
 * token and the status and sends them one-way. Stub.onTransact checks the token and passes the int
 * to onConnectionStatusChange. asInterface returns the local Stub for an in-process binder, and a
 * Proxy otherwise.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 连接状态变化的回调，status 为 ConnectionStatus 的数值。
 * Binder 接口（与 ITeewonIMService 同样的手写 AIDL 形式）：Stub 在接收方实现，Proxy 把调用打包发给对方。
 */
public interface IOnConnectionStatusChangeListener extends IInterface {
    void onConnectionStatusChange(int status) throws RemoteException;

    abstract class Stub extends Binder implements IOnConnectionStatusChangeListener {
        /**
         * Must match on both ends; enforceInterface rejects a parcel carrying another token.
         */
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.IOnConnectionStatusChangeListener";
        /**
         * The only transaction; Stub and Proxy must agree on this code.
         */
        static final int TRANSACTION_onConnectionStatusChange = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnConnectionStatusChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process binders get the Stub itself, so status calls skip parceling.
            return (iin instanceof IOnConnectionStatusChangeListener) ? (IOnConnectionStatusChangeListener) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnectionStatusChange:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed through unchanged; mapping it to a ConnectionStatus is
                    // left to the implementation.
                    this.onConnectionStatusChange(data.readInt());
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOnConnectionStatusChangeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConnectionStatusChange(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // One-way, so the sender does not wait for the listener to finish and sees
                    // none of its exceptions.
                    mRemote.transact(Stub.TRANSACTION_onConnectionStatusChange, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
