/*
 * The app graph under the name this package's screens import.
 */
package app.core

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
