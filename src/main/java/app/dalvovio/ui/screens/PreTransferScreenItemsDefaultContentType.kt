/*
 * Supplies one shared content-type function for list items that returns null whatever item it is
 * given.
 */
package app.dalvovio.ui.screens

// Default content type for list items: none.
object PreTransferScreenItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * The item is ignored, so one shared object serves every list.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
