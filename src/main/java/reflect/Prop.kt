/* Prop: a Kotlin property reference (KProperty), as the semantics setters of app/ui3 name it. */
package reflect

import kotlin.reflect.KProperty

class Prop(@JvmField val property: KProperty<*>)
