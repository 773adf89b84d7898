/*
 * Declares the drawable resources under `Res.drawable` as lazily built `DrawableResource` values,
 * one per XML file under the shared path prefix, and also provides a function that fills a
 * caller-supplied map with them, keyed by name. Each property builds its resource only on first
 * access and then reuses that instance. The id of each resource joins a "drawable:" prefix with
 * the property name, and its file path joins the prefix constant with "drawable/", the same name
 * and ".xml". The collector reads every property, so calling it builds all of them at once.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared path prefix placed in front of every file path in this file. For example, `add_24px`
 * resolves to "composeResources/pelrerex.dalvovio.generated.resources/drawable/add_24px.xml".
 * Changing this value moves the lookup location of every drawable here at once.
 */
private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

/**
 * The pattern repeats for each property. `by lazy` runs the block once, on first read, and caches
 * the result, so later reads return the same `DrawableResource`. The set holds a single
 * `ResourceItem` with an empty qualifier set, so this one file is the only variant and no
 * qualifier picks between files. The two `-1` arguments are the offset and size, and they mark no
 * byte range, so the whole file at the path is used.
 */
@ResourceContentHash(542823984)
internal val Res.drawable.add_24px: DrawableResource by lazy { DrawableResource("drawable:add_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/add_24px.xml", -1, -1),
    )) }

/**
 * The id string, the property name and the file stem must stay identical ("arrow_back_24px" in all
 * three places). The collector below also uses that name as its key, so a rename has to change all
 * four places together.
 */
@ResourceContentHash(885910024)
internal val Res.drawable.arrow_back_24px: DrawableResource by lazy { DrawableResource("drawable:arrow_back_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_back_24px.xml", -1, -1),
    )) }

