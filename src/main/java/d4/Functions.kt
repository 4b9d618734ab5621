/* R8 names of the Kotlin function types as the Kotlin callers read them (typealiases: the real types). */
package d4

typealias a_2 = () -> Any?
typealias c_2 = (Any?) -> Any?
typealias e_2 = (Any?, Any?) -> Any?
