/*
 * Keeps a process-wide count of paint screen openings, raised by onPaintOpened.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.ads;

/**
 * Counts the openings of the paint screen.
 */
public class InterstitialHelper {
    private static int paintOpenings;

    public static void onPaintOpened() {
        paintOpenings++;
    }
}
