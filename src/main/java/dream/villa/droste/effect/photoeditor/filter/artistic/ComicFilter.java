/*
 * Paints a comic-page panel layout at the source's size: colored rectangles over a background
 * color, separated by black panel borders. filter chooses either a fixed grid set at fractions of
 * the width and height, or a random grid whose coordinates are multiples of 5 percent. In the
 * random case, clipSegment and isBlocked stretch each border line outward until it meets a
 * crossing border or the bitmap edge. Segment objects hold the endpoints and are changed in place,
 * so the order in which they are clipped shapes the picture. The random layout reads only the
 * source's width and height, not its pixels.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class ComicFilter extends BaseEffect {
    /**
     * Gates the fixed layout: while false, filter always takes the random layout.
     */
    private boolean enabled = true;

    public ComicFilter() {
        type = EffectType.COMIC;
        // Index order matters: filter reads 0 as black fill and fixed-layout border, 1 as red, 2
        // as yellow, 3 as blue and 4 as background, and resetColors sets 0 and 4 back to black and
        // white.
        colors = new ColorParameter[]{new ColorParameter(Color.BLACK), new ColorParameter(Color.RED), new ColorParameter(Color.YELLOW), new ColorParameter(Color.BLUE), new ColorParameter(Color.WHITE)};
    }

    private static void drawLine(Canvas canvas, Paint paint, Point begin, Point end) {
        canvas.drawLine(begin.x, begin.y, end.x, end.y, paint);
    }

    /**
     * Converts origin plus size into the left, top, right, bottom form that Canvas.drawRect takes.
     * A negative x or y puts an edge outside the canvas, which filter uses to hide one side of an
     * outline.
     */
    private static void drawRect(Canvas canvas, Paint paint, int x, int y, int width, int height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    // Moves each end of the segment to the bitmap border unless one of the other segments stops it.
    private Segment clipSegment(Segment s, int w, int h, Segment cs1, Segment cs2, Segment cs3, Segment cs4, Segment cs5, Segment cs6, Segment cs7, Segment cs8, Segment cs9, Segment cs10, Segment cs11) {
        // s is changed in place and returned as the same object, so every reference to it sees the
        // new endpoints. An end stays put when it already lies on the border or strictly inside a
        // crossing segment. Otherwise it jumps straight to the border in one step, without testing
        // crossings on the way.
        Segment segment = s;
        Segment segment2 = cs1;
        Segment segment3 = cs2;
        Segment segment4 = cs3;
        Segment segment5 = cs4;
        Segment segment6 = cs5;
        Segment segment7 = cs6;
        Segment segment8 = cs7;
        Segment segment9 = cs8;
        Segment segment10 = cs9;
        Segment segment11 = cs10;
        Segment segment12 = cs11;
        // The start moves away from the end. A horizontal segment running left to right sends
        // start.x to 0, and one running right to left sends it to w. Otherwise a start below its
        // end goes to h, else to 0. Example, w=1000: an unblocked (100,350)-(300,350) becomes
        // (0,350)-(300,350).
        if (!(isBlocked(s.start, s, segment2, w, h) || isBlocked(s.start, s, segment3, w, h) || isBlocked(s.start, segment, segment4, w, h) || isBlocked(s.start, segment, segment5, w, h) || isBlocked(s.start, segment, segment6, w, h) || isBlocked(s.start, segment, segment7, w, h) || isBlocked(s.start, segment, segment8, w, h) || isBlocked(s.start, segment, segment9, w, h) || isBlocked(s.start, segment, segment10, w, h) || isBlocked(s.start, segment, segment11, w, h) || isBlocked(s.start, segment, segment12, w, h))) {
            if (s.start.y == s.end.y) {
                if (s.start.x <= s.end.x) {
                    s.start.x = 0;
                } else {
                    s.start.x = w;
                }
            } else if (s.start.y > s.end.y) {
                s.start.y = h;
            } else {
                s.start.y = 0;
            }
        }
        // The end moves in the segment's own direction, to w or 0 horizontally and to 0 or h
        // vertically. Example, h=800: for (200,0)-(200,100) the start is on the border and stays,
        // and the end becomes (200,800).
        if (!(isBlocked(s.end, segment, segment2, w, h) || isBlocked(segment.end, segment, segment3, w, h) || isBlocked(segment.end, segment, segment4, w, h) || isBlocked(segment.end, segment, segment5, w, h) || isBlocked(segment.end, segment, segment6, w, h) || isBlocked(segment.end, segment, segment7, w, h) || isBlocked(segment.end, segment, segment8, w, h) || isBlocked(segment.end, segment, segment9, w, h) || isBlocked(segment.end, segment, segment10, w, h) || isBlocked(segment.end, segment, segment11, w, h) || isBlocked(segment.end, segment, segment12, w, h))) {
            if (segment.start.y == segment.end.y) {
                if (segment.start.x <= segment.end.x) {
                    segment.end.x = w;
                } else {
                    segment.end.x = 0;
                }
            } else if (segment.start.y > segment.end.y) {
                segment.end.y = 0;
            } else {
                segment.end.y = h;
            }
        }
        return segment;
    }

    private static boolean isBlocked(Point p, Segment s, Segment cs, int w, int h) {
        // A point on the outer border always counts as blocked, which keeps ends that already
        // reach an edge fixed.
        if (p.x == 0 || p.x == w || p.y == 0 || p.y == h) {
            return true;
        }
        // For a horizontal s only a non-horizontal cs can block. p must share cs.start.x and lie
        // strictly between cs's two ys in either order, so touching cs at one of its ends does not
        // count. Example: p=(100,350) is blocked by (100,100)-(100,800) but not by
        // (100,350)-(100,800).
        if (s.start.y == s.end.y) {
            if (cs.start.y == cs.end.y) {
                return false;
            }
            if (p.x == cs.start.x && p.y > cs.start.y && p.y < cs.end.y) {
                return true;
            }
            if (p.x == cs.start.x && p.y > cs.end.y && p.y < cs.start.y) {
                return true;
            }
        }
        // The same test turned sideways: cs must not be vertical, and p must share cs.start.y and
        // lie strictly between cs's two xs.
        if (s.start.x == s.end.x && cs.start.x != cs.end.x) {
            if (p.y == cs.start.y && p.x > cs.start.x && p.x < cs.end.x) {
                return true;
            }
            if (p.y == cs.start.y && p.x > cs.end.x && p.x < cs.start.x) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Bitmap filter(Bitmap src) {
        boolean xTrip;
        int w;
        int h;
        Bitmap mask;
        Bitmap mBitmap;
        try {
            w = src.getWidth();
            h = src.getHeight();
            Paint blackPaint = PaintUtils.createFillPaint(this.colors[0].getColor(), false);
            Paint redPaint = PaintUtils.createFillPaint(this.colors[1].getColor(), false);
            Paint yellowPaint = PaintUtils.createFillPaint(this.colors[2].getColor(), false);
            Paint bluePaint = PaintUtils.createFillPaint(this.colors[3].getColor(), false);
            // Border thickness, and also the extra margin of the random canvas: 1/40 of the
            // shorter side, e.g. 15 pixels for 800x600.
            int width = Math.min(w, h) / 40;
            if (!this.enabled) {
                xTrip = false;
            } else if (chance(10)) {
                xTrip = true;
            } else {
                xTrip = false;
            }
            if (xTrip) {
                // Fixed layout
                mBitmap = BitmapUtils.createSameSize(src, this.colors[4].getColor(), false);
                mask = mBitmap;
                Canvas canvas = new Canvas(mask);
                Paint mFramePaint = PaintUtils.createPaint(this.colors[0].getColor(), Paint.Style.STROKE, false);
                mFramePaint.setStrokeWidth(width);
                // Fixed fractions of the size, e.g. w=1000 gives x0..x3 = 100, 350, 600, 950, and
                // h=800 gives y0..y5 = 80, 280, 480, 600, 680, 760.
                int x0 = w / 10;
                int x1 = (w * 35) / 100;
                int x2 = (w * 6) / 10;
                int x3 = (w * 95) / 100;
                int y0 = h / 10;
                int y1 = (h * 35) / 100;
                int y2 = (h * 6) / 10;
                int y3 = (h * 3) / 4;
                int y4 = (h * 85) / 100;
                int y5 = (h * 95) / 100;
                Segment s1 = new Segment(x0, y0, x0, h);
                Segment s2 = new Segment(w / 5, 0, w / 5, y0);
                Segment s3 = new Segment(x1, y2, x1, h);
                Segment s4 = new Segment(x3, 0, x3, h);
                Segment s5 = new Segment((w * 155) / 200, y1, (w * 155) / 200, y2);
                Segment s6 = new Segment(0, y0, x3, y0);
                Segment s7 = new Segment(0, y1, x0, y1);
                Segment s8 = new Segment(x2, y1, x3, y1);
                Segment s9 = new Segment(0, y3, w, y3);
                Segment s10 = new Segment(x1, y5, x3, y5);
                Segment s11 = new Segment(x0, y4, x2, y4);
                Segment s12 = new Segment(x2, 0, x2, y5);
                Segment s13 = new Segment(x0, y2, x3, y2);
                // Fills come first and borders afterwards, so the border lines cover the edges of
                // the colored panels.
                drawRect(canvas, redPaint, x0, y0, x2 - x0, y2 - y0);
                drawRect(canvas, yellowPaint, x2, 0, x3 - x2, y1 + 0);
                drawRect(canvas, yellowPaint, 0, y3, x0 + 0, h - y3);
                drawRect(canvas, bluePaint, x2, y3, x3 - x2, y5 - y3);
                drawRect(canvas, redPaint, x3, y3, w - x3, h - y3);
                drawRect(canvas, blackPaint, x0, y2, x1 - x0, y4 - y2);
                drawRect(canvas, blackPaint, x1, y4, x2 - x1, y5 - y4);
                drawLine(canvas, mFramePaint, s1.start, s1.end);
                drawLine(canvas, mFramePaint, s2.start, s2.end);
                drawLine(canvas, mFramePaint, s3.start, s3.end);
                drawLine(canvas, mFramePaint, s4.start, s4.end);
                drawLine(canvas, mFramePaint, s5.start, s5.end);
                drawLine(canvas, mFramePaint, s6.start, s6.end);
                drawLine(canvas, mFramePaint, s7.start, s7.end);
                drawLine(canvas, mFramePaint, s8.start, s8.end);
                drawLine(canvas, mFramePaint, s9.start, s9.end);
                drawLine(canvas, mFramePaint, s10.start, s10.end);
                drawLine(canvas, mFramePaint, s11.start, s11.end);
                drawLine(canvas, mFramePaint, s12.start, s12.end);
                drawLine(canvas, mFramePaint, s13.start, s13.end);
            } else {
                // Random layout, drawn on a slightly larger bitmap and cropped back to the source size
                Bitmap bitmap = BitmapUtils.createFilled(w + width, h + width, this.colors[4].getColor(), false);
                int sw = bitmap.getWidth();
                int sh = bitmap.getHeight();
                Canvas canvas = new Canvas(bitmap);
                Paint mLightPaint = PaintUtils.createPaint(Color.BLACK, Paint.Style.STROKE, false);
                mLightPaint.setStrokeWidth(Math.min(sw, sh) / 40);
                // Each percentage is a coin flip between a preset and a random multiple of 5 from
                // 0 to 85, then plus 5, so it lies from 5 to 90. The x presets give 10, 35 and 60.
                // Example: a0=35 with sw=1015 gives x02 = 35*1015/100 = 355.
                int a0 = (random.nextInt(2) == 0 ? 5 : random.nextInt(18) * 5) + 5;
                int x02 = (a0 * sw) / 100;
                int a02 = (random.nextInt(2) == 0 ? 30 : random.nextInt(18) * 5) + 5;
                int x12 = (a02 * sw) / 100;
                a02 = (random.nextInt(2) == 0 ? 55 : random.nextInt(18) * 5) + 5;
                int x22 = (a02 * sw) / 100;
                // x32 and y5 use chance(20) instead of a coin flip to choose their preset of 90
                // percent.
                int a2 = (chance(20) ? 85 : random.nextInt(18) * 5) + 5;
                int x32 = (a2 * sw) / 100;
                int a22 = (random.nextInt(2) == 0 ? 5 : random.nextInt(18) * 5) + 5;
                int y02 = (a22 * sh) / 100;
                a22 = (random.nextInt(2) == 0 ? 30 : random.nextInt(18) * 5) + 5;
                int y12 = (a22 * sh) / 100;
                a22 = (random.nextInt(2) == 0 ? 55 : random.nextInt(18) * 5) + 5;
                int y22 = (a22 * sh) / 100;
                a22 = (random.nextInt(2) == 0 ? 70 : random.nextInt(18) * 5) + 5;
                int y3 = (a22 * sh) / 100;
                a22 = (random.nextInt(2) == 0 ? 80 : random.nextInt(18) * 5) + 5;
                int y4 = (a22 * sh) / 100;
                a22 = (chance(20) ? 85 : random.nextInt(18) * 5) + 5;
                int y5 = (a22 * sh) / 100;
                // Random coordinates can come out in any order, so segments may run right to left
                // or bottom to top. clipSegment reads the direction from start and end, and the
                // rectangles below use min and abs.
                Segment s1 = new Segment(x02, y02, x02, sh);
                Segment s2 = new Segment(sw / 5, 0, sw / 5, y02);
                Segment s3 = new Segment(x12, y22, x12, sh);
                Segment s4 = new Segment(x32, 0, x32, y22);
                Segment s5 = new Segment(0, y02, x32, y02);
                Segment s6 = new Segment(0, y12, x02, y12);
                Segment s7 = new Segment(x22, y12, x32, y12);
                Segment s8 = new Segment(0, y3, sw, y3);
                Segment s9 = new Segment(x12, y5, x32, y5);
                Segment s10 = new Segment(x02, y4, x22, y4);
                Segment s11 = new Segment(x22, 0, x22, y5);
                Segment s13 = new Segment(x02, y22, x32, y22);
                // Each clipSegment call returns the segment it was given, so cs2 through cs12 are
                // s1 through s11 themselves, already stretched (cs2 holds s1, cs12 holds s11).
                // Each later call tests against the stretched earlier segments and the
                // not-yet-stretched later ones, so reordering these calls changes the layout.
                Segment clipSegment = clipSegment(s1, sw, sh, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s13);
                Segment cs2 = clipSegment;
                Segment clipSegment2 = clipSegment(s2, sw, sh, cs2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s13);
                Segment cs3 = clipSegment2;
                Segment clipSegment3 = clipSegment(s3, sw, sh, cs3, cs2, s4, s5, s6, s7, s8, s9, s10, s11, s13);
                Segment cs4 = clipSegment3;
                Segment clipSegment4 = clipSegment(s4, sw, sh, cs3, cs4, cs2, s5, s6, s7, s8, s9, s10, s11, s13);
                Segment cs5 = clipSegment4;
                Segment clipSegment5 = clipSegment(s5, sw, sh, cs3, cs4, cs5, cs2, s6, s7, s8, s9, s10, s11, s13);
                Segment cs6 = clipSegment5;
                Segment clipSegment6 = clipSegment(s6, sw, sh, cs3, cs4, cs5, cs6, cs2, s7, s8, s9, s10, s11, s13);
                Segment cs7 = clipSegment6;
                Segment clipSegment7 = clipSegment(s7, sw, sh, cs3, cs4, cs5, cs6, cs7, cs2, s8, s9, s10, s11, s13);
                Segment cs8 = clipSegment7;
                Segment clipSegment8 = clipSegment(s8, sw, sh, cs3, cs4, cs5, cs6, cs7, cs8, cs2, s9, s10, s11, s13);
                Segment cs9 = clipSegment8;
                Segment clipSegment9 = clipSegment(s9, sw, sh, cs3, cs4, cs5, cs6, cs7, cs8, cs9, cs2, s10, s11, s13);
                Segment cs10 = clipSegment9;
                Segment clipSegment10 = clipSegment(s10, sw, sh, cs3, cs4, cs5, cs6, cs7, cs8, cs9, cs10, cs2, s11, s13);
                Segment cs11 = clipSegment10;
                Segment clipSegment11 = clipSegment(s11, sw, sh, cs3, cs4, cs5, cs6, cs7, cs8, cs9, cs10, cs11, cs2, s13);
                Segment cs12 = clipSegment11;
                s13 = clipSegment(s13, sw, sh, cs3, cs4, cs5, cs6, cs7, cs8, cs9, cs10, cs11, cs12, cs2);
                // Each panel is filled and then outlined with the same bounds.
                drawRect(canvas, redPaint, Math.min(x02, x22), Math.min(y02, y22), Math.abs(x22 - x02), Math.abs(y22 - y02));
                drawRect(canvas, mLightPaint, Math.min(x02, x22), Math.min(y02, y22), Math.abs(x22 - x02), Math.abs(y22 - y02));
                drawRect(canvas, yellowPaint, Math.min(x22, x32), 0, Math.abs(x32 - x22), Math.abs(y12 + 0));
                // The outline starts width pixels above the canvas and is that much taller, so its
                // top edge falls outside and only three sides show. The optional bottom-left
                // yellow panel hides its left edge the same way.
                drawRect(canvas, mLightPaint, Math.min(x22, x32), -width, Math.abs(x32 - x22), Math.abs(y12 + 0) + width);
                // random.nextInt(101) yields 0 to 100, so %4 == 0 holds for 26 of the 101 values,
                // and %2 == 0 below holds for 51.
                if (random.nextInt(101) % 4 == 0) {
                    drawRect(canvas, yellowPaint, 0, y3, Math.abs(x02 + 0), Math.abs(sh - y3));
                    drawRect(canvas, mLightPaint, -width, y3, Math.abs(x02 + 0) + width, Math.abs(sh - y3));
                }
                if (random.nextInt(101) % 2 == 0) {
                    drawRect(canvas, redPaint, x32, y3, Math.abs(sw - x32), Math.abs(sh - y3));
                    drawRect(canvas, mLightPaint, x32, y3, Math.abs(sw - x32), Math.abs(sh - y3));
                }
                // The blue and black panels are capped at half the canvas in each direction,
                // however far apart their random coordinates land.
                drawRect(canvas, bluePaint, Math.min(x22, x32), Math.min(y3, y5), Math.min(sw / 2, Math.abs(x32 - x22)), Math.min(sh / 2, Math.abs(y5 - y3)));
                drawRect(canvas, mLightPaint, Math.min(x22, x32), Math.min(y3, y5), Math.min(sw / 2, Math.abs(x32 - x22)), Math.min(sh / 2, Math.abs(y5 - y3)));
                drawRect(canvas, blackPaint, Math.min(x02, x12), Math.min(y22, y4), Math.min(sw / 2, Math.abs(x12 - x02)), Math.min(sh / 2, Math.abs(y4 - y22)));
                drawRect(canvas, mLightPaint, Math.min(x02, x12), Math.min(y22, y4), Math.min(sw / 2, Math.abs(x12 - x02)), Math.min(sh / 2, Math.abs(y4 - y22)));
                // Borders are drawn last, on top of every panel.
                drawLine(canvas, mLightPaint, cs2.start, cs2.end);
                drawLine(canvas, mLightPaint, cs3.start, cs3.end);
                drawLine(canvas, mLightPaint, cs4.start, cs4.end);
                drawLine(canvas, mLightPaint, cs5.start, cs5.end);
                drawLine(canvas, mLightPaint, cs6.start, cs6.end);
                drawLine(canvas, mLightPaint, cs7.start, cs7.end);
                drawLine(canvas, mLightPaint, cs8.start, cs8.end);
                drawLine(canvas, mLightPaint, cs9.start, cs9.end);
                drawLine(canvas, mLightPaint, cs10.start, cs10.end);
                drawLine(canvas, mLightPaint, cs11.start, cs11.end);
                drawLine(canvas, mLightPaint, cs12.start, cs12.end);
                drawLine(canvas, mLightPaint, s13.start, s13.end);
                // Crops from the top-left corner back to the source size, which drops the extra
                // margin. The larger canvas is recycled only after cropRect has read it.
                mBitmap = BitmapUtils.cropRect(bitmap, 0, 0, src.getWidth(), src.getHeight());
                mask = bitmap;
                BitmapUtils.recycle(mask);
            }
            return mBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void resetColors(boolean auto) {
        int i;
        // A random palette is drawn on every call but used only when chance(33) holds. Otherwise
        // the three panel colors go back to red, yellow and blue.
        int[] cols = ColorPalettes.randomPalette(random, true);
        if (chance(33)) {
            for (i = 0; i < this.colors.length; i++) {
                if (this.colors[i] != null) {
                    this.colors[i].setColor(cols[i]);
                }
            }
        } else {
            this.colors[1].setColor(Color.RED);
            this.colors[2].setColor(Color.YELLOW);
            this.colors[3].setColor(Color.BLUE);
        }
        // Outline black and background white are restored in both branches, overriding whatever
        // the palette put at indices 0 and 4.
        this.colors[0].setColor(Color.BLACK);
        this.colors[4].setColor(Color.WHITE);
    }
}
