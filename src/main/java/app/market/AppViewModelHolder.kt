/*
 * The app graph under the name this package's screens import.
 */
package app.market

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
