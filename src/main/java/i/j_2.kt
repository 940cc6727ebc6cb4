package i

/**
 * Holds the marker that h_2 keeps until its value has been computed.
 */
object j_2 {
	@JvmField
	val a = Any()
}
