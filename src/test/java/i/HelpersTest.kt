/*
 * Checks three helpers under Robolectric. The first is a ParcelableResultReceiver that still
 * delivers to the original receiver after being written to a Parcel and read back. The second is
 * SynchronizedLazy, which retries after its initializer throws and then keeps the value. The third
 * is Version, which refuses components outside 0 to 255 and orders numerically by major, then
 * minor, then patch.
 */
package i

import android.os.Bundle
import android.os.Parcel
import app.result.IResultReceiver
import app.result.ParcelableResultReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    private class Receiver(source: Parcel) : ParcelableResultReceiver(source) {
        /**
         * Keeps every delivered result in arrival order, so a test can index them as results[0],
         * results[1] and so on.
         */
        val results = ArrayList<Pair<Int, Bundle?>>()
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            results.add(resultCode to resultData)
        }
    }

    /**
     * Rewinds the data position to 0 after writing so that the reader starts at the first value
     * rather than past the end of what was written.
     */
    private fun parcelOf(write: (Parcel) -> Unit): Parcel =
        Parcel.obtain().also { write(it); it.setDataPosition(0) }

    @Test
    fun receiverReadBackFromAParcelSendsToTheOriginal() {
        val original = Receiver(parcelOf { it.writeStrongBinder(null) })
        // The copy is read from what original wrote into the parcel, so the assertions below show
        // that the copy's sends land in original.results.
        val copy = ParcelableResultReceiver.CREATOR.createFromParcel(parcelOf { original.writeToParcel(it, 0) })

        copy.send(7, Bundle().apply { putString("game", "28") })
        assertEquals(7, original.results.single().first)
        assertEquals("28", original.results.single().second!!.getString("game"))

        // Marshalled through the stub's transaction, a missing Bundle stays missing.
        IResultReceiver.ResultReceiverStub.ResultReceiverProxy(original.receiver.asBinder()).send(3, null)
        assertEquals(3, original.results[1].first)
        assertNull(original.results[1].second)
    }

    @Test
    fun lazyValueIsComputedOnceAndRetriedAfterAThrow() {
        var calls = 0
        // Only the first call throws. Each later call returns "value N" with the running count, so
        // a needless third computation would show up as "value 3".
        val lazy = SynchronizedLazy({
            calls++
            if (calls == 1) throw IllegalStateException("first try fails")
            "value $calls"
        })
        try {
            lazy.value()
            fail()
        } catch (expected: IllegalStateException) {
        }
        // The throw leaves no value stored, so toString still reports the uninitialized state and
        // the next value() call runs the initializer again.
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertEquals("value 2", lazy.value())
        assertEquals("value 2", lazy.value())
        assertEquals(2, calls)
    }

    @Test
    fun versionComponentsOutside0To255AreRefused() {
        // Each triple puts one bad component in a different position: above 255, below 0, and far
        // above 255.
        for (bad in listOf(Triple(256, 0, 0), Triple(0, -1, 0), Triple(0, 0, 300))) {
            try {
                Version(bad.first, bad.second, bad.third)
                fail("$bad accepted")
            } catch (expected: IllegalArgumentException) {
            }
        }
        assertEquals(0xFFFFFF, Version(255, 255, 255).d)
    }

    @Test
    fun versionsOrderByMajorThenMinorThenPatch() {
        val versions = listOf(Version(2, 0, 0), Version(1, 3, 50), Version(1, 4, 0), Version(1, 3, 9))
        // Sorting puts 1.3.9 before 1.3.50, so patch is compared as a number; as text, "50" would
        // sort before "9".
        assertEquals(listOf("1.3.9", "1.3.50", "1.4.0", "2.0.0"), versions.sorted().map { it.toString() })
        assertEquals(Version.CURRENT, Version(1, 3, 50))
        // 66354 is 1*65536 + 3*256 + 50, the three components packed one byte each.
        assertTrue(Version(1, 3, 50).hashCode() == 66354)
    }
}
