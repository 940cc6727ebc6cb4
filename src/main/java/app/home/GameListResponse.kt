/*
 * Receives the stored game entities from an async database query, converts each one to a
 * ProductGame in the same order, and hands the list to the presenter's view if one is attached.
 */
package app.home

import com.adobe.external.data.Database.Change
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.data.Database.allGameAsyncResponse
import com.adobe.external.model.ProductGame

class GameListResponse(val presenter: HomePresenter): allGameAsyncResponse{

    override fun processfinish(output: List<GameEntity>) {
        val productGames = ArrayList<ProductGame>()
        for (game in output){
            productGames.add(Change.changeEntityToProductGame(game))
        }
        presenter.view?.showAllGames(productGames)
    }
}
