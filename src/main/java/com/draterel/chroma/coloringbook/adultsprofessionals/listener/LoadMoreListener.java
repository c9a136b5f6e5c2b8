/*
 * A single no-argument callback; what loading more does is up to the implementer.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.listener;

/**
 * Called by StickerAdapter once the list has been scrolled to its end.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
