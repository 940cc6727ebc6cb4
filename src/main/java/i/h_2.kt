package i

import java.io.Serializable

class h_2<T>(initializer: ()->T, lock: Any? = null) : d_2<T>, Serializable {
	var d: (()->T)? = initializer
	@Volatile var e: Any? = j_2.a
	val f = lock ?: this
	
	override fun a(): T {
		val _v1 = e
		// Once e no longer holds the j_2.a marker, the value is returned without taking the lock.
		if (_v1 !== j_2.a) {
			@Suppress("UNCHECKED_CAST")
			return _v1 as T
		}
		return synchronized(f) {
			val _v2 = e
			// Checked again under the lock so only one thread runs the initializer.
			if (_v2 !== j_2.a) {
				@Suppress("UNCHECKED_CAST") (_v2 as T)
			} else {
				val typedValue = d!!()
				e = typedValue
				// The initializer is dropped after its first success. If it throws, e keeps the
				// marker and the next call retries.
				d = null
				typedValue
			}
		}
	}
	
	/**
	 * Does not trigger initialization.
	 */
	override fun toString(): String = if (e !== j_2.a) a().toString() else "Lazy value not initialized yet."
}
