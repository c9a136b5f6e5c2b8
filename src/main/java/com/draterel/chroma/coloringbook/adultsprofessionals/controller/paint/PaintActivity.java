/*
 * Loads the picture on the calling thread, copies it into a mutable ARGB_8888 bitmap and shows it.
 * Each touch-down is mapped from view to bitmap coordinates and flood-fills from there with the
 * current colour, which swatch clicks change through pickColor. That one bitmap is the shared
 * state: fill rewrites its pixels in place, and the back-press dialog's save button writes it out.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.controller.paint;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.base.KeyboardActivity;
import com.draterel.chroma.coloringbook.adultsprofessionals.helper.TipDialog;
import com.draterel.chroma.coloringbook.adultsprofessionals.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Paint screen: shows the picture named by the "pic_uri" extra (drawable:// from the grid,
 * content:// from the picker) and fills the touched region with the colour of the chosen swatch.
 */
public class PaintActivity extends KeyboardActivity {
    ImageView imageView;
    Bitmap bitmap;
    TipDialog tipDialog;
    /**
     * The first swatch's colour until another is picked.
     */
    int color = Color.RED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);
        imageView = findViewById(R.id.paint_image);
        Bitmap picture = ImageLoader.getInstance().loadImageSync(getIntent().getStringExtra("pic_uri"));
        if (picture == null) {
            Toast.makeText(this, "Failed to load image", Toast.LENGTH_SHORT).show();
            // Returns right after finishing, so no touch listener or dialog is set up for a
            // picture that never loaded.
            finish();
            return;
        }
        // The copy is needed because setPixels only works on a mutable bitmap. ARGB_8888 stores
        // each pixel as one int, which fill compares exactly.
        bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event fills. Returning true for every event consumes the whole
                // gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // From the view's coordinates to the bitmap's.
                    float[] point = {event.getX(), event.getY()};
                    Matrix inverse = new Matrix();
                    imageView.getImageMatrix().invert(inverse);
                    // For an image shown at scale 2 with no offset, a touch at (100, 40) maps to
                    // pixel (50, 20).
                    inverse.mapPoints(point);
                    // The cast truncates toward zero, so a point at -0.5 becomes column 0 and
                    // still passes the bounds check.
                    fill((int) point[0], (int) point[1]);
                }
                return true;
            }
        });
        tipDialog = new TipDialog(this);
        tipDialog.showPaintHints();
    }

    /**
     * A swatch's onClick: its background is the colour.
     */
    public void pickColor(View swatch) {
        // The swatch's background must be a ColorDrawable, or this cast fails.
        color = ((ColorDrawable) swatch.getBackground()).getColor();
    }

    /**
     * Flood fill: the pixels connected to (x, y) that have its colour take the chosen colour.
     */
    void fill(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        // The array holds the pixels row by row with stride width. With width 100, the pixel (3,
        // 2) is at index 203.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int start = y * width + x;
        int target = pixels[start];
        // Without this return, every recoloured pixel would still equal target and would be queued
        // again forever.
        if (target == color) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        // Each pixel is recoloured as it is queued, so no pixel enters the queue twice.
        pixels[start] = color;
        queue.add(start);
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // Left and right are -1 at a row's edge, so that with width 100, pixel 200 doesn't
            // reach 199 at the end of the row above. Up and down fall outside the array on the top
            // and bottom rows and are dropped by the check below.
            int[] neighbours = {p % width > 0 ? p - 1 : -1, p % width < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : neighbours) {
                // Only an exact colour match spreads, so edge pixels of a slightly different value
                // stop the fill.
                if (n >= 0 && n < pixels.length && pixels[n] == target) {
                    pixels[n] = color;
                    queue.add(n);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        imageView.invalidate();
    }

    /**
     * Save writes the picture as a PNG into the app's pictures folder; either answer closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only through the finish in either dialog
        // button.
        tipDialog.showSaveQuitDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "painting_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // A failed write is only logged, and the screen still finishes.
                    Logger.log(e.toString());
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
