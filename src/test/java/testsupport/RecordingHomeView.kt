/*
 * Implements HomeView for presenter tests by appending each argument to a public list, one list
 * per kind of call, so a test can assert what was shown and in what order. Both onError overloads
 * and showError share errors, and a Throwable is stored as its toString. Loading, toast, keyboard
 * and related-games calls are accepted and not recorded.
 */
package testsupport

import app.home.HomeView
import com.adobe.external.model.ProductGame

/** The home screen's view as its presenter sees it, recording each call. */
class RecordingHomeView : HomeView {
    val shown = ArrayList<ProductGame>()
    val saved = ArrayList<ProductGame>()
    val allGames = ArrayList<ArrayList<ProductGame>>()
    val categoryGames = ArrayList<ArrayList<ProductGame>>()
    val errors = ArrayList<String>()

    override fun showGame(productGame: ProductGame) { shown.add(productGame) }
    override fun showCategoryGames(productGames: ArrayList<ProductGame>) { categoryGames.add(productGames) }
    override fun onGameSaved(productGame: ProductGame) { saved.add(productGame) }
    override fun showRelatedGames(productGames: ArrayList<ProductGame>) {}
    override fun showAllGames(productGames: ArrayList<ProductGame>) { allGames.add(productGames) }
    override fun onError(message: String) { errors.add(message) }
    override fun onError(throwable: Throwable) { errors.add(throwable.toString()) }
    override fun showError(message: String) { errors.add(message) }
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showToast(message: String) {}
    override fun showSoftKeyboard() {}
    override fun hideSoftKeyboard() {}
}
