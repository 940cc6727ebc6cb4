/*
 * Comparison, equality and hashing all use the packed int d, so two instances with the same three
 * components are equal. CURRENT is 1.3.50.
 */
package i

class Version(val e: Int, val f: Int, val g: Int): Comparable<Version> {
	companion object {
		val CURRENT = Version(1, 3, 50)
	}
	
	/**
	 * Each component must be in 0..255 so it fits in 8 bits. For example, 1.3.50 packs to 65536 +
	 * 768 + 50 = 66354.
	 */
	val d: Int = (
		if (e !in 0..255 || f !in 0..255 || g !in 0..255)
			throw IllegalArgumentException("Version components are out of range: $e.$f.$g")
		else (e shl 16) + (f shl 8) + g
	)
	
	/**
	 * Packed values are at most 0xFFFFFF, so the subtraction cannot overflow.
	 */
	override fun compareTo(other: Version): Int = d - other.d
	
	override fun equals(other: Any?): Boolean =
			this === other || (other is Version && d == other.d)
	
	override fun hashCode(): Int = d
	
	/**
	 * Gives the unpacked form, for example "1.3.50".
	 */
	override fun toString(): String = "$e.$f.$g"
}
