/*
 * Wraps an IResultReceiver so it can travel inside a Parcel and deliver a result code and Bundle
 * to the other side. Writing the object puts a binder into the parcel, and a LocalResultBinder is
 * created on the first write. Reading it back turns that binder into a receiver through
 * asInterface. send forwards to that receiver, and a LocalResultBinder that gets the call passes
 * it to onReceiveResult, which does nothing unless a subclass overrides it.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
   public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
      @Override
      public ParcelableResultReceiver createFromParcel(Parcel source) {
         return new ParcelableResultReceiver(source);
      }

      @Override
      public ParcelableResultReceiver[] newArray(int size) {
         return new ParcelableResultReceiver[size];
      }
   };
   public final Handler handler = null;
   public IResultReceiver receiver;
   public final boolean useHandler = false;

   public ParcelableResultReceiver(Parcel source) {
      // A null binder gives a null receiver, and send then does nothing.
      this.receiver = IResultReceiver.ResultReceiverStub.asInterface(source.readStrongBinder());
   }

   public int describeContents() {
      return 0;
   }

   public void onReceiveResult(int resultCode, Bundle resultData) {
   }

   public void send(int resultCode, Bundle resultData) {
      if (this.useHandler) {
         Handler handler = this.handler;
         if (handler != null) {
            handler.post(new ParcelableResultReceiver.ResultTask(resultCode, resultData));
            return;
         }
         this.onReceiveResult(resultCode, resultData);
      } else {
         IResultReceiver receiver = this.receiver;
         if (receiver != null) {
            try {
               // A RemoteException from a dead receiver is dropped, so that result is lost without
               // notice.
               receiver.send(resultCode, resultData);
            } catch (RemoteException e) {
               return;
            }

         }
      }

   }

   public void writeToParcel(Parcel out, int flags) {
      // The lock keeps two concurrent writes from each creating their own binder; after the first
      // write, every parcel carries the same one.
      synchronized (this) {
         // a local binder lets the remote side call back into this receiver
         if (this.receiver == null) {
            this.receiver = new ParcelableResultReceiver.LocalResultBinder();
         }
         out.writeStrongBinder(this.receiver.asBinder());
      }
   }

   public class LocalResultBinder extends IResultReceiver.ResultReceiverStub {
      public void send(int resultCode, Bundle resultData) {
         Handler handler = ParcelableResultReceiver.this.handler;
         if (handler != null) {
            handler.post(new ParcelableResultReceiver.ResultTask(resultCode, resultData));
         } else {
            ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
         }
      }
   }

   public class ResultTask implements Runnable {
      public final int resultCode;
      public final Bundle resultData;

      public ResultTask(int resultCode, Bundle resultData) {
         this.resultCode = resultCode;
         this.resultData = resultData;
      }

      public void run() {
         ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
      }
   }
}
