package app.games.home

import io.reactivex.functions.Consumer

class ViewErrorConsumer<T>(private val presenter: HomePresenter) : Consumer<T> {

    //region Override
    @Throws(Exception::class)
    override fun accept(t: T) {
        val throwable: Throwable? = t as Throwable?
        if (presenter.view != null) {
            // An error without a message is reported by its name.
            presenter.view!!.onError(throwable!!.message ?: throwable.toString())
        }
    }
    //endregion
}
