/*
 * Rx success consumer that ignores the emitted value and, while a view is attached, saves the game
 * it was built with.
 */
package app.home

import com.adobe.external.model.ProductGame
import io.reactivex.functions.Consumer

class ProductGameConsumer<T>(val presenter: HomePresenter, val game: ProductGame):
    Consumer<T> {
    override fun accept(product: T) {
            if (presenter.view != null) { presenter.saveGame(game) }
    }
}
