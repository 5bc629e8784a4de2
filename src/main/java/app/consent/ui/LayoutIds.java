package app.consent.ui;

/**
 * Mapping of layout resource IDs.
 */
public final class LayoutIds {
  public static final int layoutDefault = 2131493152;
  /**
   * Used only for RTL locales when the app lacks RTL support.
   */
  public static final int layoutAlternate = 2131493153;
}
