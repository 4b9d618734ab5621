/*
 * The future types of ComposeHelpers' abstract atomic operations: concurrent-futures'
 * AbstractResolvableFuture and its Listener and Waiter nodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package app.futures

import androidx.concurrent.futures.AbstractResolvableFuture

typealias BaseFuture = AbstractResolvableFuture<*>
typealias Listener = AbstractResolvableFuture.Listener
typealias Waiter = AbstractResolvableFuture.Waiter
