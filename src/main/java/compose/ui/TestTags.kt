/*
 * Modifier.testTag of the compiled form (TestTags.testTag), handing on to compose-ui.
 */
package compose.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object TestTags {
    @JvmStatic
    fun testTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
