/*
 * Pairs a BlockTask that computes an Integer with an optional AsyncResponse callback. The callback
 * is read only when onPostExecute runs, so a callback set after that point is never called. A null
 * callback drops the result.
 */
package com.adobe.external.data.Database;

import java.util.concurrent.Callable;

/**
 * Runs a database block off the main thread and hands its Int result to asyncFinish on the main
 * thread.
 */
public class BaseAsync extends BlockTask<Integer> {
   private AsyncResponse asyncFinish;

   public BaseAsync(Callable<Integer> block) {
      super(block);
   }

   public AsyncResponse getAsyncFinish() {
      return asyncFinish;
   }

   public void setAsyncFinish(AsyncResponse asyncFinish) {
      this.asyncFinish = asyncFinish;
   }

   @Override
   protected void onPostExecute(Integer result) {
      if (asyncFinish != null) {
         asyncFinish.processfinish(result);
      }
   }
}
