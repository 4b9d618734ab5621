/*
 * ComposableContent: a composable lambda as the compiled text-field code holds it, and composableContent its
 * remembered form (the runtime's composableLambda, the body of rememberComposableLambda).
 */
package app.feed.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

typealias ComposableContent = (Composer, Int) -> Any?

fun composableContent(key: Int, block: Any, composer: Composer): ComposableContent = composableLambda(composer, key, true, block)
