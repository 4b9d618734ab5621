/*
 * Builds Compose screens for trading: a log viewer that reads lines from the holder's log store
 * and can freeze a snapshot and filter it by level, a labelled input field, and a paper-trading
 * list that turns account, market and event streams into stats with a confirmation dialog. Each
 * state flow is collected into Compose state, so every emission recomposes the screen that reads
 * it. pointX and pointY map a point index and a value to chart coordinates inside a padded drawing
 * area.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.gms.internal.ads.Dd
import components.FieldLabel
import components.InputField
import app.routing.MessageBuffer
import logs.LogStore
import model.LogEntry
import app.market2.LogLevel
import app.market2.computeStats
import theme.Colors
import viewmodel.AppViewModelHolder
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun LogsScreen(holder: AppViewModelHolder) {
    val entries by (holder.logStore as LogStore).lines.collectAsState()
    var levelName by rememberSaveable { mutableStateOf<String?>(null) }
    var onlyError by rememberSaveable { mutableStateOf(false) }
    // Holds the snapshot shown while frozen; it is only filled when the pause button switches the
    // freeze on.
    var onlyErrorLines by remember { mutableStateOf(emptyList<LogEntry>()) }
    val filtered = if (onlyError) onlyErrorLines else entries
    // The level is kept as its name and resolved here; a null name, or one matching no LogLevel,
    // gives null and so shows every level.
    val level = levelName?.let { name -> LogLevel.entries.firstOrNull { it.name == name } }
    // The level filter runs after the frozen-or-live choice, so the chips also filter a frozen
    // snapshot.
    val lines = if (level == null) filtered else filtered.filter { it.level == level }
    val formatter = remember { SimpleDateFormat("HH:mm:ss", Locale.US) }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp).padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Engine logs",
                modifier = Modifier.weight(1f),
                color = Colors.TextPrimary,
                fontSize = 20.sp,
                fontWeight = M0.k_2.p,
                maxLines = 1
            )
            // Counts every line in the store, whatever the freeze or level filter shows.
            Text(text = "${entries.size} lines", color = Colors.TextMuted, fontSize = 12.sp)
            IconButton(
                onClick = {
                    // Freeze the current lines while paused
                    if (!onlyError) onlyErrorLines = entries
                    onlyError = !onlyError
                },
                modifier = Modifier.testTag("pauseLogs")
            ) {
                PauseIcon(onlyError)
            }
            // Clearing also drops the frozen snapshot, so a paused view empties too rather than
            // keeping the old lines.
            IconButton(
                onClick = {
                    holder.clearLogs()
                    onlyErrorLines = emptyList()
                },
                modifier = Modifier.testTag("clearLogs"),
                content = V.slot(clearLogsIcon)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // A null level stands for the "ALL" chip
            for (lvl in LogLevel.entries + listOf(null)) {
                // Exactly one chip is selected: the one equal to the resolved level, or ALL when
                // that level is null.
                FilterChip(
                    selected = level == lvl,
                    onClick = { levelName = lvl?.name },
                    label = { Text(lvl?.name ?: "ALL") },
                    modifier = Modifier.testTag("log_" + (lvl?.name ?: "ALL")),
                    colors = J.a0_2.a(Colors.TextMuted, Colors.Accent, g0.q_2.c)
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("logList"),
            contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            items(lines) { entry -> LogLine(entry, formatter) }
        }
    }
}

/**
 * The title serves both as the label above the field and as the field's third argument.
 */
@Composable
fun TitledContent(
    title: String,
    value: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
) {
    Column(modifier = modifier) {
        FieldLabel(title)
        InputField(
            value,
            onValueChange,
            title,
            Modifier.fillMaxWidth(),
            true,
        )
    }
}

@Composable
fun PaperList(holder: AppViewModelHolder, onOpenPro: (String) -> Unit) {
    val r1 = holder.scanner
    val account by (holder.paper as Dd).p.collectAsState()
    val marketNames by r1.entryPricesFlow.collectAsState()
    val events by r1.settings.collectAsState()
    // Stats are recomputed on every recomposition from the latest account and market values.
    val stats = computeStats(account, marketNames)
    var showDialog by rememberSaveable { mutableStateOf(false) }
    val formatter = SimpleDateFormat("MMM d, HH:mm", Locale.US)

    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("paperList"),
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first argument only sets showDialog, so the list can open the dialog without owning
        // its state.
        paperListItems({ showDialog = true }, stats, holder, events, account, onOpenPro, marketNames, formatter)
    }

    if (showDialog) {
        // Confirming (through onDone) and dismissing both close the dialog by clearing the same
        // flag.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = { PaperDialogConfirm(holder, onDone = { showDialog = false }) },
            dismissButton = { PaperDialogDismiss(onClick = { showDialog = false }) },
            title = paperDialogTitle,
            text = paperDialogText,
            containerColor = Colors.Surface,
        )
    }
}

// Spreads the points evenly across the width, keeping the padding on both sides.
fun pointX(padding: Float, scope: i0.d_2, points: ArrayList<*>, index: Int): Float {
    // Takes the width from the high 32 bits of the packed value, read as float bits. It needs at
    // least two points so that the divisor is positive.
    val width = Float.intBitsToFloat((scope.e() shr 32).toInt())
    // For example, width 300, padding 10, five points and index 2 give 280 * 2 / 4 + 10 = 150.
    // Index 0 lands at the padding and the last index at width minus padding.
    return (width - 2 * padding) * index / (points.size - 1) + padding
}

// Maps a value within [minValue, minValue + range] to a y offset, higher values nearer the top.
fun pointY(padding: Float, minValue: Double, range: Double, scope: i0.d_2, value: Double): Float {
    // Takes the height from the low 32 bits of the same packed value.
    val height = Float.intBitsToFloat((scope.e() and 0xffffffffL).toInt())
    // For example, height 200, padding 10, minValue 100, range 50 and value 125 give (1 - 0.5) *
    // 180 + 10 = 100. minValue maps to height minus padding and minValue + range maps to the
    // padding.
    return ((1 - (value - minValue) / range) * (height - 2 * padding) + padding).toFloat()
}
