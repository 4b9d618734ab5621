/*
 * The app graph under the name this package's screens import.
 */
package app.ui

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
