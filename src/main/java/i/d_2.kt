package i

/**
 * A value that is computed on first access.
 */
interface d_2<out T> {
	fun a(): T
}
