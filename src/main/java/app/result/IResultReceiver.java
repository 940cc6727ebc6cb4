/*
 * Carries a single call, a result code plus an optional Bundle, across Binder. ResultReceiverStub
 * is the receiving end: subclasses implement send, and onTransact unpacks each incoming parcel
 * into that call. ResultReceiverProxy is the sending end; it writes the same parcel layout and
 * dispatches it one-way to a remote binder. asInterface chooses between the two for a given
 * IBinder, so the descriptor string must be identical everywhere it appears.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
   void send(int resultCode, Bundle resultData) throws RemoteException;

   public abstract static class ResultReceiverStub extends Binder implements IResultReceiver {
      public ResultReceiverStub() {
         // Registering the descriptor lets queryLocalInterface on this binder return this object,
         // which asInterface relies on.
         this.attachInterface(this, "android.support.v4.os.IResultReceiver");
      }

      public static IResultReceiver asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // In the same process the stub itself comes back, so send runs as a direct call with
            // no parceling; otherwise calls go through a proxy.
            return localInterface != null && localInterface instanceof IResultReceiver ? (IResultReceiver)localInterface : new IResultReceiver.ResultReceiverStub.ResultReceiverProxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != IBinder.FIRST_CALL_TRANSACTION) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString("android.support.v4.os.IResultReceiver");
               return true;
            }
         } else {
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            Bundle resultData;
            // The layout is the interface token, the result code, then a flag: nonzero means a
            // Bundle follows, and zero yields a null Bundle.
            if (data.readInt() != 0) {
               resultData = Bundle.CREATOR.createFromParcel(data);
            } else {
               resultData = null;
            }

            this.send(resultCode, resultData);
            return true;
         }
      }

      public static class ResultReceiverProxy implements IResultReceiver {
         public IBinder remote;

         public ResultReceiverProxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public void send(int resultCode, Bundle resultData) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
               data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
               data.writeInt(resultCode);
               if (resultData != null) {
                  data.writeInt(1);
                  resultData.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // The call is one-way with a null reply parcel, so it returns without waiting for
               // the receiver and brings no result back.
               this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }
         }
      }
   }
}
