/*
 * snapshot.Snapshots.read under the compiled form's R8 name (X.p_2.t).
 */
package X

object p_2 {
    @JvmStatic
    fun t(record: Any, state: Any): runtime.SeriesStats = snapshot.Snapshots.read(record, state)
}
