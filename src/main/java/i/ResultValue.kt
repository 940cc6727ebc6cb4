/*
 * Serializable result holder in which a failure is a nested Failure wrapping a Throwable. A
 * Failure's equality and hash follow its Throwable.
 */
package i

import java.io.Serializable

class ResultValue<out T> : Serializable {
	companion object {
		/**
		 * True only when the value is a Failure wrapping a Throwable.
		 */
		fun a(value: Any?) = value is Failure
	}
	
	class Failure(val d: Throwable) : Serializable {
		override fun equals(other: Any?): Boolean =
				other is Failure && d == other.d
		
		override fun hashCode(): Int =
				d.hashCode()
		
		override fun toString(): String = "Failure($d)"
	}
}
