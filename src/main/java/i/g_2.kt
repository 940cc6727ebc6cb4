package i

import java.io.Serializable

class g_2<out T> : Serializable {
	companion object {
		/**
		 * True only when the value is a b_2 wrapping a Throwable.
		 */
		fun a(value: Any?) = value is b_2
	}
	
	class b_2(val d: Throwable) : Serializable {
		override fun equals(other: Any?): Boolean =
				other is b_2 && d == other.d
		
		override fun hashCode(): Int =
				d.hashCode()
		
		override fun toString(): String = "Failure($d)"
	}
}
