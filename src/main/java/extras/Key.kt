/* R8 name of lifecycle's CreationExtras.Key as the viewmodel package's extras read it (typealias: the real type). */
package extras

typealias Key<T> = androidx.lifecycle.viewmodel.CreationExtras.Key<T>
