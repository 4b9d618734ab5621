/* The owner that ComposeHelpers.findOwnerInHierarchy reads from the view_tree_lifecycle_owner tag: a LifecycleOwner. */
package app.owners

typealias ViewTreeOwner = androidx.lifecycle.LifecycleOwner
