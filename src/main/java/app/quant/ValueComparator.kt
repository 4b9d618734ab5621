/*
 * Compares two indices by the values stored at those positions, in ascending order through
 * compareValues. Kind 0 reads the means of the model held in the reference; any other kind reads a
 * DoubleArray.
 */
package app.quant

import java.io.Serializable
import java.util.Comparator
import kotlin.jvm.internal.Ref

/** Orders indices by the values they select: HMM state means (kind 0) or entries of a double array. */
class ValueComparator(val kind: Int, val source: Serializable) : Comparator<Any> {

  override fun compare(o1: Any, o2: Any): Int =
    when (this.kind) {
      0 -> compareValues(
        (this.source as Ref.ObjectRef<HmmModel>).element.means[(o1 as Number).toInt()],
        (this.source as Ref.ObjectRef<HmmModel>).element.means[(o2 as Number).toInt()],
      )
      else -> compareValues(
        (this.source as DoubleArray)[(o1 as Number).toInt()],
        (this.source as DoubleArray)[(o2 as Number).toInt()],
      )
    }

}
