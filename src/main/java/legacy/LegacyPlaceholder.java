/*
 * Declares an empty, final, deprecated class with no members.
 */
package legacy;

@Deprecated
public final class LegacyPlaceholder
{
}
