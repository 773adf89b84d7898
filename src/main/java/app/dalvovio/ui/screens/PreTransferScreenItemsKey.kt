/*
 * Turns an item-based key lambda into an index lookup, and an index out of range throws.
 */
package app.dalvovio.ui.screens

class PreTransferScreenItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
