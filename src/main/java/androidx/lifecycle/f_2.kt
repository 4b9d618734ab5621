/*
 * R8 name of androidx.lifecycle's DefaultLifecycleObserver as the app's observer reads it: f_2 is
 * a real DefaultLifecycleObserver that hands each callback on to the R8-named method: onCreate b,
 * onResume c, onPause f, onStop j, onDestroy k, onStart m.
 */
package androidx.lifecycle

interface f_2 : DefaultLifecycleObserver {
    fun b(owner: LifecycleOwner) {}
    fun c(owner: LifecycleOwner) {}
    fun f(owner: LifecycleOwner) {}
    fun j(owner: LifecycleOwner) {}
    fun k(owner: LifecycleOwner) {}
    fun m(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) = b(owner)
    override fun onResume(owner: LifecycleOwner) = c(owner)
    override fun onPause(owner: LifecycleOwner) = f(owner)
    override fun onStop(owner: LifecycleOwner) = j(owner)
    override fun onDestroy(owner: LifecycleOwner) = k(owner)
    override fun onStart(owner: LifecycleOwner) = m(owner)
}
