/*
 * Builds text-field handlers that always keep the raw text but forward only parsable, in-range
 * values, each paired with the other current sizing setting.
 */
package app.trading2

import androidx.compose.runtime.MutableState
import app.market2.Settings

internal fun PriceInputHandler(
    textState: MutableState<String>,
    onChange: (Double?, Double?) -> Unit,
    trade: Settings
): (String) -> Unit =
    { raw ->
        textState.value = raw
        raw.toDoubleOrNull()?.takeIf { it > 0.0 }?.let {
            // Zero, negatives and unparsable text update the field without calling onChange.
            onChange(it, trade.riskPct)
        }
    }

/** Accepts a risk percentage in the range (0, 10]. */
internal fun RiskInputHandler(
    textState: MutableState<String>,
    onChange: (Double?, Double?) -> Unit,
    trade: Settings
): (String) -> Unit =
    { raw ->
        textState.value = raw
        raw.toDoubleOrNull()?.takeIf { it > 0.0 && it <= 10.0 }?.let {
            onChange(trade.capital, it)
        }
    }
