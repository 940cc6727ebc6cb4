/*
 * Ignores the emitted value and, while a view is attached, saves the game captured at construction
 * through the presenter.
 */
package app.games.home

import com.adobe.external.model.ProductGame
import io.reactivex.functions.Consumer

class GameSaveConsumer<T>(private val presenter: HomePresenter, private val game: ProductGame) : Consumer<T> {

    //region Override
    @Throws(java.lang.Exception::class)
    override fun accept(t: T) {
        if (presenter.view != null) {
            presenter.saveGame(game)
        }
    }
    //endregion
}
