/* The store whose keys chart.MissingKeyFilter tests (identification probable: lifecycle's ViewModelStore, keys() = its keys). */
package app.ui

typealias CacheStore = androidx.lifecycle.ViewModelStore
