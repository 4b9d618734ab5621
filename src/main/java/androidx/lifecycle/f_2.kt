/*
 * R8 names of androidx.lifecycle's DefaultLifecycleObserver and LifecycleOwner as the app's
 * observer reads them. f_2 is a real DefaultLifecycleObserver that hands each callback on to the
 * R8-named method: onCreate b, onResume c, onPause f, onStop j, onDestroy k, onStart m.
 */
package androidx.lifecycle

typealias x_2 = LifecycleOwner

interface f_2 : DefaultLifecycleObserver {
    fun b(owner: x_2) {}
    fun c(owner: x_2) {}
    fun f(owner: x_2) {}
    fun j(owner: x_2) {}
    fun k(owner: x_2) {}
    fun m(owner: x_2) {}

    override fun onCreate(owner: LifecycleOwner) = b(owner)
    override fun onResume(owner: LifecycleOwner) = c(owner)
    override fun onPause(owner: LifecycleOwner) = f(owner)
    override fun onStop(owner: LifecycleOwner) = j(owner)
    override fun onDestroy(owner: LifecycleOwner) = k(owner)
    override fun onStart(owner: LifecycleOwner) = m(owner)
}
