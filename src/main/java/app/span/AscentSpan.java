/*
 * Draws a range of text at its own size, raised so that its baseline sits one full ascent above
 * the line's baseline, like a superscript. draw and getSize both size the text through
 * createTextPaint, so the measured width matches the drawn text.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.util.DensityUtils;

public class AscentSpan extends ReplacementSpan {
    public int textSize;

    public AscentSpan(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Works on a copy of the line's paint, so the changed size never affects the paint used for
     * the rest of the line.
     */
    public final TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(DensityUtils.dipToPx(HitFitApplication.getInstance(), textSize));
        return textPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom, @NonNull Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint paint2 = createTextPaint(paint);
        Paint.FontMetricsInt fmi = paint2.getFontMetricsInt();

        // For example, an ascent of -30 px with a baseline of 100 draws the text at y 70.
        canvas.drawText(charSequence.toString(), x, baseline - Math.abs(fmi.ascent), paint2);
    }

    /**
     * fm is not changed, so the line height still comes from the surrounding text.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint paint2 = createTextPaint(paint);
        return (int)paint2.measureText(charSequence.toString());
    }
}
