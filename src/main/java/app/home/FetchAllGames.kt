/*
 * A no-argument function object, shared through one instance, that returns every stored game from
 * the game DAO.
 */
package app.home

import com.adobe.external.App
import kotlin.jvm.internal.Lambda

class FetchAllGames : Lambda<Any?>(0), Function0<Any?> {
   companion object {
      val instance = FetchAllGames()
   }
   override fun invoke(): Any? {
      return App.dbGame?.gameDao()!!.allGame
   }
}
