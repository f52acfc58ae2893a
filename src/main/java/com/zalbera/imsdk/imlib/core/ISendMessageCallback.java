/*
 * Binder interface for the stages of sending a message: onPrepared, onProgress, onSuccess,
 * onFailure and onMediaUploaded. Proxy writes the interface token and arguments into a Parcel and
 * sends each call one-way, so the sender never blocks on the receiver. Stub.onTransact checks the
 * token, reads the arguments in the order Proxy wrote them, and calls the matching method.
 * asInterface returns the Stub itself when the binder lives in the same process.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 发送消息的回调：onPrepared 给出本地 id，onSuccess 给出服务端消息 id 和服务器时间。
 * Binder 接口（与 ITeewonIMService 同样的手写 AIDL 形式）：Stub 在接收方实现，Proxy 把调用打包发给对方。
 */
public interface ISendMessageCallback extends IInterface {
    void onPrepared(long messageId, long savedTime) throws RemoteException;

    void onProgress(long uploaded, long total) throws RemoteException;

    void onSuccess(long messageUid, long timestamp) throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;

    void onMediaUploaded(String remoteUrl) throws RemoteException;

    abstract class Stub extends Binder implements ISendMessageCallback {
        /**
         * Must be identical in Stub and Proxy; enforceInterface rejects parcels written with any
         * other token.
         */
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.ISendMessageCallback";
        /**
         * Codes 1 to 5 map one-to-one to the five methods, and Stub and Proxy must agree on every
         * value.
         */
        static final int TRANSACTION_onPrepared = 1;
        static final int TRANSACTION_onProgress = 2;
        static final int TRANSACTION_onSuccess = 3;
        static final int TRANSACTION_onFailure = 4;
        static final int TRANSACTION_onMediaUploaded = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISendMessageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process binders get the Stub directly, so callbacks run without parceling.
            return (iin instanceof ISendMessageCallback) ? (ISendMessageCallback) iin : new Proxy(obj);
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
                case TRANSACTION_onPrepared:
                    data.enforceInterface(DESCRIPTOR);
                    // Both longs are read in write order, messageId and then savedTime; swapping
                    // the reads would swap the values silently, because both have the same type.
                    this.onPrepared(data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads uploaded then total, in the order Proxy.onProgress wrote them.
                    this.onProgress(data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads messageUid then timestamp, in the order Proxy.onSuccess wrote them.
                    this.onSuccess(data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int written by Proxy.onFailure.
                    this.onFailure(data.readInt());
                    return true;
                case TRANSACTION_onMediaUploaded:
                    data.enforceInterface(DESCRIPTOR);
                    // A null remoteUrl written by the sender is read back as null.
                    this.onMediaUploaded(data.readString());
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISendMessageCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPrepared(long messageId, long savedTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order of messageId and savedTime must match the reads in
                    // onTransact.
                    _data.writeLong(messageId);
                    _data.writeLong(savedTime);
                    // One-way with a null reply parcel: the call returns at once and no receiver
                    // exception comes back.
                    mRemote.transact(Stub.TRANSACTION_onPrepared, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally releases the pooled parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(long uploaded, long total) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as uploaded then total; onTransact reads them back in that order.
                    _data.writeLong(uploaded);
                    _data.writeLong(total);
                    mRemote.transact(Stub.TRANSACTION_onProgress, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(long messageUid, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as messageUid then timestamp, the order onTransact reads them.
                    _data.writeLong(messageUid);
                    _data.writeLong(timestamp);
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error code travels as one int, the value onTransact reads for onFailure.
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMediaUploaded(String remoteUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so a missing URL arrives as null rather than
                    // failing.
                    _data.writeString(remoteUrl);
                    mRemote.transact(Stub.TRANSACTION_onMediaUploaded, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Released in finally even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
