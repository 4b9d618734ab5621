/* l.B_2 is the compiled name of androidx.collection's MutableObjectFloatMap (the NavHost's z-indices by entry id). */
package l

typealias B_2 = androidx.collection.MutableObjectFloatMap<Any?>
