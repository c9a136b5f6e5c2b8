/*
 * Tests MaterialThemeOverlay.wrap from inside its own package: with no style it hands back the
 * same context, with the coloured bottom bar style it wraps once in that style's overlay, and a
 * view's android:theme attribute is applied over the overlay.
 */
package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.draterel.chroma.coloringbook.adultsprofessionals.App;
import com.draterel.chroma.coloringbook.adultsprofessionals.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialThemeOverlayTest {
    static final int COLORED_BAR = R.style.Widget_MaterialComponents_BottomAppBar_Colored;

    @Test
    public void wrapsInTheOverlayOnce() throws Exception {
        Context base = App.launch();
        // Zero style resources means no overlay, so the base context itself comes back.
        assertSame(base, MaterialThemeOverlay.wrap(base, null, 0, 0));

        Context themed = MaterialThemeOverlay.wrap(base, null, 0, COLORED_BAR);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary, ((ContextThemeWrapper) themed).getThemeResId());
        // Wrapping an already wrapped context with the same style returns that context instead of
        // nesting a second overlay.
        assertSame(themed, MaterialThemeOverlay.wrap(themed, null, 0, COLORED_BAR));
    }

    @Test
    public void appliesTheViewsThemeOnTop() throws Exception {
        // The attribute set carries android:theme, as a view's XML would.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.theme, "@style/Theme.MaterialComponents").build();
        Context themed = MaterialThemeOverlay.wrap(App.launch(), attrs, 0, COLORED_BAR);
        TypedValue primary = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // colorPrimary resolves from the view's theme rather than the overlay, since that theme
        // goes on top.
        assertEquals(0xFFBA86FC, primary.data);
    }
}
