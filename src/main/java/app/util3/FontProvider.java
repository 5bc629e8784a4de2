package app.util3;

import android.content.Context;
import android.graphics.Typeface;

import app.listener2.StringDecoder;

public class FontProvider {
  private static FontProvider instance;

  public static FontProvider getInstance() {
    synchronized(FontProvider.class) {
      if (instance == null) {
        instance = new FontProvider();
      }
      return instance;
    }
  }

  private Typeface typeface;

  private FontProvider() {}

  public Typeface getTypeface(android.content.Context context) {
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
    }
    return typeface;
  }

  /**
   * Typeface for an explore text style. Family 0 and 1 mean the system font; any higher family is
   * the app's own font once getTypeface(Context) has loaded it, bold from weight 700. Otherwise
   * Typeface.DEFAULT, which callers leave unapplied.
   */
  public Typeface getTypeface(int fontFamily, int fontWeight) {
    if (fontFamily <= 1 || typeface == null) {
      return Typeface.DEFAULT;
    }
    return Typeface.create(typeface, fontWeight >= 700 ? Typeface.BOLD : Typeface.NORMAL);
  }

  public boolean isLanguageAllowed(Context context) {
    String language = context.getResources().getConfiguration().locale.getLanguage();
    return !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""))
        && !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""))
        && !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""));
  }
}
