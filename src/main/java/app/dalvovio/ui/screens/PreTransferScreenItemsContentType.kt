/*
 * Turns an item-based contentType lambda into one that takes a list index.
 */
package app.dalvovio.ui.screens

class PreTransferScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
