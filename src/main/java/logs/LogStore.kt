/*
 * The engine log as the Logs screen reads it: its lines, oldest first (MessageBuffer implements it).
 */
package logs

import kotlinx.coroutines.flow.StateFlow
import model.LogEntry

interface LogStore {
    val lines: StateFlow<List<LogEntry>>
}
