/*
 * The key function of items(list, key) in the compiled form (R8 name p.t_2): index -> key(list[index]).
 */
package p

class t_2(val kind: Int, val key: Any, val list: List<*>) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (key as (Any?) -> Any).invoke(list[index])
}
