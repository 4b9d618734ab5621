/*
 * The app graph under the name this package's screens import.
 */
package core

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
typealias AppContainer = viewmodel.AppViewModelHolder
