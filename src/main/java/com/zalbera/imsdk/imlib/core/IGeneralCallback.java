/*
 * Binder interface for a plain success or failure code across processes. Stub is the receiving
 * side: onTransact checks the interface token and dispatches by transaction code. asInterface
 * returns the local object when both ends share a process. Otherwise it wraps the binder in Proxy,
 * which writes the token and arguments into a Parcel and sends them one-way, so the caller never
 * waits and gets no reply.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 只有成功 / 失败的通用回调。
 * Binder 接口（与 ITeewonIMService 同样的手写 AIDL 形式）：Stub 在接收方实现，Proxy 把调用打包发给对方。
 */
public interface IGeneralCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IGeneralCallback {
        /**
         * Stub and Proxy must use the same descriptor; enforceInterface rejects a parcel written
         * with a different token.
         */
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.IGeneralCallback";
        /**
         * Stub and Proxy share these codes; changing one without the other sends calls to the
         * wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGeneralCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds the Stub itself within the same process, so calls skip
            // parceling; a null binder has already returned null above.
            return (iin instanceof IGeneralCallback) ? (IGeneralCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int written by Proxy.onFailure.
                    this.onFailure(data.readInt());
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGeneralCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With FLAG_ONEWAY and a null reply parcel, transact returns without waiting,
                    // and exceptions thrown by the receiver do not come back to the caller.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel even if transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
