/*
 * Tests RollingFlow and ImbalanceTracker by feeding them fixed quotes and trades, then checking
 * the windows each keeps and the values stored in them.
 */
package app.candles

import org.junit.Assert.assertEquals
import org.junit.Test

class FlowMetersTest {

    @Test
    fun rollingFlowKeepsTwoMinutesOfPriceWeightedFlow() {
        val flow = RollingFlow()
        flow.update(0L, 100.0, 5.0, 101.0, 4.0)
        assertEquals(0, flow.window.size)
        // The expected 301.5 matches the mid price 100.5 times 3: the bid size's rise of 2 plus
        // the ask size's fall of 1.
        flow.update(1_000L, 100.0, 7.0, 101.0, 3.0)
        assertEquals(301.5, (flow.window.first() as TimedValue).value, 1e-9)
        // an unchanged quote scores zero and is not stored; a later one drops what is over 2 minutes old
        flow.update(2_000L, 100.0, 7.0, 101.0, 3.0)
        assertEquals(1, flow.window.size)
        // At 122,001 ms the entry from 1,000 ms is over 120,000 ms old, so only the new entry
        // remains.
        flow.update(122_001L, 100.5, 1.0, 101.0, 3.0)
        assertEquals(1, flow.window.size)
        assertEquals(122_001L, (flow.window.first() as TimedValue).time)
    }

    @Test
    fun imbalanceTrackerSpillsIntoBucketsAndKeepsThirty() {
        val tracker = ImbalanceTracker()
        tracker.add(30.0, true, 100.0)
        tracker.add(50.0, false, 100.0)
        tracker.add(50.0, true, 100.0)
        assertEquals(listOf(0.0), tracker.window.toList())
        assertEquals(30.0, tracker.buyVolume, 1e-9)
        tracker.add(70.0 + 100.0 * 29, false, 100.0)
        assertEquals(30, tracker.window.size)
        assertEquals(0.4, tracker.window.first() as Double, 1e-9)
        assertEquals(1.0, tracker.window.last() as Double, 1e-9)
    }
}
