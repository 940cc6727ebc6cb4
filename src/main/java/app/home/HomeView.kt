/*
 * Declares the callbacks through which HomePresenter delivers single games, game lists, save
 * confirmations and error messages to the screen.
 */
package app.home

import com.adobe.external.base.BaseView
import com.adobe.external.model.ProductGame

interface HomeView: BaseView {
    fun showGame(productGame: ProductGame)
    fun showCategoryGames(productGames: ArrayList<ProductGame>)
    fun onGameSaved(productGame: ProductGame)
    fun showRelatedGames(productGames: ArrayList<ProductGame>)
    fun showAllGames(productGames: ArrayList<ProductGame>)
    fun onError(message: String)
}
