/*
 * The key function of items(list, key) in the compiled form: index -> key(list[index]).
 */
package compose.lazy

class ItemKeyFunction(val kind: Int, val key: Any, val list: List<*>) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (key as (Any?) -> Any).invoke(list[index])
}
