/*
 * Builds the settings screen and a small labeled card used on other screens. SettingsContent reads
 * the scanner settings and the ad manager's privacy flag as Compose state, so every change redraws
 * the screen. Each chip row or switch writes back through a scanner setter, which then updates the
 * state the screen reads. The alerts switch also asks for the notification permission, and turns
 * alerts back off if the user refuses. Link rows open outside pages through openUrl.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import core.AppViewModelHolder
import app.market2.Settings
import spacing.Dimens
import app.quant.Plan as ArtifactPlan
import app.quant.ScanMode
import theme.Colors

/**
 * Shows a small secondary label above a larger semibold value inside a rounded, bordered surface.
 * The caller's modifier comes first in the chain, so any size or placement it sets wraps the
 * background and border.
 */
@Composable
internal fun InfoRow(label: String, value: String, modifier: Modifier) {
    Column(
        modifier
            .background(Colors.surface, RoundedCornerShape(12.dp))
            .border(1.dp, Colors.border, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Text(label, color = Colors.textSecondary, fontSize = 11.sp)
        Text(value, color = Colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Opens the uri with a standard VIEW intent, so the system chooses the app that handles it. Any
 * exception from startActivity is caught, so a tap on a link can never crash the screen.
 */
fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
    } catch (e: Exception) {
        // No app can open the link; ignore
    }
}

@Composable
internal fun SettingsContent(app: AppViewModelHolder) {
    // Collecting the settings flow as state means every setter call below triggers a recomposition
    // with the new values.
    val s by app.scanner.settings.collectAsState()
    val privacyOptionsRequired by app.adManager.privacyOptionsRequired.collectAsState()
    val ctx = LocalContext.current
    val activity = LocalActivity.current
    // Must be registered during composition, not inside a click handler. If the user denies the
    // permission, alerts are switched back off, so the stored setting never claims alerts that
    // cannot be shown.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) app.scanner.setAlerts(false)
    }
    // Scrolls vertically because the screen is taller than many displays. Horizontal padding is
    // applied after the scroll, so the content is inset while the scroll area fills the width.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Dimens.screenPadding)) {
        Text(
            "Settings",
            modifier = Modifier.height(52.dp).wrapContentHeight(),
            color = Colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        TitleText("Coins to scan (by 24h volume)")
        OptionChips(
            options = Settings.TOP_N_OPTIONS,
            selected = s.topN,
            label = { "Top $it" },
            onSelect = { n -> app.scanner.setTopN(n) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "TopN",
            itemHeight = 48.dp
        )
        TitleText("Signal only at backtest accuracy")
        // The accuracy levels are split across two rows: the first four here and the rest below.
        // For example, six levels give four chips and then two.
        val levels = Settings.ACCURACY_LEVELS
        OptionChips(
            options = levels.take(4),
            selected = s.minAccuracy,
            label = { "$it%" },
            onSelect = { a -> app.scanner.setMinAccuracy(a) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "MinAcc",
            itemHeight = 48.dp
        )
        // Both rows share the same selected value and test tag, so exactly one chip is highlighted
        // across the two rows. If there are four or fewer levels, this row is empty.
        val higher = levels.drop(4)
        OptionChips(
            options = higher,
            selected = s.minAccuracy,
            label = { "$it%" },
            onSelect = { a -> app.scanner.setMinAccuracy(a) },
            modifier = Modifier.fillMaxWidth().padding(top = Dimens.rowGap),
            testTag = "MinAcc",
            itemHeight = 48.dp
        )
        Text("A higher target means fewer signals. All coins stay listed either way.", color = Colors.textSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Signal filter")
        // Chips follow the enum's declaration order.
        OptionChips(
            options = ScanMode.values().toList(),
            selected = s.mode,
            label = ScanMode::label,
            onSelect = { m -> app.scanner.setScanMode(m) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "Mode",
            itemHeight = 48.dp
        )
        // Used as an expression, this when must cover every ScanMode, so adding a mode will not
        // compile until it has a note.
        val modeNote = when (s.mode) {
            ScanMode.STRICT -> "Strict: every check, including Deflated Sharpe. Fewest signals. Best results in our test on past data, but nothing is guaranteed."
            ScanMode.STANDARD -> "Standard: all checks except Deflated Sharpe. More signals; in our test it roughly broke even."
            ScanMode.CLASSIC -> "Classic: the original v1.0 rules. Most signals, but in our test it lost money. Use with care."
        }
        Text(modeNote, color = Colors.textSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Trade plan")
        OptionChips(
            options = ArtifactPlan.values().toList(),
            selected = s.plan,
            label = ArtifactPlan::label,
            onSelect = { p -> app.scanner.setPlan(p) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "Plan",
            itemHeight = 48.dp
        )
        // Reads the target and stop multiples from the current plan, so the text updates as soon
        // as a plan chip is picked.
        Text("Target ${s.plan.targetAtr} ATR, stop ${s.plan.stopAtr} ATR. Changing it re-runs the backtests.", color = Colors.textSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Engine")
        // Each card shows a title, a description, the current switch value and a test tag. It
        // passes the new value to the matching scanner setter.
        renderStatCard("Auto-scan", "Rescan the market on every timeframe tick", s.autoScan, "autoScan") { app.scanner.setAutoScan(it) }
        renderStatCard("Live streams", "Whale trades, liquidations and on-chain BTC in real time", s.liveStreams, "liveStreams") { app.scanner.setLiveStreams(it) }
        renderStatCard("Signal sound", "Ring when a new bullish or bearish signal appears while the app is open", s.sound, "sound") { app.scanner.setSound(it) }
        // The alert flag is saved first, and the permission is requested afterwards. A refusal
        // then reaches the launcher callback, which clears the flag again.
        renderStatCard("Signal alerts", "Notify me when a new bullish or bearish signal appears", s.alerts, "alerts") { enabled ->
            app.scanner.setAlerts(enabled)
            // On Android 13+ notifications need a runtime permission
            if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only runs on API 33 and above when the permission is not yet granted. Earlier
                // versions have no runtime permission for posting notifications.
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        TitleText("About")
        // The privacy form needs an activity to show itself, so the row is hidden when either the
        // flag is false or no activity is available.
        if (privacyOptionsRequired && activity != null) {
            LinkRow(
                label = "Ad privacy choices",
                modifier = Modifier.testTag("privacyOptions")
            ) { app.adManager.showPrivacyOptionsForm(activity) }
        }
        // Every link goes through openUrl. If no installed app can handle the uri, the tap does
        // nothing.
        LinkRow(label = "Privacy policy") { openUrl(ctx, "https://legal.example/privacy") }
        LinkRow(label = "Terms of use") { openUrl(ctx, "https://legal.example/terms") }
        LinkRow(label = "Risk disclaimer") { openUrl(ctx, "https://legal.example/disclaimer") }
        // A mailto uri opens a mail app with the subject already filled in.
        LinkRow(label = "Contact support") { openUrl(ctx, "mailto:support@mail.example?subject=Support") }
        LinkRow(label = "Charts by TradingView Lightweight Charts\u2122") {
            openUrl(ctx, "https://www.tradingview.com/")
        }

        // Separates the links from the fixed attribution and disclaimer text at the bottom of the
        // screen.
        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = Colors.border)
        // The bottom padding keeps the last line clear of the screen edge when scrolled to the
        // end.
        Text(
            "SMH Signal Pro 1.3.4 \u00b7 free with ads. Market data from Binance public APIs, CPI from the US BLS, sentiment from alternative.me, on-chain from blockchain.info. Pro chart: TradingView Lightweight Charts\u2122, Copyright (c) 2026 TradingView, Inc., Apache License 2.0. Paper trading uses virtual money. Signals are estimates, not financial advice.",
            fontSize = 12.sp,
            color = Colors.textSecondary,
            modifier = Modifier.padding(bottom = 24.dp)
        )
    }
}
