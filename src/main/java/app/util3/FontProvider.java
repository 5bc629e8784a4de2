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

  public boolean isLanguageAllowed(Context context) {
    String language = context.getResources().getConfiguration().locale.getLanguage();
    return !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""))
        && !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""))
        && !language.equals(StringDecoder.decode("", "")) && !language.equals(StringDecoder.decode("", ""));
  }
}
