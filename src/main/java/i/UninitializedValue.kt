/*
 * One shared sentinel compared by identity, so that null remains a valid computed value.
 */
package i

/**
 * Holds the marker that SynchronizedLazy keeps until its value has been computed.
 */
object UninitializedValue {
	@JvmField
	val marker = Any()
}
