/*
 * Base class for one-shot database tasks: the Callable given at construction runs in
 * doInBackground, and subclasses deliver its value. An exception from the block is rethrown
 * unchecked on the background thread, so no onPostExecute follows it.
 */
package com.adobe.external.data.Database;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs its block on AsyncTask's background thread; subclasses hand the result on in
 * onPostExecute, which runs on the main thread.
 */
public abstract class BlockTask<T> extends AsyncTask<Void, Void, T> {
   public final Callable<T> block;

   public BlockTask(Callable<T> block) {
      this.block = block;
   }

   @Override
   protected T doInBackground(Void... params) {
      try {
         return block.call();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
