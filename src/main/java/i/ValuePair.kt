package i

import java.io.Serializable

class ValuePair<out A, out B> (val first: A, val second: B) : Serializable {
	fun component2(): B = second
	override fun toString(): String = "($first, $second)"
	override fun equals(other: Any?) = (this === other) || (other is ValuePair<*, *> && first == other.first && second == other.second)
	/**
	 * Combines both hashes with multiplier 31. A null component counts as 0.
	 */
	override fun hashCode(): Int = 31 * (first?.hashCode() ?: 0) + (second?.hashCode() ?: 0)
}
