package app.consent.ui;

/**
 * Mapping of style resource IDs.
 */
public final class StyleIds {
  /**
   * Style resource ID. It must name an existing style resource.
   */
  public static final int dialogTheme = 2131821178;
}
