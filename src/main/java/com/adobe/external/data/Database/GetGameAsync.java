/*
 * Background lookup of a single GameEntity through a Callable, delivered to a GameAsyncResponse on
 * the main thread.
 */
package com.adobe.external.data.Database;

import java.util.concurrent.Callable;

/**
 * Reads one stored game off the main thread and hands it to asyncFinish on the main thread; a
 * game that is not stored is not handed on.
 */
public class GetGameAsync extends BlockTask<GameEntity> {
   private GameAsyncResponse asyncFinish;

   public GetGameAsync(Callable<GameEntity> block) {
      super(block);
   }

   public GameAsyncResponse getAsyncFinish() {
      return asyncFinish;
   }

   public void setAsyncFinish(GameAsyncResponse asyncFinish) {
      this.asyncFinish = asyncFinish;
   }

   @Override
   protected void onPostExecute(GameEntity game) {
      // The Kotlin processfinish takes a non-null GameEntity and would throw on null, so a null
      // result, for example from getGameById with an unknown id, is filtered out here.
      if (asyncFinish != null && game != null) {
         asyncFinish.processfinish(game);
      }
   }
}