@ResourceContentHash(888249711)
internal val Res.drawable.arrow_downward_24px: DrawableResource by lazy { DrawableResource("drawable:arrow_downward_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_downward_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1573349615)
internal val Res.drawable.arrow_forward_24px: DrawableResource by lazy { DrawableResource("drawable:arrow_forward_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_forward_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1588165739)
internal val Res.drawable.arrow_upward_24px: DrawableResource by lazy { DrawableResource("drawable:arrow_upward_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_upward_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1054493321)
internal val Res.drawable.cell_tower_24px: DrawableResource by lazy { DrawableResource("drawable:cell_tower_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/cell_tower_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-21932780)
internal val Res.drawable.check_24px: DrawableResource by lazy { DrawableResource("drawable:check_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_24px.xml", -1, -1),
    )) }

@ResourceContentHash(558324293)
internal val Res.drawable.check_circle_24px: DrawableResource by lazy { DrawableResource("drawable:check_circle_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_circle_24px.xml", -1, -1),
    )) }

@ResourceContentHash(672500989)
internal val Res.drawable.chevron_forward_24px: DrawableResource by lazy { DrawableResource("drawable:chevron_forward_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/chevron_forward_24px.xml", -1, -1),
    )) }

/**
 * Same layout as the entries above, with an empty qualifier set, so there is no locale- or
 * theme-specific alternative for this icon.
 */
@ResourceContentHash(-2067740669)
internal val Res.drawable.close_24px: DrawableResource by lazy { DrawableResource("drawable:close_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/close_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1894119016)
internal val Res.drawable.content_copy_24px: DrawableResource by lazy { DrawableResource("drawable:content_copy_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/content_copy_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1434418379)
internal val Res.drawable.delete_sweep_24px: DrawableResource by lazy { DrawableResource("drawable:delete_sweep_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/delete_sweep_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-983430545)
internal val Res.drawable.error_24px: DrawableResource by lazy { DrawableResource("drawable:error_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/error_24px.xml", -1, -1),
    )) }

@ResourceContentHash(768446388)
internal val Res.drawable.exclamation_24px: DrawableResource by lazy { DrawableResource("drawable:exclamation_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/exclamation_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1793405730)
internal val Res.drawable.favorite_24px: DrawableResource by lazy { DrawableResource("drawable:favorite_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/favorite_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-360640522)
internal val Res.drawable.feedback_24px: DrawableResource by lazy { DrawableResource("drawable:feedback_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/feedback_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1836589656)
internal val Res.drawable.folder_open_24px: DrawableResource by lazy { DrawableResource("drawable:folder_open_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_open_24px.xml", -1, -1),
    )) }

@ResourceContentHash(20918006)
internal val Res.drawable.heart_plus_24px: DrawableResource by lazy { DrawableResource("drawable:heart_plus_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/heart_plus_24px.xml", -1, -1),
    )) }

/**
 * Unlike its neighbours, this name has no "_24px" suffix, but it follows the same rule. The id is
 * "drawable:icon", the path ends in "drawable/icon.xml", and the collector key is "icon".
 */
@ResourceContentHash(567283410)
internal val Res.drawable.icon: DrawableResource by lazy { DrawableResource("drawable:icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon.xml", -1, -1),
    )) }

@ResourceContentHash(-1041955346)
internal val Res.drawable.info_24px: DrawableResource by lazy { DrawableResource("drawable:info_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/info_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1901226063)
internal val Res.drawable.input_24px: DrawableResource by lazy { DrawableResource("drawable:input_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/input_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1707525023)
internal val Res.drawable.more_horiz_24px: DrawableResource by lazy { DrawableResource("drawable:more_horiz_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/more_horiz_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1345048737)
internal val Res.drawable.more_vert_24px: DrawableResource by lazy { DrawableResource("drawable:more_vert_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/more_vert_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-1603552420)
internal val Res.drawable.network_node_24px: DrawableResource by lazy { DrawableResource("drawable:network_node_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/network_node_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1266167833)
internal val Res.drawable.open_in_new_24px: DrawableResource by lazy { DrawableResource("drawable:open_in_new_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/open_in_new_24px.xml", -1, -1),
    )) }

/**
 * The name begins with a letter followed by a digit and is still a valid identifier, so it needs
 * no backticks. The id and the path use it unchanged.
 */
@ResourceContentHash(-676167142)
internal val Res.drawable.p2p_24px: DrawableResource by lazy { DrawableResource("drawable:p2p_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/p2p_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1331927991)
internal val Res.drawable.pause_24px: DrawableResource by lazy { DrawableResource("drawable:pause_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/pause_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1770411063)
internal val Res.drawable.pending_24px: DrawableResource by lazy { DrawableResource("drawable:pending_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/pending_24px.xml", -1, -1),
    )) }

@ResourceContentHash(1578561064)
internal val Res.drawable.qr_code_scanner_24px: DrawableResource by lazy { DrawableResource("drawable:qr_code_scanner_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/qr_code_scanner_24px.xml", -1, -1),
    )) }

@ResourceContentHash(-818601473)
internal val Res.drawable.refresh_24px: DrawableResource by lazy { DrawableResource("drawable:refresh_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/refresh_24px.xml", -1, -1),
    )) }

/**
 * Last property in this file. Adding a drawable here also needs a matching `map.put` line in the
 * collector, or map lookups by name will not find it.
 */
@ResourceContentHash(-477749736)
internal val Res.drawable.settings_24px: DrawableResource by lazy { DrawableResource("drawable:settings_24px", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_24px.xml", -1, -1),
    )) }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading the property here triggers its lazy initializer, so after this function returns every
  // resource in this file has been built. Lookups by this key return the same cached instance as
  // direct property access.
  map.put("add_24px", Res.drawable.add_24px)
  map.put("arrow_back_24px", Res.drawable.arrow_back_24px)
  map.put("arrow_downward_24px", Res.drawable.arrow_downward_24px)
  map.put("arrow_forward_24px", Res.drawable.arrow_forward_24px)
  map.put("arrow_upward_24px", Res.drawable.arrow_upward_24px)
  map.put("cell_tower_24px", Res.drawable.cell_tower_24px)
  map.put("check_24px", Res.drawable.check_24px)
  map.put("check_circle_24px", Res.drawable.check_circle_24px)
  map.put("chevron_forward_24px", Res.drawable.chevron_forward_24px)
  map.put("close_24px", Res.drawable.close_24px)
  map.put("content_copy_24px", Res.drawable.content_copy_24px)
  map.put("delete_sweep_24px", Res.drawable.delete_sweep_24px)
  map.put("error_24px", Res.drawable.error_24px)
  map.put("exclamation_24px", Res.drawable.exclamation_24px)
  map.put("favorite_24px", Res.drawable.favorite_24px)
  map.put("feedback_24px", Res.drawable.feedback_24px)
  map.put("folder_open_24px", Res.drawable.folder_open_24px)
  map.put("heart_plus_24px", Res.drawable.heart_plus_24px)
  // The key is "icon", not "icon_24px", so code that looks up by name must use this exact string.
  map.put("icon", Res.drawable.icon)
  map.put("info_24px", Res.drawable.info_24px)
  map.put("input_24px", Res.drawable.input_24px)
  map.put("more_horiz_24px", Res.drawable.more_horiz_24px)
  map.put("more_vert_24px", Res.drawable.more_vert_24px)
  map.put("network_node_24px", Res.drawable.network_node_24px)
  map.put("open_in_new_24px", Res.drawable.open_in_new_24px)
  map.put("p2p_24px", Res.drawable.p2p_24px)
  map.put("pause_24px", Res.drawable.pause_24px)
  map.put("pending_24px", Res.drawable.pending_24px)
  map.put("qr_code_scanner_24px", Res.drawable.qr_code_scanner_24px)
  map.put("refresh_24px", Res.drawable.refresh_24px)
  // The keys in this function are all distinct, so the order of the `put` calls does not change
  // the result inside this file. Only keys already in the map from elsewhere are affected by
  // overwriting.
  map.put("settings_24px", Res.drawable.settings_24px)
}
