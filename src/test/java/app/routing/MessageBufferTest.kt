/*
 * The engine log: once full, it keeps its newest 600 lines.
 */
package app.routing

import app.market2.LogLevel
import app.market2.LogLine
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageBufferTest {
    /**
     * The cast reads the buffer's state as a list of log lines, so the test can check how many
     * were kept and in what order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lines(log: MessageBuffer) = (log.state as StateFlow<List<LogLine>>).value

    @Test
    fun keepsTheNewest600Lines() {
        val log = MessageBuffer()
        for (i in 1..650) log.append(LogLevel.INFO, "line $i")
        val lines = lines(log)
        assertEquals(600, lines.size)
        assertEquals("line 51", lines.first().text)
        assertEquals("line 650", lines.last().text)
    }
}
