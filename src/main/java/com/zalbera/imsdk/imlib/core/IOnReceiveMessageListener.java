/*
 * Binder interface through which new messages and recall notices arrive. onReceive carries a typed
 * Message list plus a hasMore flag, and onRecall carries one message uid. Proxy writes the
 * interface token and arguments in a fixed order and sends them one-way. Stub.onTransact checks
 * the token and reads the arguments back in that order. asInterface returns the local Stub for
 * in-process binders.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalbera.imsdk.imlib.message.Message;

import java.util.List;

/**
 * 收到新消息和撤回通知的回调（IM 服务 -> 客户端）。
 * Binder 接口（与 ITeewonIMService 同样的手写 AIDL 形式）：Stub 在接收方实现，Proxy 把调用打包发给对方。
 */
public interface IOnReceiveMessageListener extends IInterface {
    void onReceive(List<Message> messages, boolean hasMore) throws RemoteException;

    void onRecall(long messageUid) throws RemoteException;

    abstract class Stub extends Binder implements IOnReceiveMessageListener {
        /**
         * Must match on both sides; enforceInterface rejects parcels written with another token.
         */
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.IOnReceiveMessageListener";
        /**
         * Stub and Proxy share these codes and must change together.
         */
        static final int TRANSACTION_onReceive = 1;
        static final int TRANSACTION_onRecall = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnReceiveMessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process binders get the Stub itself, so no parceling happens.
            return (iin instanceof IOnReceiveMessageListener) ? (IOnReceiveMessageListener) iin : new Proxy(obj);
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
                case TRANSACTION_onReceive:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in write order: first the list rebuilt with Message.CREATOR, then an
                    // int where any non-zero value means hasMore is true.
                    this.onReceive(data.createTypedArrayList(Message.CREATOR), 0 != data.readInt());
                    return true;
                case TRANSACTION_onRecall:
                    data.enforceInterface(DESCRIPTOR);
                    // The uid is read as the single long that Proxy.onRecall wrote.
                    this.onRecall(data.readLong());
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOnReceiveMessageListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceive(List<Message> messages, boolean hasMore) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The list must be written before the flag, because onTransact reads it first.
                    _data.writeTypedList(messages);
                    // The boolean travels as an int: 1 for true, 0 for false.
                    _data.writeInt(hasMore ? 1 : 0);
                    // One-way: the sender returns immediately and gets no reply or receiver
                    // exception.
                    mRemote.transact(Stub.TRANSACTION_onReceive, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is released even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onRecall(long messageUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(messageUid);
                    mRemote.transact(Stub.TRANSACTION_onRecall, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
