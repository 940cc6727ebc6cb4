package i

class Version(val major: Int, val minor: Int, val patch: Int): Comparable<Version> {
	companion object {
		val CURRENT = Version(1, 3, 50)
	}
	
	/**
	 * Each component must be in 0..255 so it fits in 8 bits. For example, 1.3.50 packs to 65536 +
	 * 768 + 50 = 66354.
	 */
	val version: Int = (
		if (major !in 0..255 || minor !in 0..255 || patch !in 0..255)
			throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
		else (major shl 16) + (minor shl 8) + patch
	)
	
	/**
	 * Packed values are at most 0xFFFFFF, so the subtraction cannot overflow.
	 */
	override fun compareTo(other: Version): Int = version - other.version
	
	override fun equals(other: Any?): Boolean =
			this === other || (other is Version && version == other.version)
	
	override fun hashCode(): Int = version
	
	override fun toString(): String = "$major.$minor.$patch"
}
