package i

import java.io.Serializable

class SynchronizedLazy<T>(initializer: ()->T, lock: Any? = null) : LazyValue<T>, Serializable {
	var initializer: (()->T)? = initializer
	@Volatile var storedValue: Any? = UninitializedValue.marker
	val lock = lock ?: this
	
	override fun value(): T {
		val cached = storedValue
		// Once storedValue no longer holds the marker, the value is returned without taking the lock.
		if (cached !== UninitializedValue.marker) {
			@Suppress("UNCHECKED_CAST")
			return cached as T
		}
		return synchronized(lock) {
			val lockedValue = storedValue
			// Checked again under the lock so only one thread runs the initializer.
			if (lockedValue !== UninitializedValue.marker) {
				@Suppress("UNCHECKED_CAST") (lockedValue as T)
			} else {
				val typedValue = initializer!!()
				storedValue = typedValue
				// The initializer is dropped after its first success. If it throws, storedValue keeps the
				// marker and the next call retries.
				initializer = null
				typedValue
			}
		}
	}
	
	/**
	 * Does not trigger initialization.
	 */
	override fun toString(): String = if (storedValue !== UninitializedValue.marker) value().toString() else "Lazy value not initialized yet."
}
