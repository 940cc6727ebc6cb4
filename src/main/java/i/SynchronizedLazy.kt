/*
 * Lazy holder shared across threads, using double-checked locking. e holds the marker until the
 * initializer has succeeded once, and readers that find a real value skip the lock. The lock is
 * the object passed in or, by default, the holder itself.
 */
package i

import java.io.Serializable

class SynchronizedLazy<T>(initializer: ()->T, lock: Any? = null) : LazyValue<T>, Serializable {
	var d: (()->T)? = initializer
	/**
	 * Volatile, so a value written under the lock is seen by readers that take the lock-free path.
	 */
	@Volatile var e: Any? = UninitializedValue.marker
	val f = lock ?: this
	
	override fun value(): T {
		val _v1 = e
		// Once e no longer holds the UninitializedValue marker, the value is returned without
		// taking the lock.
		if (_v1 !== UninitializedValue.marker) {
			@Suppress("UNCHECKED_CAST")
			return _v1 as T
		}
		return synchronized(f) {
			val _v2 = e
			// Checked again under the lock so only one thread runs the initializer.
			if (_v2 !== UninitializedValue.marker) {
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
	override fun toString(): String = if (e !== UninitializedValue.marker) value().toString() else "Lazy value not initialized yet."
}
