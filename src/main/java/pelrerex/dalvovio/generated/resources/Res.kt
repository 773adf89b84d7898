/*
 * Acts as the root for resource accessors: the nested objects serve as receivers for extension
 * properties. The two functions resolve a relative path under the package's resource prefix.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  /**
   * The path is added directly after the trailing slash, so it must be relative, as in
   * font/InterVariable.ttf.
   */
  @OptIn(ExperimentalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/pelrerex.dalvovio.generated.resources/" + path)

  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/pelrerex.dalvovio.generated.resources/" + path)
}
