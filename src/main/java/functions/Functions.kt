/* Renamed Kotlin function types as the Kotlin callers read them (typealiases: the real types). */
package functions

typealias ClickAction = () -> Any?
typealias Callback1 = (Any?) -> Any?
typealias ComposableLambda = (Any?, Any?) -> Any?
