/*
 * Fills a lazy column in a fixed order: head, stats, auto, curve and the open-positions title,
 * then the open-position rows, then the history title and the history rows. Each fixed entry has a
 * string key and wraps a content lambda from a shared state holder. The two list sections read
 * curveState.value as a PaperAccount at build time. The position and trade lists are captured into
 * the count, key, accessor and row lambdas together, so all four see the same snapshot.
 */
package app.trading2

import androidx.compose.runtime.State
import app.market2.PaperAccount
import app.market2.PaperStats
import app.paper.summary.PaperStatsLambda
import app.ui2.ComposeBlocks
import app.widgets.ItemTypeLambda
import app.ui2.UiMappers
import java.text.SimpleDateFormat
import viewmodel.AppViewModelHolder

class HomeLazyColumnBuilder(
  val headState: androidx.compose.runtime.MutableState<Any?>,
  val statsModel: PaperStats,
  val autoState: AppViewModelHolder,
  autoMode: androidx.compose.runtime.MutableState<Any?>,
  val curveState: androidx.compose.runtime.MutableState<Any?>,
  val onClick: (Any?) -> Any?,
  val historyState: androidx.compose.runtime.MutableState<Any?>,
  val dateFormat: SimpleDateFormat,
) : (Any?) -> Any? {

  /**
   * The constructor argument typed MutableState<Any?> is stored under the State<Any?> type and passed to ComposeBlocks
   * for the auto entry.
   */
  val autoMode: State<Any?> = autoMode

  override fun invoke(p1: Any?): Any {
    // The single argument must be a compose.lazy.ListScope; any other type throws ClassCastException before
    // anything is added.
    val lazyColumn = p1 as compose.lazy.ListScope
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "head",
        compose.runtime.ComposableLambdaAdapter(
            -439644545,
            TradingSectionContent(
              headState,
              1
            ),
            true,
        ),
    )
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "stats",
        compose.runtime.ComposableLambdaAdapter(
            1920766710,
            PaperStatsLambda(
              statsModel,
              3
            ),
            true,
        ),
    )
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "auto",
        compose.runtime.ComposableLambdaAdapter(
            1036030903,
            ComposeBlocks(
              autoState,
              autoMode
            ),
            true,
        ),
    )
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "curve",
        compose.runtime.ComposableLambdaAdapter(
            151295096,
            TradingSectionContent(
              curveState,
              2
            ),
            true,
        ),
    )
    // openTitle and histTitle use curveState rather than headState, with TradingSectionContent
    // variants 3 and 4.
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "openTitle",
        compose.runtime.ComposableLambdaAdapter(
            -733440711,
            TradingSectionContent(
              curveState,
              3
            ),
            true,
        ),
    )
    // The noOpen placeholder is added only when the list is empty. The items block that follows
    // then gets a count of zero and adds no rows.
    if ((curveState.value as PaperAccount).open.isEmpty()) {
      compose.lazy.ListScope.addItem(lazyColumn, "noOpen", NoOpenTradesContent)
    }
    val openPositions = (curveState.value as PaperAccount).open
    val openKeys = UiMappers(
      18
    )
    val openPositionsCount = openPositions.size
    // The same openPositions list is passed to the key lambda, the ItemTypeLambda and
    // PositionRow, so count and indices always refer to one list.
    lazyColumn.addItems(
        openPositionsCount,
        compose.lazy.ItemKeyFunction(
          20,
          openKeys,
          openPositions,
        ),
        ItemTypeLambda(
          2,
          openPositions,
        ),
        compose.runtime.ComposableLambdaAdapter(
            -632812321,
            PositionRow(
              openPositions,
              autoState,
              onClick,
              historyState
            ),
            true,
        ),
    )
    compose.lazy.ListScope.addItem(
        lazyColumn,
        "histTitle",
        compose.runtime.ComposableLambdaAdapter(
            -1618176518,
            TradingSectionContent(
              curveState,
              4
            ),
            true,
        ),
    )
    // The last 200 trades of the history are taken, and that list's size, not the
    // account's full history size, becomes the item count.
    val history = (curveState.value as PaperAccount).history.takeLast(200)
    val historyKeys = UiMappers(
      19
    )
    val historyCount = history.size
    // ListItemContent is built with caseIndex 1, so every element of this history list must be a
    // PaperTrade. dateFormat is shared by all rows for the exit-time text.
    lazyColumn.addItems(
        historyCount,
        compose.lazy.ItemKeyFunction(
          21,
          historyKeys,
          history,
        ),
        ItemTypeLambda(
          3,
          history,
        ),
        compose.runtime.ComposableLambdaAdapter(
            -632812321,
            ListItemContent(
              1,
              history,
              dateFormat
            ),
            true,
        ),
    )
    return Unit
  }
}
