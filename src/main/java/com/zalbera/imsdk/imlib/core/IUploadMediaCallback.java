/*
 * Carries upload results across processes. The uploading side calls onSuccess, onProgress or
 * onFailure on a Proxy, which packs the arguments into a Parcel and sends it through the Binder.
 * On the receiving side, Stub.onTransact unpacks the arguments and calls the subclass's own
 * implementation. Both sides must agree on the descriptor string, the three transaction codes and
 * the order of the arguments in each Parcel.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件上传回调接口
 */
public interface IUploadMediaCallback extends IInterface {
    /**
     * 上传成功
     * @param remoteUrl 远程文件url
     * @throws RemoteException
     */
    void onSuccess(String remoteUrl) throws RemoteException;

    /**
     * 上传进度
     * @param uploaded 已经上传
     * @param total 总数
     * @throws RemoteException
     */
    void onProgress(long uploaded, long total) throws RemoteException;

    /**
     * 上传错误
     * @param errorCode 错误码
     * @throws RemoteException
     */
    void onFailure(int errorCode) throws RemoteException;

    /**
     * Base class for the receiving side: extend it, implement the three callbacks and hand the
     * instance over. The instance is itself the Binder.
     */
    abstract class Stub extends Binder implements IUploadMediaCallback {
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.IUploadMediaCallback";
        /**
         * Proxy sends these codes and onTransact dispatches on the same numbers, so changing a
         * code on one side only would route calls to the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onProgress = 2;
        static final int TRANSACTION_onFailure = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUploadMediaCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A binder that holds a local implementation yields that object, so calls are
                // direct; any other binder is wrapped in a Proxy that marshals each call.
                return (iin != null && iin instanceof IUploadMediaCallback) ? (IUploadMediaCallback) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static boolean setDefaultImpl(IUploadMediaCallback impl) {
            // The fallback can be set only once: a second call, or a null argument, returns false
            // and keeps the first one.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static IUploadMediaCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            long _arg0;
            long _arg1;
            switch (code) {
                // A query for the interface identity is answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onSuccess:
                    // Rejects a Parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    this.onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(descriptor);
                    // Reads uploaded and then total, the same order in which Proxy.onProgress
                    // writes them; changing the order on either side swaps the values.
                    _arg0 = data.readLong();
                    _arg1 = data.readLong();
                    this.onProgress(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(descriptor);
                    int _arg3 = data.readInt();
                    this.onFailure(_arg3);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUploadMediaCallback {
            private IBinder mRemote;
            /**
             * Fallback that is called when transact returns false; it is set through
             * Stub.setDefaultImpl and shared by all proxies.
             */
            public static IUploadMediaCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(String remoteUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(remoteUrl);
                    // Flags 0 make this a two-way call: transact waits for the remote method to
                    // finish, so the reply holds either no-exception or the remote exception.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // When the remote side handled the code, or no fallback is set, readException
                    // rethrows any exception the remote side wrote. A transaction left unhandled
                    // while a fallback is set goes to the default implementation instead.
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onSuccess(remoteUrl);
                    }
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onProgress(long current, long max) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(current);
                    _data.writeLong(max);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onProgress(current, max);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onFailure(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onFailure(errorCode);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation: every callback does nothing and asBinder returns null. It suits
     * setDefaultImpl, or any place where upload events can be ignored.
     */
    class Default implements IUploadMediaCallback {
        public Default() {
        }

        @Override
        public void onSuccess(String remoteUrl) throws RemoteException {
        }

        @Override
        public void onProgress(long uploaded, long total) throws RemoteException {
        }

        @Override
        public void onFailure(int errorCode) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
