/*
 * Measures how tall a TextView's text would be at a given width by building a StaticLayout from
 * the view's paint, spacing and padding settings and reading its height. On API 23 and later it
 * uses StaticLayout.Builder, which also copies break strategy, hyphenation, max lines and, from
 * API 26, justification. Older devices use the older StaticLayout constructor, which carries fewer
 * of the view's settings.
 */
package com.mm.module_weather2.util;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextHeightUtils {

    public static int measureTextHeight(TextView v, int width) {
        // The given width includes compound padding (padding plus any compound drawables), so both
        // sides are subtracted; e.g. 300 px with 16 px on each side lays the text out in 268 px.
        int measureWidth = width - v.getCompoundPaddingLeft() - v.getCompoundPaddingRight();
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= 23) {
            layout = buildStaticLayout(v, measureWidth);
        } else {
            layout = createStaticLayout(v, measureWidth);
        }
        return layout.getHeight();
    }

    private static StaticLayout createStaticLayout(TextView v, int maxWidth) {
        StaticLayout staticLayout = new StaticLayout(v.getText(), 0, v.getText().length(), v.getPaint(),
                maxWidth, Layout.Alignment.ALIGN_NORMAL,
                v.getLineSpacingMultiplier(), v.getLineSpacingExtra(),
                v.getIncludeFontPadding(),
                v.getEllipsize(), maxWidth);

        return staticLayout;
    }

    private static StaticLayout buildStaticLayout(TextView v, int maxWidth) {

        // getMaxLines returns -1 when no limit is set, and the ternary maps that to
        // Integer.MAX_VALUE so the builder does not cap the line count.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(v.getText(), 0, v.getText().length(), v.getPaint(), maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(v.getLineSpacingExtra(), v.getLineSpacingMultiplier())
                .setIncludePad(v.getIncludeFontPadding())
                .setBreakStrategy(v.getBreakStrategy())
                .setHyphenationFrequency(v.getHyphenationFrequency())
                .setMaxLines(v.getMaxLines() == -1 ? Integer.MAX_VALUE : v.getMaxLines());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(v.getJustificationMode());
        }
        // Ellipsizing is copied only when the view has an ellipsize mode and no key listener.
        if (v.getEllipsize() != null && v.getKeyListener() == null) {
            builder.setEllipsize(v.getEllipsize())
                    .setEllipsizedWidth(maxWidth);
        }
        return builder.build();
    }
}
