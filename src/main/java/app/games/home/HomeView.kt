/*
 * Declares the screen callbacks that the home presenter and its observers call, such as showGame
 * after a database write and hideLoading2 once remote config is applied.
 */
package app.games.home

import com.adobe.external.base.BaseView
import com.adobe.external.model.MoreGame
import com.adobe.external.model.ProductGame
import java.util.ArrayList

public interface HomeView : BaseView {

    //region Custom
    fun showGame(mGame: ProductGame)

    fun hideLoading2()

    fun showMoreGames(moreGames: ArrayList<MoreGame>)

    fun showGameList(games: ArrayList<ProductGame>)

    fun showRelatedGames(games: ArrayList<ProductGame>)

    fun onError(message: String)
    //endregion
}
