/*
 * A TextView that can mirror its text horizontally.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public final class ReversibleTextView extends TextView {
    public boolean reversed = false;

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.reversed) {
            // Moving the origin to the right edge and flipping x maps each x to width minus x, so
            // the text is mirrored in place.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        super.onDraw(canvas);
    }

    public void setReversed(boolean r) {
        // No invalidate here, so the change shows on the next draw.
        this.reversed = r;
    }

    public ReversibleTextView(Context ctx) {
        super(ctx);
    }
}
