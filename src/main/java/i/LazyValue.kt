/*
 * Contract implemented by SynchronizedLazy; value() returns the held value of type T.
 */
package i

/**
 * A value that is computed on first access.
 */
interface LazyValue<out T> {
	fun value(): T
}
