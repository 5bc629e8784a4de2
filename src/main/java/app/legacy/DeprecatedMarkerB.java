/*
 * Empty interface with no members; marked deprecated, so uses draw warnings.
 */
package app.legacy;

@Deprecated
public interface DeprecatedMarkerB {
}
