/*
 * Provides standalone numeric helpers and indicator series. fitLogistic fits a bias-first weight
 * vector by Newton steps, solving each step with solve. The LogisticModel it returns uses the same
 * bias-first layout and the same ±30 clamp on z.
 */
package app.quant

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** Pure numeric primitives and technical indicators. */
object Statistics {

  fun sign(x: Double): Double =
    when {
      x.isNaN() -> Double.NaN
      x > 0 -> 1.0
      x < 0 -> -1.0
      else -> x // keeps +0/-0
    }

  /**
   * Non-finite input is treated as 0 before clamping, e.g. NaN with [1, 5] gives 1.
   */
  fun clamp(x: Double, lo: Double, hi: Double): Double =
    min(hi, max(lo, if (x.isFinite()) x else 0.0))

  /** Slice `[from, to)` where negative indices count from the end, clamped to the list bounds. */
  fun <T> sliceClamped(from: Int, to: Int, list: List<T>): List<T> {
    val n = list.size
    // With size 5, from -2 and to 10, the slice is [3, 5), the last two items.
    val start = if (from < 0) max(n + from, 0) else min(from, n)
    val end = if (to < 0) max(n + to, 0) else min(to, n)
    return if (start >= end) emptyList() else list.subList(start, end)
  }

  fun mean(a: List<Number>): Double {
    var s = 0.0
    for (x in a) s += x.toDouble()
    // An empty list gives 0.0 instead of dividing by zero.
    return s / max(1, a.size)
  }

  /** Sample standard deviation (n-1). */
  fun stdDev(a: List<Number>): Double {
    val m = mean(a)
    var v = 0.0
    for (x in a) v += (x.toDouble() - m) * (x.toDouble() - m)
    // A single element divides by 1 and gives 0.
    return sqrt(v / max(1, a.size - 1))
  }

  /** Mean and sample standard deviation of [a] together. */
  fun summarize(a: List<Double>): Summary = Summary(mean(a), stdDev(a))

  data class Summary(val mean: Double, val stdDev: Double)

  fun orDefault(x: Double, def: Double): Double =
    if (x == 0.0 || x.isNaN()) def else x

  @JvmStatic fun percentile(sortedAsc: List<Number>, p: Double): Double {
    // Picks the nearest rank, rounding half up: size 5 with p 0.3 gives floor(1.7) = 1. The list
    // must not be empty.
    val idx = floor(p * (sortedAsc.size - 1) + 0.5).toInt()
    return sortedAsc[min(sortedAsc.size - 1, max(0, idx))].toDouble()
  }

  fun emaArray(period: Int, arr: ArrayList<Number>): List<Number> {
    if (arr.isEmpty()) return emptyList()
    var out: ArrayList<Number> = arr
    val result = ArrayList<Number>(out.size)
    // The average is seeded with the first value and uses k = 2/(period+1), e.g. period 9 gives
    // 0.2.
    var e = out[0].toDouble()
    result.add(e)
    val k = 2.0 / (period + 1)
    var i = 1
    val n = out.size
    while (i < n) {
      e = out[i].toDouble() * k + e * (1 - k)
      result.add(e)
      i++
    }
    return result
  }

  /** Fit ridge-regularised logistic regression by Newton (IRLS) steps, at most 25 iterations. */
  fun fitLogistic(x: ArrayList<DoubleArray>, y: ArrayList<Boolean>): LogisticModel {
    // x must not be empty; its first row sets the feature count, and the weight vector adds one
    // slot for the bias.
    val m0 = x.first().size
    var w = DoubleArray(m0 + 1)
    for (it in 0 until 25) {
      val g = DoubleArray(m0 + 1)
      val H: Array<DoubleArray> = Array<DoubleArray>(w.size) { DoubleArray(w.size) }
      for (idx in x.indices) {
        val xi = DoubleArray(w.size)
        for (j in xi.indices) xi[j] = if (j == 0) 1.0 else x[idx][j - 1]
        var z = 0.0
        for (j in xi.indices) z += w[j] * xi[j]
        // z is clamped to ±30 so that exp cannot overflow.
        val p = 1.0 / (1.0 + exp(-z.coerceIn(-30.0, 30.0)))
        val err = p - (if (y[idx]) 1.0 else 0.0)
        // The 1e-9 floor keeps the Hessian from vanishing when predictions saturate near 0 or 1.
        val wgt = max(p * (1.0 - p), 1e-9)
        for (j in xi.indices) {
          g[j] += xi[j] * err
          for (k in xi.indices) H[j][k] += wgt * xi[j] * xi[k]
        }
      }
      // A ridge penalty of 1 applies only to the feature weights; the bias gets just 1e-6 on its
      // diagonal so that H can still be solved.
      for (j in 1 until w.size) {
        g[j] += 1.0 * w[j]
        H[j][j] += 1.0
      } // ridge 1
      H[0][0] += 1e-6
      // Newton update w -= H⁻¹g. A singular H stops the loop, and the current weights are
      // returned.
      val delta = solve(H, g) ?: break
      var md = 0.0
      for (j in w.indices) {
        w[j] -= delta[j]
        md = max(md, abs(delta[j]))
      }
      // The fit has converged once the largest weight change is below 1e-8.
      if (md < 1e-8) break
    }
    return LogisticModel(w)
  }

  /** Gaussian elimination with partial pivoting and back substitution; null if singular. */
  private fun solve(Ain: Array<DoubleArray>, bIn: DoubleArray): DoubleArray? {
    val n = bIn.size
    // Works on copies, so the caller's matrix and vector stay unchanged.
    val a = Array(n) { Ain[it].copyOf() }
    val b = bIn.copyOf()
    for (i in 0 until n) {
      var p = i
      for (r in i + 1 until n) if (abs(a[r][i]) > abs(a[p][i])) p = r
      // A pivot below 1e-14 in magnitude counts as singular.
      if (abs(a[p][i]) < 1e-14) return null
      run {
        val tmp = a[i]; a[i] = a[p]; a[p] = tmp
      }
      run { val tb = b[i]; b[i] = b[p]; b[p] = tb }
      for (r in i + 1 until n) {
        val f = a[r][i] / a[i][i]
        for (c in i until n) a[r][c] -= f * a[i][c]
        b[r] -= f * b[i]
      }
    }
    val x = DoubleArray(n)
    for (i in n - 1 downTo 0) {
      var s = b[i]
      for (c in i + 1 until n) s -= a[i][c] * x[c]
      x[i] = s / a[i][i]
    }
    return x
  }

  /** Wilder smoothing with period 14; the first 14 entries are running simple averages. */
  fun wilderArr(arr: ArrayList<Number>): ArrayList<Number> {
    val out = ArrayList<Number>(arr.size)
    var sum = 0.0
    var avg = 0.0
    for (i in arr.indices) {
      if (i < 14) {
        sum += arr[i].toDouble()
        avg = sum / (i + 1)
      } else {
        // After 14 entries, avg = (13·prev + x)/14, e.g. prev 10 and x 24 give 11.
        avg = (avg * 13 + arr[i].toDouble()) / 14
      }
      out.add(avg)
    }
    return out
  }
}
