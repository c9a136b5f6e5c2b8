/*
 * wrap gives a view a context themed by the materialThemeOverlay attribute, looked up through the
 * view's attributes, default style attribute and default style resource. When that theme is found
 * and is not already the context's theme, the context is wrapped in an appcompat
 * ContextThemeWrapper. Any android:theme or library theme attribute from the same attributes is
 * then forced on top. Each helper reads one TypedArray and recycles it.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {
    /**
     * The order matters: obtainAndroidThemeOverlayId reads index 0 as android:theme and index 1 as
     * the library's theme.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};

    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

    /**
     * Reads two attributes from one set: the first wins when non-zero, the second is the fallback,
     * and 0 means neither is set.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int resourceId = array.getResourceId(0, 0);
        int resourceId2 = array.getResourceId(1, 0);
        // The TypedArray is recycled only after both ids have been read, since it must not be used
        // after recycle.
        array.recycle();
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    /**
     * Also resolves through the default style attribute and style resource, so a value set in a
     * style is found; 0 means none.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // With defStyleAttr and defStyleRes both 0, only the attributes and the context's theme
        // are consulted.
        TypedArray array = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int resourceId = array.getResourceId(0, 0);
        array.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it is missing or already applied.
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int themeId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        // Skipping when the context already carries this theme id avoids wrapping it again in the
        // same theme.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeId;
        if (themeId == 0 || alreadyThemed) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeId);
        // Looked up on the original context and attributes, then applied with force so its values
        // override those of the wrapped theme.
        int overlayId = obtainAndroidThemeOverlayId(context, attributeSet);
        if (overlayId != 0) {
            themedContext.getTheme().applyStyle(overlayId, true);
        }
        return themedContext;
    }
}
