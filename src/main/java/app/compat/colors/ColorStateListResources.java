/*
 * Resolves a color resource id into a ColorStateList. On API 23 and later it uses the framework
 * lookup; below that it uses a per-Context cache backed by AppCompat's XML inflater.
 * getColorStateList tries getCachedColorList first, then inflateColorStateList, which skips plain
 * color values through isColorResource. A successful result is stored with cacheColorList;
 * otherwise ContextCompat resolves the id. Entries are keyed by Context in a WeakHashMap and by
 * resource id in a SparseArray, each tagged with the Configuration current when stored, and every
 * cache read and write holds cacheLock.
 */
package app.compat.colors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListResources
{
    /**
     * One TypedValue per thread, created lazily by getTypedValue and reused by each
     * isColorResource call so lookups don't allocate.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a Context be collected once nothing else holds it, and its cached lists go
     * with it.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListResources.CachedColorList>> colorCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();


    private static void cacheColorList(Context context, int resId, ColorStateList colorList)
    {
        synchronized (cacheLock)
        {
            SparseArray<ColorStateListResources.CachedColorList> contextCache = ColorStateListResources.colorCache.get(context);

            if (contextCache == null)
            {
                contextCache = new SparseArray<>();
                ColorStateListResources.colorCache.put(context, contextCache);
            }

            // SparseArray.append replaces an existing entry for resId just as put would. The
            // current Configuration is stored so getCachedColorList can reject the entry after a
            // configuration change.
            contextCache.append(resId, new ColorStateListResources.CachedColorList(colorList, context.getResources().getConfiguration()));
        }
    }


    private static ColorStateList getCachedColorList(Context context, int resId)
    {
        synchronized (cacheLock)
        {
            SparseArray<ColorStateListResources.CachedColorList> entries = ColorStateListResources.colorCache.get(context);

            if (entries != null && entries.size() > 0)
            {
                ColorStateListResources.CachedColorList entry = entries.get(resId);

                if (entry != null)
                {
                    // An entry recorded under a configuration that no longer equals the current
                    // one is removed, and null is returned so the caller inflates it again.
                    if (entry.configuration.equals(context.getResources().getConfiguration()))
                    {
                        return entry.colors;
                    }

                    entries.remove(resId);
                }
            }

            return null;
        }
    }


    public static ColorStateList getColorStateList(Context context, int resId)
    {
        // From API 23 the framework resolves themed color lists itself, so the cache is bypassed
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return context.getColorStateList(resId);
        }
        else
        {
            ColorStateList csl = getCachedColorList(context, resId);

            if (csl != null)
            {
                return csl;
            }
            else
            {
                ColorStateList colorStateList = inflateColorStateList(context, resId);

                if (colorStateList != null)
                {
                    cacheColorList(context, resId, colorStateList);

                    return colorStateList;
                }
                else
                {
                    // Reached for plain color values or failed inflation; these results are not
                    // cached.
                    return ContextCompat.getColorStateList(context, resId);
                }
            }
        }
    }


    public static Drawable getDrawable(Context context, int resId)
    {
        return AppCompatResources.getDrawable(context, resId);
    }


    private static TypedValue getTypedValue()
    {
        TypedValue typedValue = typedValueCache.get();

        if (typedValue == null)
        {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }

        return typedValue;
    }


    private static ColorStateList inflateColorStateList(Context context, int resId)
    {
        // A plain color value has no XML to parse, so null sends it to the ContextCompat fallback
        // in getColorStateList.
        if (isColorResource(context, resId))
        {
            return null;
        }
        else
        {
            Resources r = context.getResources();
            XmlResourceParser parser = r.getXml(resId);

            try
            {
                // Inflating against the context's theme lets theme attribute references inside the
                // XML resolve.
                return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
            }
            catch (Exception e)
            {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            }
        }
    }


    // Plain color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) are not XML color lists
    private static boolean isColorResource(Context context, int resId)
    {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // resolveRefs is true, so an id that aliases a color value is still recognised as a color.
        r.getValue(resId, value, true);
        return value.type >= 28 && value.type <= 31;
    }


    /**
     * Pairs an inflated list with the Configuration it was built under.
     */
    private static class CachedColorList
    {
        final ColorStateList colors;
        final Configuration configuration;


        CachedColorList(ColorStateList colors, Configuration config)
        {
            this.colors = colors;
            this.configuration = config;
        }
    }
}
