package app.home

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(val presenter: HomePresenter): Consumer<T> {

    /**
     * The value must be a Throwable with a non-null message. Nothing is reported without a view.
     */
    override fun accept(throwable: T) {
        val error = throwable as Throwable
        presenter.view?.onError(error.message!!)
    }
}
