/*
 * The settings screen's pieces: a section title, a row of option chips (one selected), a link row
 * that opens on a tap.
 */
package app.trading2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * TitleText, OptionChips and LinkRow hold no state of their own and hand every tap back to the
 * caller. OptionChips shows a chip as chosen only when the caller recomposes it with the new
 * selected value after onSelect. Each piece starts from the modifier the caller passes: TitleText
 * falls back to a bare Modifier when given null. LinkRow lets its label take the width left over,
 * which pushes the chevron to the right end.
 */
@Composable
fun TitleText(text: String, modifier: Modifier? = null) {
    Text(
        text, (modifier ?: Modifier).padding(top = 16.dp, bottom = 6.dp),
        color = AppColors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
    )
}

/** One chip per option, labelled by [label]; the one equal to [selected] is highlighted. */
@Composable
fun <T> OptionChips(
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier,
    testTag: String,
    itemHeight: Dp,
) {
    Row(modifier.testTag(testTag), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (option in options) {
            // Selection is decided with ==: with options "1h" and "4h" and selected "4h", only the
            // second chip is on. If no option equals selected, none is on, and equal duplicates
            // all light up.
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(label(option)) },
                modifier = Modifier.height(itemHeight),
            )
        }
    }
}

@Composable
fun LinkRow(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Because clickable comes before padding, the 12 dp vertical padding lies inside the tap area.
    Row(
        modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = AppColors.textPrimary, fontSize = 14.sp)
        Text("\u203A", color = AppColors.textSecondary, fontSize = 18.sp)
    }
}
