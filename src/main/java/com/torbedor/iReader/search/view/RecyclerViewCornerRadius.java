/*
 * An item decoration that clips the RecyclerView's drawing to a rectangle with 8dp rounded
 * corners, converted by Util.dipToPixel2. The constructor registers a one-time layout listener
 * that builds the bounds and path from the measured size. onDraw then clips to that path, so it
 * relies on the first layout pass having run.
 */
package com.torbedor.iReader.search.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.utils.Util;

public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    int          topRadius       = Util.dipToPixel2(8);
    int          bottomRadius    = Util.dipToPixel2(8);
    RectF        clipBounds;
    Path         clipPath;

    public RecyclerViewCornerRadius( RecyclerView view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clipBounds = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                clipPath = new Path();
                clipPath.reset();
                // 圆角半径依次为左上、右上、右下、左下
                clipPath.addRoundRect(clipBounds, new float[]{topRadius,topRadius,topRadius,topRadius,bottomRadius,bottomRadius,bottomRadius,bottomRadius}, Path.Direction.CCW);
                // The listener removes itself, so the path keeps the size from the first layout
                // and later resizes do not rebuild it.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Decoration onDraw runs before the item views are drawn, so this clip also applies to the
        // items.
        canvas.clipRect(clipBounds);
        canvas.clipPath(clipPath);
    }
}
