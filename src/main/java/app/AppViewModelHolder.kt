/*
 * The app graph under the name this package's screens import.
 */
package app

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
typealias AppContainer = viewmodel.AppViewModelHolder
