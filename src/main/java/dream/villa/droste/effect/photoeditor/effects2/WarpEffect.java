/*
 * Bends the centred part of an image onto a shaded 3D shape chosen by the effect type: a sphere, a
 * downward-widening cone built by the cylinder routine, or a three-faced fold. Each routine copies
 * the source pixels into an int array. It fills an int array for a new transparent bitmap by
 * sampling back into the source with sampleColor for every output pixel. It then darkens RGB by a
 * shading factor and writes the array back in one setPixels call. The shadow and softEdges fields
 * are read only by the sphere routine.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class WarpEffect extends BaseEffect {
    // Config
    public boolean shadow = true;
    /**
     * softEdges lifts the sphere's darkening three quarters of the way back toward full
     * brightness; shadow turns that darkening on or off.
     */
    public boolean softEdges = false;

    /**
     * The type given here alone decides which routine applyFilter runs.
     */
    public WarpEffect(int effectType) {
        super.effectType = effectType;
    }

    /**
     * Draws a front face, a right face and a top face of a fold into a square two thirds the size
     * of the source's shorter side.
     */
    private Bitmap triangleFold(Bitmap bitmap) {
        float alpha, srcX;
        int bitmapSize;
        float radius;
        int side;
        float scaleDx;
        Bitmap cropped;
        int[] pix;
        Bitmap scaled;
        try {
            // For a 600-pixel shorter side: radius 300, output side 400 and scaleDx 100 (integer
            // division before the float conversion).
            bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            radius = bitmapSize / 2;
            side = bitmapSize * 4 / 6;
            scaleDx = bitmapSize / 6;

            cropped = cropCenter(bitmap, bitmapSize, bitmapSize);

            pix = new int[bitmapSize * bitmapSize];
            cropped.getPixels(pix, 0, bitmapSize, 0, 0, bitmapSize, bitmapSize);

            scaled = BitmapUtils.createTransparent(side, side);
        } catch (Exception e) {
            e.printStackTrace();
            // If setup fails, the input itself is returned instead of a new bitmap.
            return bitmap;
        }
        try {
            int[] out = new int[side * side];
            scaled.getPixels(out, 0, side, 0, 0, side, side);

            for (int i = 0; i < side; i++) {
                for (int j = 0; j < side; j++) {
                    // The front face covers the left half below the top band and samples source
                    // column j, row radius + i - scaleDx. With 600 pixels that is rows 300 to 599.
                    // The diagonal band beyond it holds the right and top faces.
                    if (j < radius && i >= scaleDx) {
                        out[j + i * side] = sampleColor(pix, bitmapSize, bitmapSize, j, radius + (i - scaleDx), out[j + i * side]);
                    } else if ((i >= (scaleDx - j))
                            && (i <= (bitmapSize + scaleDx - j))) {
                        srcX = -1;
                        alpha = 0;
                        float shade = 1;

                        // Right side
                        if (j >= radius) {
                            // The right face stretches output columns 300 to 400 over source
                            // columns 300 to 600, reading a row that slides diagonally with i + j.
                            // Its shade rises from 2/3 at the fold line to 1 at the outer edge.
                            srcX = (float) radius + ((j - radius) * (float) radius / (float) scaleDx);
                            alpha = i - (float) scaleDx + j;
                            shade = (2f + (j - radius) / scaleDx) / 3f;
                        }
                        // Top side
                        if (i < (float) scaleDx && j + i < side) {
                            // The top face is assigned after the right face, so it wins where both
                            // apply. Its source row is i times 3 in the 600-pixel example, and its
                            // shade falls from 1 at the top to 2/3 at the fold line.
                            srcX = j - (float) scaleDx + i;
                            alpha = i * (float) radius / (float) scaleDx;
                            shade = (2f + (scaleDx - i) / scaleDx) / 3f;
                        }

                        // Coordinates outside the source leave the existing output pixel, which is
                        // still shaded below.
                        if (srcX >= 0 && srcX < bitmapSize && alpha >= 0 && alpha < bitmapSize) {
                            out[j + i * side] = sampleColor(pix, bitmapSize, bitmapSize, srcX, alpha, out[j + i * side]);
                        }
                        // Only RGB is scaled; the top byte, held in infinity, is kept as is.
                        if (shade >= 0 && shade < 1f) {
                            int pixel = out[j + i * side];
                            int infinity = (pixel >> 24) & 0xFF;
                            int red = (pixel >> 16) & 0xFF;
                            int green = (pixel >> 8) & 0xFF;
                            int blue = pixel & 0xFF;
                            red = (int) (red * shade);
                            green = (int) (green * shade);
                            blue = (int) (blue * shade);
                            out[j + i * side] = (infinity << 24) & 0xFF000000 | (red << 16) & 0xFF0000 | (green << 8) & 0xFF00 | blue & 0xFF;
                        }
                    }
                }
            }
            cropped.recycle();
            scaled.setPixels(out, 0, side, 0, 0, side, side);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaled;
    }

    /**
     * Maps the centred square onto a disc whose radius is the square's side divided by pi, so arc
     * length from the centre stands in for distance in the source.
     */
    private Bitmap mapToSphere(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        try {
            int selectionSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For a 314-pixel square: radius about 99.95, radius2 9801, innerRadius2 9604 and side
            // 199. The centre-to-edge arc then reaches about radius times pi/2 (about 157), so the
            // full diameter of arc spans about 314.
            float radius = selectionSize / (float) Math.PI;
            int radius2 = (int) radius * (int) radius;
            float innerRadius2 = (float) ((int) radius - 1) * ((int) radius - 1);
            int side = 1 + (int) radius * 2;

            Bitmap bitmapCopy = cropCenter(bitmap, selectionSize, selectionSize);

            int[] pix = new int[selectionSize * selectionSize];
            bitmapCopy.getPixels(pix, 0, selectionSize, 0, 0, selectionSize, selectionSize);

            scaledBitmap = BitmapUtils.createTransparent(side, side);

            int[] out = new int[side * side];
            scaledBitmap.getPixels(out, 0, side, 0, 0, side, side);

            // The first pass only finds the smallest source x and y the mapping produces, near -57
            // in the example. They start at 0, so only negative minima change anything.
            float left = 0;
            float top = 0;

            for (int j = 0; j < side; j++) {
                int i = 0;
                while (i < side) {
                    float dx = i - radius;
                    float dy = j - radius;
                    float r2 = dx * dx + dy * dy;
                    float r = (float) Math.sqrt(r2);
                    float arc;
                    if (r2 < radius2) {
                        arc = (float) Math.asin(r / radius) * radius;
                        float phi = (float) (Math.atan2(dy, dx));
                        float cosphi = arc * (float) Math.cos(phi);
                        float sinphi = (arc * (float) Math.sin(phi));
                        float sourceX = cosphi + radius;
                        float sourceY = sinphi + radius;

                        if (sourceX < left) {
                            left = sourceX;
                        }
                        if (sourceY < top) {
                            top = sourceY;
                        }
                    }
                    i++;
                }
            }
            // The second pass repeats the same mapping and shifts it by those minima, so sampled
            // coordinates start at 0 instead of going negative.
            for (int j = 0; j < side; j++) {
                for (int i = 0; i < side; i++) {
                    float dx = i - radius;
                    float dy = j - radius;
                    float r2 = dx * dx + dy * dy;
                    float r = (float) Math.sqrt(r2);
                    float arc;
                    if (r2 < radius2) {
                        arc = radius * (float) Math.asin(r / radius);
                        float phi = (float) (Math.atan2(dy, dx));
                        float cosphi = arc * (float) Math.cos(phi);
                        float sinphi = (arc * (float) Math.sin(phi));
                        float sourceX = cosphi + radius;
                        float sourceY = sinphi + radius;

                        sourceX -= left;
                        sourceY -= top;

                        out[i + j * side] = sampleColor(pix, selectionSize, selectionSize, sourceX, sourceY, out[i + j * side]);

                        // On the outermost one-pixel ring, the alpha channel is scaled by 1 minus
                        // the fractional part of r. For example, r = 98.3 keeps 70 percent, which
                        // softens the disc edge.
                        if (r2 >= innerRadius2) {
                            r = (float) Math.sqrt(r2);
                            int pixel = out[i + j * side];
                            int infinity = (pixel >> 24) & 0xFF;
                            int red = (pixel >> 16) & 0xFF;
                            int green = (pixel >> 8) & 0xFF;
                            int blue = pixel & 0xFF;
                            infinity = (int) (infinity * (1f - (r - (int) r)));
                            out[i + j * side] = (infinity << 24) & 0xFF000000 | (red << 16) & 0xFF0000 | (green << 8) & 0xFF00 | blue & 0xFF;
                        }

                        // The shading factor falls linearly with arc: 1.1 at the centre, which is
                        // never darkened, down to about 0.225 at the rim. softEdges turns that rim
                        // value into about 0.806.
                        float ledp = 11 / 10f;
                        ledp -= (7f * arc / 4f / selectionSize);
                        if (softEdges) {
                            ledp += (1f - ledp) * 3 / 4f;
                        }

                        if (shadow && ledp >= 0 && ledp < 1f) {
                            int pixel = out[i + j * side];
                            int infinity = (pixel >> 24) & 0xFF;
                            int red = (pixel >> 16) & 0xFF;
                            int green = (pixel >> 8) & 0xFF;
                            int blue = pixel & 0xFF;
                            red *= ledp;
                            green *= ledp;
                            blue *= ledp;
                            out[i + j * side] = (infinity << 24) & 0xFF000000 | (red << 16) & 0xFF0000 | (green << 8) & 0xFF00 | blue & 0xFF;
                        }
                    }
                }
            }
            bitmapCopy.recycle();
            scaledBitmap.setPixels(out, 0, side, 0, 0, side, side);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Maps the whole image, not a square, onto a cone that widens downward. Its width is set by
     * treating the source width as half a circumference.
     */
    private Bitmap mapToCylinder(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        try {
            Bitmap newBitmap = cropCenter(bitmap, bitmap.getWidth(), bitmap.getHeight());

            int width = newBitmap.getWidth();
            int height = newBitmap.getHeight();
            int[] pixels = new int[width * height];
            newBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // For a 314-wide source, C is about 99.95, the output width is 199, and the height
            // grows by 66 plus one over the source height to leave room for the curved bottom.
            float C = width / (float) Math.PI;

            float heightMul = 2f * C / 3f;

            // width and height now describe the output, while sourceWidth and sourceHeight keep
            // the source size for sampling.
            width = (int) C * 2 + 1;
            height = (int) heightMul + height + 1;
            scaledBitmap = BitmapUtils.createTransparent(width, height);
            int sourceWidth = newBitmap.getWidth();
            int sourceHeight = newBitmap.getHeight();

            int[] pixels1 = new int[width * height];
            scaledBitmap.getPixels(pixels1, 0, width, 0, 0, width, height);

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The two limit lines form a V: limHeight1 falls from height at x 0 to 0 at
                    // the middle column, and limHeight2 rises mirror-wise. Keeping y at or below
                    // both, with a one-pixel margin, gives a triangle with its apex at the top
                    // centre.
                    float limHeight1 = height - (float) height * x / (width / 2);
                    float limHeight2 = (float) height * x / (width / 2) - height;
                    if ((y >= limHeight1 - 1 && y >= limHeight2 - 1)) {
                        // screenZ is the cone's half-width at row y, growing from 0 at the apex to
                        // C at the bottom row.
                        float screenZ = C * y / (height - 1);
                        float sphereX = x;

                        // lambda is the angle around the cone for column x. The min(1, …) keeps
                        // the acos argument from exceeding 1.
                        float lambda = (float) Math.acos(Math.min(1, (C - sphereX) / screenZ));

                        float phi = lambda;
                        // Rows are lifted by up to heightMul in proportion to y and sin(phi),
                        // which curves the bottom edge of the cone.
                        float sourceY = (float) (y - Math.abs(y * heightMul / (height - 1) * Math.sin(phi)));

                        if (sourceY >= 0 && sourceY < sourceHeight) {
                            // Horizontal sampling starts at the source centre at the apex and at
                            // column 0 at the bottom, then advances by the arc length phi times
                            // screenZ.
                            float sourceX = sourceWidth / 2f - (float) sourceWidth * y / 2f / (height - 1) + phi * screenZ;
                            int pixel = pixels1[x + y * width];
                            pixel = sampleColor(pixels, sourceWidth, sourceHeight, sourceX, sourceY, pixel);
                            pixels1[x + y * width] = pixel;

                            // Brightness goes from 1 on the axis to 1/3 at the sides. For example,
                            // a ratio of 0.5 gives 1 - 0.125 = 0.875, then 0.875 + 0.125/3 ≈
                            // 0.917.
                            float brightness = Math.abs(C - sphereX) / screenZ;
                            float alpha = 1 - brightness * (brightness * brightness);
                            brightness = alpha + (1 - alpha) / 3f;

                            // alpha1 fades the slanted edges by how far y lies past the limit
                            // line, and fades the last row where sourceY passes sourceHeight - 1.
                            // Everywhere else it stays 1.
                            float alpha1 = 1;
                            if (sphereX >= C || y >= limHeight1) {
                                if (sphereX <= C || y >= limHeight2) {
                                    if (sourceY > sourceHeight - 1) {
                                        alpha1 = sourceHeight - sourceY;
                                    }
                                } else {
                                    alpha1 = 1 - (limHeight2 - y);
                                }
                            } else {
                                alpha1 = 1 - (limHeight1 - y);
                            }

                            // Edge pixels get both the alpha fade and the shading. The else branch
                            // applies only the shading and keeps the stored alpha.
                            if (alpha1 >= 0 && alpha1 < 1f) {
                                int red = (pixel >> 16) & 0xFF;
                                int green = (pixel >> 8) & 0xFF;
                                int blue = pixel & 0xFF;
                                int infinity = (int) (alpha1 * ((pixel >> 24) & 0xFF));

                                if (brightness >= 0 && brightness < 1f) {
                                    red *= brightness;
                                    green *= brightness;
                                    blue *= brightness;
                                }
                                pixels1[x + y * width] = (infinity << 24) & 0xFF000000 | (red << 16) & 0xFF0000 | (green << 8) & 0xFF00 | blue & 0xFF;
                            } else {
                                if (brightness >= 0 && brightness < 1f) {
                                    int pixel1 = pixels1[x + y * width];
                                    int infinity = (pixel1 >> 24) & 0xFF;
                                    int red = (pixel1 >> 16) & 0xFF;
                                    int green = (pixel1 >> 8) & 0xFF;
                                    int blue = pixel1 & 0xFF;

                                    red *= brightness;
                                    green *= brightness;
                                    blue *= brightness;
                                    pixels1[x + y * width] = (infinity << 24) & 0xFF000000 | (red << 16) & 0xFF0000 | (green << 8) & 0xFF00 | blue & 0xFF;
                                }
                            }
                        }
                    }
                }
            }
            newBitmap.recycle();
            scaledBitmap.setPixels(pixels1, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return scaledBitmap;
        }
        return scaledBitmap;
    }

    // Crops the centre of the longer side; falls back to a copy of the whole bitmap
    private static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        // For an 800x600 bitmap cropped to 600x600, left is 100 and top stays 0. When the sizes
        // passed in are the bitmap's own, both offsets are 0.
        int top = 0;
        Bitmap cropped = null;
        try {
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            int left;
            if (sourceWidth > sourceHeight) {
                left = (sourceWidth - width) / 2;
            } else if (sourceHeight > sourceWidth) {
                top = (sourceHeight - height) / 2;
                left = 0;
            } else {
                left = 0;
            }
            cropped = BitmapUtils.cropRect(bitmap, left, top, width, height);
        } catch (Exception e) {
        }
        // A failed or null crop is replaced by a copy of the input, so callers always receive a
        // bitmap they may recycle.
        return cropped == null ? BitmapUtils.copy(bitmap) : cropped;
    }

    @Override
    public final Bitmap applyFilter(Bitmap source) {
        Bitmap result = null;
        // An effect type other than these three yields null.
        if (effectType == EffectType.SPHERE) {
            result = mapToSphere(source);
        }
        else if (effectType == EffectType.CYLINDER) {
            result = mapToCylinder(source);
        }
        else if (effectType == EffectType.TRIANGLE_FOLD) {
            result = triangleFold(source);
        }
        return result;
    }
}
