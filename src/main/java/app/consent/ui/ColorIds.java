package app.consent.ui;

/**
 * Mapping of color resource IDs.
 */
public final class ColorIds {
  /**
   * Passed to ContextCompat.getColor, so it must name an existing color resource.
   */
  public static final int primaryTextColor = 2131099908;
}
