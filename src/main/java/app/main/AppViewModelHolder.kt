/*
 * The app graph under the name this package's screens import.
 */
package app.main

typealias AppViewModelHolder = viewmodel.AppViewModelHolder
