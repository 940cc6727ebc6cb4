package app.home

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(val presenter: HomePresenter): Consumer<T> {

    /**
     * The value must be a Throwable; one without a message is reported by its name. Nothing is
     * reported without a view.
     */
    override fun accept(throwable: T) {
        val error = throwable as Throwable
        presenter.view?.onError(error.message ?: error.toString())
    }
}
