/*
 * Drives PaintActivity as a user reaches it from the grid: setup grants storage, opens the grid,
 * taps the first tile and starts the Paint intent that the tap recorded. The tests then read the
 * shown bitmap back from the ImageView to check the hint dialogs, the flood fill and its colour
 * swatches, the save-or-quit dialog on back, and loading from a content URI. Saved files are
 * counted in the app's external Pictures directory.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.controller.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.chroma.coloringbook.adultsprofessionals.App;
import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist.GridViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PaintActivityTest {
    PaintActivity paint;
    ImageView picture;

    /** From the grid: the first picture, tapped with storage granted. */
    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridViewActivity grid = App.openGrid();
        App.tap(grid, ((RecyclerView) grid.findViewById(R.id.stickers_list)).getChildAt(0));
        // Starting the recorded intent gives Paint the same pic_uri that a real tap would send.
        paint = (PaintActivity) App.start(shadowOf(grid).getNextStartedActivity());
        picture = paint.findViewById(R.id.paint_image);
    }

    Bitmap shown() {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    boolean shows(Dialog dialog, int text) {
        // App.withText gives a collection, empty when no view in the dialog shows the text, so
        // both conditions must hold.
        return dialog.isShowing() && !App.withText(dialog, paint.getString(text)).isEmpty();
    }

    @Test
    public void showsThePictureAndEachHintUntilItIsTicked() throws Exception {
        assertEquals(120, shown().getWidth());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(shows(hint, R.string.paintHint));
        App.click(hint, "OK");
        assertFalse(hint.isShowing());

        // open() runs again, giving a fresh grid and Paint in the same test, so the hint's
        // remembered choice has to outlive the first activity.
        open();
        hint = ShadowDialog.getLatestDialog();
        assertTrue(shows(hint, R.string.paintHint));
        ((CheckBox) hint.findViewById(R.id.checkbox_dontshow)).setChecked(true);
        App.click(hint, "OK");

        open();
        assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.paintHint2));
        // Both checks read the same latest dialog, so it is the second hint and not the first.
        assertFalse(shows(ShadowDialog.getLatestDialog(), R.string.paintHint));
    }

    @Test
    public void touchFillsTheRegionUpToItsEdge() {
        App.click(ShadowDialog.getLatestDialog(), "OK");
        // The corner colour is read before painting, so the check after the fill compares against
        // the picture's own background rather than a fixed white.
        int white = shown().getPixel(2, 2);
        // A tap with no point is expected to fill the region at (60, 60) red without choosing a
        // swatch, and to stop at its edge, leaving the corner's region untouched.
        App.tap(paint, picture);
        assertEquals(Color.RED, shown().getPixel(60, 60));
        assertEquals(white, shown().getPixel(2, 2));

        // The swatch row is the second child of the picture's parent; child 3 is expected to
        // select #2196F3.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picture.getParent()).getChildAt(1);
        swatches.getChildAt(3).performClick();
        // x = 2 at half height lands in the outer region, which turns blue while the red region
        // keeps its colour.
        App.tap(paint, picture, 2, picture.getHeight() / 2f);
        assertEquals(Color.parseColor("#2196F3"), shown().getPixel(2, 2));
        assertEquals(Color.RED, shown().getPixel(60, 60));
    }

    File[] saved() {
        // listFiles returns null when the directory does not exist, as before the first save, so
        // that case counts as no files.
        File[] files = paint.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void backSavesOrQuits() {
        App.click(ShadowDialog.getLatestDialog(), "OK");
        // A fill first, so that back has a change to ask about.
        App.tap(paint, picture);
        paint.onBackPressed();
        App.click(ShadowDialog.getLatestDialog(), paint.getString(R.string.quit));
        assertTrue(paint.isFinishing());
        assertEquals(0, saved().length);

        // paint is already finishing but still answers back, so the save branch is tested on the
        // same activity.
        paint.onBackPressed();
        App.click(ShadowDialog.getLatestDialog(), paint.getString(R.string.save));
        assertEquals(1, saved().length);
        // The saved file keeps the red fill at (60, 60).
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved()[0].getPath()).getPixel(60, 60));
    }

    @Test
    public void loadsAPickedPictureOrSaysItCannot() throws Exception {
        // Writes image2's bytes into a new MediaStore row, so pic_uri is a real content URI that
        // the resolver can open.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = paint.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = paint.getResources().openRawResource(R.drawable.image2);
             OutputStream out = paint.getContentResolver().openOutputStream(picked)) {
            in.transferTo(out);
        }
        PaintActivity fromPicker = (PaintActivity) App.start(new Intent(paint, PaintActivity.class).putExtra("pic_uri", picked.toString()));
        // A white pixel at (1, 1) shows that the picked picture was decoded and shown.
        assertEquals(paint.getResources().getColor(android.R.color.white, null),
                ((BitmapDrawable) ((ImageView) fromPicker.findViewById(R.id.paint_image)).getDrawable()).getBitmap().getPixel(1, 1));

        // Row 999 was never inserted, so opening it fails; the activity is expected to toast and
        // finish.
        PaintActivity unreadable = (PaintActivity) App.start(new Intent(paint, PaintActivity.class).putExtra("pic_uri", "content://media/external/images/media/999"));
        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
        assertTrue(unreadable.isFinishing());
    }
}
