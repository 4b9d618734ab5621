/* The lock object of ResourceHolder (lifecycle's SynchronizedObject, which on the JVM is a plain Object monitor). */
package app.state2

class CloseTracker
