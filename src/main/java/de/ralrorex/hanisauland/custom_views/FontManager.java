/*
 * Loads typefaces from app assets and applies them to text views named by a font attribute,
 * caching each load by name in one shared instance. init must run before getInstance returns
 * anything but null. setFont looks the font up through that shared instance rather than through
 * the object it is called on.
 */
package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import de.ralrorex.hanisauland.R;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private Map<String, Typeface> fonts;
    private AssetManager mgr;

    private static FontManager instance;

    private FontManager(AssetManager mgr) {
        this.mgr = mgr;
        fonts = new HashMap<>();
    }

    public static void init(AssetManager mgr) {
        instance = new FontManager(mgr);
    }

    public static FontManager getInstance() {
        return instance;
    }

    protected void setFont(Context context, AttributeSet attrs, TextView textView) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextFont);

        if (styledAttributes != null) {
            // The first attribute of the TextFont styleable is read as an asset file name; a
            // missing or empty value leaves the view's typeface unchanged.
            String fontName = styledAttributes.getString(0);
            if (fontName != null && !fontName.equals("")) {
                FontManager fontManager = FontManager.getInstance();
                Typeface typeface = fontManager.getFont(fontName);
                int style = Typeface.NORMAL;
                if (textView.getTypeface() != null)
                    style = textView.getTypeface().getStyle();
                if (typeface != null) {
                    textView.setTypeface(typeface, style);
                } else {
                    Log.d("Hanisauland Button", String.format("Could not create a font from asset: %s", fontName));
                }
            }
            styledAttributes.recycle();
        }
    }

    protected Typeface getFont(String fontName) {
        Typeface typeface = null;
        if (fonts.containsKey(fontName)) {
            typeface = fonts.get(fontName);
        } else {
            // The result is cached under the requested name. The retry with a suffix runs only
            // when this load found no asset.
            try {
                typeface = Typeface.createFromAsset(mgr, fontName);
            } catch (RuntimeException e) {
                typeface = null;
            }
            fonts.put(fontName, typeface);
            if (typeface == null) {
                String fixedFontName = fixAssetFilename(fontName);
                // For a name like "Comic" the retry loads "Comic.ttf" and caches it under both
                // names; this call is not inside the try, so a failure here reaches the caller and
                // the null stored above stays cached.
                typeface = Typeface.createFromAsset(mgr, fixedFontName);
                fonts.put(fontName, typeface);
                fonts.put(fixedFontName, typeface);
            }
        }
        return typeface;
    }

    private String fixAssetFilename(String fontName) {
        // Null, empty, .ttf and .ttc names come back unchanged.
        if (fontName != null &&
                !fontName.equals("") &&
                !fontName.endsWith(".ttf") &&
                !fontName.endsWith(".ttc")) {

            fontName = String.format("%s.ttf", fontName);
        }
        return fontName;
    }
}
