/*
 * The readable renames of the runtime's double state (runtime.SeriesData = N.d0_2: head/m = its
 * state record, append = set doubleValue), of its record's value (runtime.SeriesStats = N.I0_2:
 * slope/c), handing on to the real mutableDoubleStateOf.
 */
package runtime

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.mutableDoubleStateOf

class SeriesData(initial: Double) : MutableDoubleState by mutableDoubleStateOf(initial) {
    /** stands for the state record; read through snapshot.Snapshots.read */
    @JvmField
    val head: Any = this

    val m: Any get() = head

    fun append(value: Double) {
        doubleValue = value
    }
}

class SeriesStats(@JvmField val slope: Double) {
    val c: Double get() = slope
}
