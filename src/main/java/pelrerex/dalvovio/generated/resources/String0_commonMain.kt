/*
 * Declares six string resources as lazily created extension properties on Res.string, each backed
 * by one ResourceItem that names a byte range in a shared strings file. A collector registers them
 * by key. The offset and length pairs follow each other, each starting one byte past the previous
 * end: 10+41 ends before 51, so the next starts at 52.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

@delegate:ResourceContentHash(hash = 57775237)
@OptIn(InternalResourceApi::class)
internal val Res.string.connections_label: StringResource by lazy {
      // The ID carries the string: prefix, and the second argument repeats the bare name.
      StringResource("string:connections_label", "connections_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 41),
      ))
    }

@delegate:ResourceContentHash(hash = -1690890549)
@OptIn(InternalResourceApi::class)
internal val Res.string.copy_button_description: StringResource by lazy {
      StringResource("string:copy_button_description", "copy_button_description", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52, 39),
      ))
    }

@delegate:ResourceContentHash(hash = -977953006)
@OptIn(InternalResourceApi::class)
internal val Res.string.home_relay_label: StringResource by lazy {
      StringResource("string:home_relay_label", "home_relay_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92, 40),
      ))
    }

@delegate:ResourceContentHash(hash = 1766250363)
@OptIn(InternalResourceApi::class)
internal val Res.string.node_id_label: StringResource by lazy {
      // Offset 133 follows the previous range: 92+40 is 132, plus one.
      StringResource("string:node_id_label", "node_id_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 133, 33),
      ))
    }

@delegate:ResourceContentHash(hash = -1560536744)
@OptIn(InternalResourceApi::class)
internal val Res.string.received_label: StringResource by lazy {
      StringResource("string:received_label", "received_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 167, 34),
      ))
    }

@delegate:ResourceContentHash(hash = 1813736665)
@OptIn(InternalResourceApi::class)
internal val Res.string.sent_label: StringResource by lazy {
      // Offset 202 with length 26 covers bytes 202 to 227, the last range listed for this file.
      StringResource("string:sent_label", "sent_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 202, 26),
      ))
    }

/**
 * This runs when Res.allStringResources is first read, and it fills the map that property returns.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Keys are added in the same order as the declarations; a repeated key would replace the earlier
  // entry.
  map.put("connections_label", Res.string.connections_label)
  map.put("copy_button_description", Res.string.copy_button_description)
  map.put("home_relay_label", Res.string.home_relay_label)
  map.put("node_id_label", Res.string.node_id_label)
  map.put("received_label", Res.string.received_label)
  map.put("sent_label", Res.string.sent_label)
}
