/*
 * Declares three font resources as lazily created extension properties on Res.font, each pointing
 * at one TTF file under the shared resource prefix. A collector function registers them by name.
 * The collector reads each property, so one call creates all three FontResource objects.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is the same prefix that Res.readBytes and Res.getUri prepend, so font paths resolve under
 * the same root.
 */
private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

@delegate:ResourceContentHash(hash = -799131287)
@OptIn(InternalResourceApi::class)
internal val Res.font.InterVariable: FontResource by lazy {
      // An empty qualifier set means this is the only variant, with no locale or density
      // conditions.
      FontResource("font:InterVariable", setOf(
        ResourceItem(setOf(), "${MD}font/InterVariable.ttf", -1, -1),
      ))
    }

@delegate:ResourceContentHash(hash = 12823244)
@OptIn(InternalResourceApi::class)
internal val Res.font.InterVariable_Italic: FontResource by lazy {
      FontResource("font:InterVariable_Italic", setOf(
        ResourceItem(setOf(), "${MD}font/InterVariable-Italic.ttf", -1, -1),
      ))
    }

@delegate:ResourceContentHash(hash = 692990786)
@OptIn(InternalResourceApi::class)
internal val Res.font.REM_Variable: FontResource by lazy {
      FontResource("font:REM_Variable", setOf(
        ResourceItem(setOf(), "${MD}font/REM-Variable.ttf", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Map keys keep the underscore names, so the key InterVariable_Italic points to the file
  // InterVariable-Italic.ttf.
  map.put("InterVariable", Res.font.InterVariable)
  map.put("InterVariable_Italic", Res.font.InterVariable_Italic)
  map.put("REM_Variable", Res.font.REM_Variable)
}
