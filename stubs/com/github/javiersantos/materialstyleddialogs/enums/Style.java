// Replacement for the styled-dialog library, which is not served: the header style that the app uses.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    /**
     * The library's enum also has HEADER_WITH_ICON.
     */
    HEADER_WITH_TITLE
}
