/*
 * The readable renames of the runtime's double state (SeriesData: head = its state record, append =
 * set doubleValue) and of its record's value (SeriesStats: slope), handing on to the real
 * mutableDoubleStateOf.
 */
package compose.runtime

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.mutableDoubleStateOf

class SeriesData(initial: Double) : MutableDoubleState by mutableDoubleStateOf(initial) {
    /** stands for the state record; read through Snapshots.read */
    @JvmField
    val head: Any = this

    fun append(value: Double) {
        doubleValue = value
    }
}

class SeriesStats(@JvmField val slope: Double)
