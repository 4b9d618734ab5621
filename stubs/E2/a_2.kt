/*
 * Stand-in for the User Messaging Platform SDK's error (R8 name E2.a_2; the SDK is not served): its
 * message (l).
 */
package E2

class a_2(@JvmField val l: String?)
