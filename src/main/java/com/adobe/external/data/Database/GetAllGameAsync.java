/*
 * Runs a list query in the background and hands the result to an allGameAsyncResponse on the main
 * thread. If no callback is set, the list is dropped.
 */
package com.adobe.external.data.Database;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Runs a query for the stored games, such as FetchAllGames, off the main thread and hands the
 * list to asyncFinish on the main thread.
 */
public class GetAllGameAsync extends BlockTask<List<GameEntity>> {
   private allGameAsyncResponse asyncFinish;

   @SuppressWarnings("unchecked")
   public GetAllGameAsync(Function0<?> query) {
      // The cast checks only that the result is a List; the list's elements are not checked until
      // they are read.
      super(() -> (List<GameEntity>) query.invoke());
   }

   public allGameAsyncResponse getAsyncFinish() {
      return asyncFinish;
   }

   public void setAsyncFinish(allGameAsyncResponse asyncFinish) {
      this.asyncFinish = asyncFinish;
   }

   @Override
   protected void onPostExecute(List<GameEntity> games) {
      if (asyncFinish != null) {
         asyncFinish.processfinish(games);
      }
   }
}
