package i

import java.io.Serializable

/**
 * Immutable serializable pair: d holds the first value and e the second, which a() also returns.
 */
class ValuePair<out A, out B> (val d: A, val e: B) : Serializable {
	fun a(): B = e
	override fun toString(): String = "($d, $e)"
	override fun equals(other: Any?) = (this === other) || (other is ValuePair<*, *> && d == other.d && e == other.e)
	/**
	 * Combines both hashes with multiplier 31. A null component counts as 0.
	 */
	override fun hashCode(): Int = 31 * (d?.hashCode() ?: 0) + (e?.hashCode() ?: 0)
}
