/*
 * Renders the activity that App.launch returns into an ARGB bitmap the size of its decor view, and
 * saves it as a lossless PNG named after the activity's class.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test (pom.xml leaves it out of the test run): `mvn -q test -Dtest=StartApp`
 * starts the app under Robolectric, the Android host here, and writes a PNG of its window under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = App.launch();
        View window = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException on a zero width or height, so the window
        // must already be laid out when launch returns.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument, so 100 only fills the slot.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's window: " + file);
    }
}
