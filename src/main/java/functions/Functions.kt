/*
 * Renamed Kotlin function types as the callers read them: where Java callers (app/ui3) name them,
 * interfaces extending the real types.
 */
package functions

interface ClickAction : () -> Any?
interface Callback1 : (Any?) -> Any?
