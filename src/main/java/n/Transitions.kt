/*
 * animation types under the compiled form's R8 names (package n): AnimatedContentTransitionScope
 * (o_2), AnimatedContentScope (j_2) and ContentTransform (w_2).
 */
package n

typealias o_2<S> = androidx.compose.animation.AnimatedContentTransitionScope<S>
typealias j_2 = androidx.compose.animation.AnimatedContentScope
typealias w_2 = androidx.compose.animation.ContentTransform
