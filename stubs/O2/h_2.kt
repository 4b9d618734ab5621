/*
 * Stand-in for the User Messaging Platform SDK's listener for a consent form that failed to load and be
 * cached (R8 name O2.h_2; the SDK is not served). ConsentAppSetAdapter implements it.
 */
package O2

interface h_2 {
    fun g(error: E2.a_2)
}
