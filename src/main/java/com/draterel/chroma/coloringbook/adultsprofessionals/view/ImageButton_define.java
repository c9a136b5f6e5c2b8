/*
 * An AppCompatButton with only the two-argument constructor, so it can be inflated from a layout
 * but not built in code from a Context alone.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The grid's toolbar buttons (back, open, import); each shows its word, as the layout gives it.
 */
public class ImageButton_define extends AppCompatButton {

    public ImageButton_define(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
