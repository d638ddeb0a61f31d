package com.elvivia.reader.book.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

/**
 * Simulation (curl) turn. The page's free corner is lifted to the curl point T and folded over:
 * the fold line is the perpendicular bisector of T and the corner C. The part of the turning page
 * on the corner's side of that line is folded back (drawn mirrored and washed out as the back of
 * the paper), uncovering the page under it there.
 * <p>
 * Going forward the turning page is the page being left and the curl point follows the finger.
 * Going back the previous page is laid back down over the current one; the curl point is then
 * 2x - width, so the fold line follows the finger. The spine (left edge) stays attached: the curl
 * point is kept within one page width of the spine's end.
 */
public class SimulationPageAnim extends HorizonPageAnim {

    private final Paint mBackPaint;
    private final Paint mShadowPaint;
    private final Path mPath = new Path();
    private final Matrix mMatrix = new Matrix();
    private final int mShadowWidth;

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The back of the page: its colours pushed most of the way to white.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                0.35f, 0, 0, 0, 160,
                0, 0.35f, 0, 0, 160,
                0, 0, 0.35f, 0, 160,
                0, 0, 0, 1, 0});
        mBackPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowWidth = Math.max(8, w / 25);
    }

    /**
     * The bottom corner is lifted when the gesture started in the lower half, the top corner
     * otherwise.
     */
    private float cornerY() {
        return mStartY < mScreenHeight / 2f ? 0 : mScreenHeight;
    }

    @Override
    public void drawMove(Canvas canvas) {
        Bitmap front = isNext ? mCurBitmap : mNextBitmap;
        Bitmap behind = isNext ? mNextBitmap : mCurBitmap;
        float cx = mScreenWidth;
        float cy = cornerY();
        float tx = isNext ? mTouchX : 2 * mTouchX - mScreenWidth;
        float ty = mTouchY;

        // Keep the spine attached: the curl point lies at most one width from the spine's end.
        float sx = tx, sy = ty - cy;
        float spine = (float) Math.hypot(sx, sy);
        if (spine > mScreenWidth) {
            tx = sx * mScreenWidth / spine;
            ty = cy + sy * mScreenWidth / spine;
        }

        float nx = cx - tx;
        float ny = cy - ty;
        float len = (float) Math.hypot(nx, ny);
        if (len < 1f) {
            canvas.drawBitmap(front, 0, 0, null);
            return;
        }
        nx /= len;
        ny /= len;
        float mx = (tx + cx) / 2f;
        float my = (ty + cy) / 2f;
        // The fold line is p.n = d; the corner's side has p.n > d.
        float d = mx * nx + my * ny;

        float[] page = {0, 0, mScreenWidth, 0, mScreenWidth, mScreenHeight, 0, mScreenHeight};
        float[] flat = clipHalfPlane(page, nx, ny, d, false);
        float[] lifted = clipHalfPlane(page, nx, ny, d, true);

        // The part of the turning page still lying flat.
        if (flat.length >= 6) {
            canvas.save();
            canvas.clipPath(toPath(flat));
            canvas.drawBitmap(front, 0, 0, null);
            canvas.restore();
        }
        if (lifted.length < 6) {
            return;
        }
        // The page under it where the turning page has been lifted, shaded along the fold.
        canvas.save();
        canvas.clipPath(toPath(lifted));
        canvas.drawBitmap(behind, 0, 0, null);
        mShadowPaint.setShader(new LinearGradient(mx, my, mx + nx * mShadowWidth, my + ny * mShadowWidth,
                0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawPaint(mShadowPaint);
        canvas.restore();

        // The folded flap: the lifted part mirrored across the fold line, seen from the back.
        setReflection(mMatrix, nx, ny, d);
        float[] flap = lifted.clone();
        mMatrix.mapPoints(flap);
        canvas.save();
        canvas.clipPath(toPath(flap));
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(front, 0, 0, mBackPaint);
        canvas.restore();
        mShadowPaint.setShader(new LinearGradient(mx, my, mx - nx * mShadowWidth, my - ny * mShadowWidth,
                0x44000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawPaint(mShadowPaint);
        canvas.restore();
    }

    @Override
    public void startAnim() {
        float cy = cornerY();
        float endX;
        if (isNext) {
            // Forward: the curl point goes to the far side (page turned over) or back to the
            // corner.
            endX = isCancel ? mScreenWidth : -mScreenWidth;
        } else {
            // Back: touch x of width lays the page flat; 0 turns it fully away again.
            endX = isCancel ? 0 : mScreenWidth;
        }
        int dx = (int) (endX - mTouchX);
        int dy = (int) (cy - mTouchY);
        int duration = durationFor(Math.max(Math.abs(dx), Math.abs(dy)), mScreenWidth);
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, dy, duration);
    }

    /**
     * Mirror across the line p.n = d, n of unit length: p' = p - 2 (p.n - d) n.
     */
    private static void setReflection(Matrix matrix, float nx, float ny, float d) {
        matrix.setValues(new float[]{
                1 - 2 * nx * nx, -2 * nx * ny, 2 * d * nx,
                -2 * nx * ny, 1 - 2 * ny * ny, 2 * d * ny,
                0, 0, 1});
    }

    /**
     * Sutherland-Hodgman clip of a polygon (x,y pairs) to one side of the line p.n = d: the side
     * p.n >= d when keepGreater, else p.n <= d.
     */
    static float[] clipHalfPlane(float[] poly, float nx, float ny, float d, boolean keepGreater) {
        int n = poly.length / 2;
        float[] out = new float[(n + 2) * 2 * 2];
        int count = 0;
        float sign = keepGreater ? 1f : -1f;
        for (int i = 0; i < n; i++) {
            float px = poly[i * 2], py = poly[i * 2 + 1];
            int j = (i + 1) % n;
            float qx = poly[j * 2], qy = poly[j * 2 + 1];
            float fp = sign * (px * nx + py * ny - d);
            float fq = sign * (qx * nx + qy * ny - d);
            boolean pIn = fp >= 0;
            boolean qIn = fq >= 0;
            if (pIn) {
                out[count++] = px;
                out[count++] = py;
            }
            if (pIn != qIn) {
                float t = fp / (fp - fq);
                out[count++] = px + (qx - px) * t;
                out[count++] = py + (qy - py) * t;
            }
        }
        float[] result = new float[count];
        System.arraycopy(out, 0, result, 0, count);
        return result;
    }

    private Path toPath(float[] poly) {
        mPath.reset();
        mPath.moveTo(poly[0], poly[1]);
        for (int i = 2; i < poly.length; i += 2) {
            mPath.lineTo(poly[i], poly[i + 1]);
        }
        mPath.close();
        return mPath;
    }
}
