/*
 * Renders simulation metrics as a tagged column of bordered, rounded cards, pairing the
 * label/value list into rows of two so each card shows a small label above a bold value.
 */
package app.trading2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.Colors

// Lays out simulation result metrics as label/value cards, two cards per row.
@Composable
fun SimResults(metrics: List<Pair<String, String>>) {
    // The "simResult" test tag stays on this column even when the list is empty and no rows are
    // drawn.
    Column(
        modifier = Modifier.padding(bottom = 6.dp).testTag("simResult"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(2) keeps the input order, so five metrics give rows of 2, 2 and 1.
        metrics.chunked(2).forEach { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every card has weight 1f, so the cards of one row share its width equally.
                pair.forEach { (label, value) ->
                    Column(
                        modifier = Modifier.weight(1f)
                            .background(Colors.CardBackground, RoundedCornerShape(12.dp))
                            .border(1.dp, Colors.CardBorder, RoundedCornerShape(12.dp))
                            .padding(10.dp)
                    ) {
                        Text(label, color = Colors.LabelText, fontSize = 11.sp)
                        // The value string is shown exactly as passed in, with no formatting
                        // applied here.
                        Text(value, color = Colors.ValueText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
