/*
 * The app graph under the name this package's screens import.
 */
package A0

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
