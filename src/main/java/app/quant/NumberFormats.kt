/*
 * Turns doubles into display strings using US symbols and half-up rounding. Most functions round
 * the exact binary value through BigDecimal, so the output does not depend on the default locale.
 * formatFixed is the core. formatCompact, formatSignedPercent and formatSignedFixed put a scale
 * suffix or a sign around its output. formatSmart picks one of three paths by size: grouped
 * DecimalFormat output, formatFixed, or formatSignificant.
 */
package app.quant

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

/** Locale-pinned number formatting (US symbols, half-up rounding). */
object NumberFormats {
  /**
   * Shared by formatSmart so that grouping is always a comma and the decimal point is always a
   * dot.
   */
  @JvmField
  val usSymbols = DecimalFormatSymbols(Locale.US)

  /** Fixed decimals with half-up rounding of the exact binary value; exponential form from 1e21 up. */
  @JvmStatic
  fun formatFixed(digits: Int, value: Double): String {
    if (value.isNaN()) return "NaN"
    if (value.isInfinite()) return if (value > 0) "Infinity" else "-Infinity"
    if (Math.abs(value) >= 1e21) {
      // Exponential form built from the shortest round-trip decimal digits of the value.
      val decimal = kotlin.math.abs(value).toString().toBigDecimal()
      val normalized = if (decimal.signum() == 0) java.math.BigDecimal.ZERO else decimal.stripTrailingZeros()
      val unscaled = normalized.unscaledValue().toString()
      // For 1.5E+21 after stripping, unscaled is 15, scale is -20 and precision is 2, so the
      // exponent is 2+20-1 = 21, giving "1.5e+21"; a single digit such as 1e21 gets no point:
      // "1e+21".
      val decimalExponent = normalized.precision() - normalized.scale() - 1
      val digits = if (unscaled.length > 1) "${unscaled[0]}.${unscaled.substring(1)}" else unscaled
      val sign = if (value < 0) "-" else ""
      val exponentSign = if (decimalExponent >= 0) "+" else "-"
      return "$sign${digits}e$exponentSign${kotlin.math.abs(decimalExponent)}"
    }
    // BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below, becomes
    // "2.67" at 2 digits. The magnitude is rounded before the sign is added, so rounding is
    // symmetric: -0.5 at 0 digits gives "-1".
    val rounded =
      BigDecimal(abs(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString()
    return if (value < 0) "-$rounded" else rounded
  }

  /** Compact `$7.10B` / `$7.10M` / `$3K` scale labels. */
  fun formatCompact(v: Double): String =
    when {
      // 7.1e9 gives "$7.10B". Below 1e6 the value is rounded half-up to thousands, e.g. 2500 gives
      // floor(3.0) and so "$3K"; negative values always take this branch.
      v >= 1e9 -> "\$" + formatFixed(2, v / 1e9) + "B"
      v >= 1e6 -> "\$" + formatFixed(2, v / 1e6) + "M"
      else -> "\$" + (floor(v / 1e3 + 0.5).toInt()) + "K"
    }

  /** `+2.50%` / `−2.50%` / `0.00%`, with a real U+2212 minus (not an ASCII hyphen) for negatives. */
  fun formatSignedPercent(digits: Int, value: Double): String {
    // Neither 0.0 nor -0.0 gets a sign, so both give "0.00%" at 2 digits.
    val sign = if (value > 0) "+" else if (value < 0) "\u2212" else ""
    return sign + formatFixed(digits, abs(value)) + "%"
  }

  /**
   * Round to [sig] significant digits (half-up): exponential form (`d.ddde±X`) when the decimal
   * exponent is < −6 or ≥ [sig], otherwise fixed decimals with the remaining significant digits
   * after the point. Non-finite values are formatted by [formatFixed].
   */
  @JvmStatic
  fun formatSignificant(sig: Int, value: Double): String =
    when {
      // NaN and the infinities return formatFixed's "NaN", "Infinity" and "-Infinity".
      !value.isFinite() -> formatFixed(0, value)
      // With sig 4, zero gives "0.000".
      value == 0.0 -> if (sig > 1) "0." + "0".repeat(sig - 1) else "0"
      else -> {
        val neg = value < 0
        // Rounding can carry into a new power of ten: 9.9996 at 4 digits becomes 10.00, with an
        // exponent of 1.
        val bd = BigDecimal(abs(value)).round(MathContext(sig, RoundingMode.HALF_UP))
        // 1234.5 rounded to 3 digits is 1.23E+3: precision 3, scale -1, so exp = 3; since exp ≥
        // sig, the exponential branch gives "1.23e+3".
        val exp = bd.precision() - bd.scale() - 1
        val body =
          if (exp >= -6 && exp < sig) {
            // This keeps sig-1-exp decimals, e.g. 0.0123 with sig 4 has exp -2 and so 5 decimals:
            // "0.01230".
            bd.setScale(sig - 1 - exp, RoundingMode.HALF_UP).toPlainString()
          } else {
            // padEnd puts back the significant zeros that rounding dropped: 1e6 with sig 4 rounds
            // to unscaled "1" and becomes "1.000e+6".
            val digits = bd.unscaledValue().toString().padEnd(sig, '0').take(sig)
            val mant = if (sig > 1) "${digits[0]}.${digits.substring(1)}" else digits
            "${mant}e${if (exp >= 0) "+" else "-"}${kotlin.math.abs(exp)}"
          }
        if (neg) "-$body" else body
      }
    }

  /**
   * Price formatter: ≥1000 → thousands-grouped + ≤2 decimals; ≥1 → 3 decimals; <1 → 4 significant
   * digits. The grouping is pinned to US grouping (comma) + US symbols. Non-finite → `"–"`.
   */
  fun formatSmart(value: Double): String =
    when {
      !value.isFinite() -> "–"
      value >= 1000.0 -> {
        // A new formatter is built on every call. The pattern allows up to two decimals and drops
        // trailing zeros, e.g. 1234.5 gives "1,234.5". Parsing value.toString() rounds the
        // shortest decimal digits, so 1234.565 gives "1,234.57".
        val fmt = DecimalFormat("#,##0.##", usSymbols)
        fmt.roundingMode = RoundingMode.HALF_UP
        fmt.format(BigDecimal(value.toString()))
      }
      // Values from 1 up to 1000 get three decimals. Everything below 1, negatives included, is
      // formatted with 4 significant digits.
      value >= 1.0 -> formatFixed(3, value)
      else -> formatSignificant(4, value)
    }

  /** `+0.42` / `−0.12` / `0.00`, with a U+2212 minus for negatives. */
  fun formatSignedFixed(value: Double): String {
    // Zero, including -0.0, gets no sign and prints as "0.00".
    val sign = when {
      value > 0 -> "+"
      value < 0 -> "−"
      else -> ""
    }
    return sign + formatFixed(2, abs(value))
  }
}
