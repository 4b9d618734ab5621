/*
 * The launcher activity: hands the starting theme over to the app theme
 * (TaggedWrapper.applyThemeAttributes), keeps the symbol a signal notification opens in openSymbol
 * (onCreate and onNewIntent; MainContent opens coin/<symbol> and clears it) and sets the
 * compiled-form root MainScreenContent, whose splash waits for the scanner's first load; consent
 * is gathered at each start.
 */
package com.smhsignalpro.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.ui.ActionLambda
import app.ui2.MainScreenContent
import app.wrapper.TaggedWrapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /** The symbol a notification asked to open; blank when none is waiting. */
    val openSymbol = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        TaggedWrapper(this, 0).applyThemeAttributes()
        super.onCreate(savedInstanceState)
        openSymbol.value = intent.getStringExtra("symbol").orEmpty()
        val graph = (application as SmhApp).graph
        val loaded = mutableStateOf(false)
        lifecycleScope.launch {
            graph.scanner.scanStateFlow.first { it.loadedOnce }
            loaded.value = true
        }
        // consent first (ActionLambda kind 9: the form if one is required), then ads may load
        graph.consent.gatherConsent(this, ActionLambda(9, graph, this))
        setContent(content = compose.runtime.slot(MainScreenContent(loaded, graph, this, 0)))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("symbol")?.let { openSymbol.value = it }
    }
}
