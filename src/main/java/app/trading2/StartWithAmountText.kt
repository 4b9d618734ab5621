/*
 * Emits a single text reading "Start with $" followed by amount formatted with
 * NumberFormats.formatAmount and a first argument of 0. The text is skipped when the flags check
 * fails.
 */
package app.trading2

import app.quant.NumberFormats

class StartWithAmountText(
  val amount: Double,
) : (Any?, Any?, Any?) -> Any? {

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
    val composer = p2 as compose.runtime.ComposerAdapter
    val flags = p3 as Int
    // Only p2 and p3 are read. If flags and 0x11 equals 16, for example flags = 16, the first
    // check's first argument is false and the else branch calls composer.skipToGroupEnd().
    if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
      compose.material3.MaterialText.string(
        "Start with \$" + NumberFormats.formatFixed(0, this@StartWithAmountText.amount),
        null,
        0L,
        0L,
        null,
        null,
        0L,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        composer,
        0,
        0,
        131070,
      )
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }
}
