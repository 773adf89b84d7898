/*
 * Builds maps from resource name to resource for drawables, strings, string arrays, plurals and
 * fonts, and exposes them as read-only properties on Res. Each map is created on first read, and a
 * collector function fills it at that moment.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
private val drawableResources by lazy {
    mutableMapOf<String, DrawableResource>().apply {
        _collectCommonMainDrawable0Resources(this)
    }
}

@OptIn(InternalResourceApi::class)
private val stringResources by lazy {
    mutableMapOf<String, StringResource>().apply {
        _collectCommonMainString0Resources(this)
    }
}

/**
 * No collector runs for string arrays or plurals, so both of these maps stay empty.
 */
private val stringArrayResources by lazy {
    mutableMapOf<String, StringArrayResource>().apply {
    }
}

private val pluralStringResources by lazy {
    mutableMapOf<String, PluralStringResource>().apply {
    }
}

@OptIn(InternalResourceApi::class)
private val fontResources by lazy {
    mutableMapOf<String, FontResource>().apply {
        _collectCommonMainFont0Resources(this)
    }
}

/**
 * The declared type is the read-only Map, so callers get no mutating methods; the first read of
 * any of these properties runs its collector.
 */
val Res.allDrawableResources: Map<String, DrawableResource> get() = drawableResources

val Res.allStringResources: Map<String, StringResource> get() = stringResources

val Res.allStringArrayResources: Map<String, StringArrayResource> get() = stringArrayResources

val Res.allPluralStringResources: Map<String, PluralStringResource> get() = pluralStringResources

val Res.allFontResources: Map<String, FontResource> get() = fontResources
