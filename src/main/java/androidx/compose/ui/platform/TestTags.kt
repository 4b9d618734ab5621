/*
 * Modifier.testTag under the compiled form's R8 name (a_2.a), handing on to compose-ui.
 */
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic
    fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
