/*
 * Declares an empty final class marked synthetic, holding no fields or methods.
 */
package app.promo;

public final /* synthetic */ class PromoOverlay$1$$ExternalSyntheticApiModelOutline1 {
}
