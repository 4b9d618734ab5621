/*
 * The engine log as the Logs screen reads it: its lines, oldest first (MessageBuffer implements it).
 */
package logs

import app.market2.LogLine
import kotlinx.coroutines.flow.StateFlow

interface LogStore {
    val lines: StateFlow<List<LogLine>>
}
