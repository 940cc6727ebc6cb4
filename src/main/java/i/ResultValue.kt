package i

import java.io.Serializable

class ResultValue<out T> : Serializable {
	companion object {
		/**
		 * True only when the value is a Failure wrapping a Throwable.
		 */
		fun isFailure(value: Any?) = value is Failure
	}
	
	class Failure(val exception: Throwable) : Serializable {
		override fun equals(other: Any?): Boolean =
				other is Failure && exception == other.exception
		
		override fun hashCode(): Int =
				exception.hashCode()
		
		override fun toString(): String = "Failure($exception)"
	}
}
