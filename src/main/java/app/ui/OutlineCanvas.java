/*
 * A Canvas over a bitmap that draws a path or text in the given paint. For pure black or pure
 * white, it draws the shape again as a 1 px stroke in the other of the two colours. Other colours
 * are drawn once with no outline.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class OutlineCanvas extends Canvas {

    public OutlineCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Helper function to draw a default path with white or black "outline"
     */
    public final void drawOutlinedPath (Path path, Paint paint) {
        this.drawPath(path, paint);
        if (paint.getColor() == Color.BLACK) {
            this.drawPath(path, OutlineCanvas.strokePaint(paint, Color.WHITE));
        }
        if (paint.getColor() == Color.WHITE) {
            this.drawPath(path, OutlineCanvas.strokePaint(paint, Color.BLACK));
        }
    }

    public final void drawOutlinedText (String sText, float ex, float why, Paint paint) {
        this.drawText(sText, ex, why, paint);
        if (paint.getColor() == Color.BLACK) {
            this.drawText(sText, ex, why, OutlineCanvas.strokePaint(paint, Color.WHITE));
        }
        if (paint.getColor() == Color.WHITE) {
            this.drawText(sText, ex, why, OutlineCanvas.strokePaint(paint, Color.BLACK));
        }
    }

    /**
     * Works on a copy, so the caller's fill paint keeps its style and colour; the copy keeps the
     * typeface and text size, so outlined text lines up with the fill.
     */
    public static Paint strokePaint(Paint paint, int color) {
        final Paint stroke = new Paint(paint);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(color);
        stroke.setStrokeWidth(1.0F);
        return  stroke;
    }
}
