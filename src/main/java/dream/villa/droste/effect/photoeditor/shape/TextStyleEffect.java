/*
 * Keeps the settings of a styled text or shape layer as indexed ranges, toggles, colors and
 * choices, randomizes them, and paints a subclass-supplied Path with fill, gradient, outline,
 * shadow, multi-ring outline, extruded 3D or glow. ranges[0], the size, must be set before
 * setupOptions, which derives defaults from it, and setupOptions must run before drawing or
 * randomizing, which read the parameters it creates. drawText and drawAt both pass createPath's
 * result to drawStyled, which rotates it and chooses layers from the toggles. A non-null renderer
 * marks composite mode, which changes defaults, switches off the outline-effect, 3D and glow
 * layers and shares randomizing with the renderer.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import dream.villa.droste.effect.photoeditor.Activity.Mary_MainActivity;
import dream.villa.droste.effect.photoeditor.color.ColorPacker;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

public class TextStyleEffect extends BaseEffect
{
  protected float rotation;
  /**
   * Origin given to createPath and drawLayer by drawText; starts at (0, 0).
   */
  protected PointF offset;
  /**
   * Upper bound shared by the outline width, ring step and 3D size ranges.
   */
  protected final int maxValue = 200;
  protected final float miterLimit = 20f;

  /**
   * Set by setupOptions from isComposite; when true getThemeIndex returns 0 and the defaults
   * switch to a white and light grey fill with the outline on and the outline effect off.
   */
  public boolean darkMode = false;

  public boolean visible = true;
  public boolean animated = true;

  protected int selectedIndex = -1;
  protected int hoverIndex = -1;

  private int baseSize = 40;
  protected boolean disable3D = false;

  /**
   * When set, randomizeStyle re-rolls both fill colors and the gradient toggle even without raw,
   * unlike the locks below.
   */
  protected boolean lockColors = true;
  protected boolean lockGlow = false;
  /**
   * Each of these locks is passed negated as the last argument of its group's parameters in
   * setupOptions, and when set makes randomizeStyle switch that group's effect on unless raw is
   * true.
   */
  protected boolean lockOutline = false;
  protected boolean lockOutlineEffect = false;
  protected boolean lockShadow = false;

  protected boolean hasAnimation = false;
  /**
   * Non-null only in composite mode; randomizeStyle calls into it and may set its defaults or its
   * first color.
   */
  public TextEffect renderer = null;

  /**
   * The preset a style was made from; 0 when it was not made from a preset.
   */
  protected int presetIndex = 0;
  protected boolean paletteLocked = false;

  public Paint paint;

  /**
   * Unit steps for the eight 3D directions in the order of the Direction choice: index 0, Top
   * Left, is (-1, -1) and index 3, Right, is (1, 0).
   */
  int[] dxDirections = new int[] { -1, 0, 1, 1, 1, 0, -1, -1 };
  int[] dyDirections = new int[] { -1, -1, -1, 0, 1, 1, 1, 0 };

  public TextStyleEffect()
  {
    rotation = 0f;
    paint = new Paint();
    offset = new PointF(0f, 0f);
  }

  public final void setupOptions()
  {
    darkMode = isComposite();
    int size = getSize();

    ranges[1] = new AngleParameter(!lockColors || darkMode);

    toggles[14] = new BooleanParameter("Gradient", true, !lockColors);
    colors[0] = new ColorParameter("Color1", darkMode ? 0xFFffffff : 0xFFE73228, !lockColors);
    colors[1] = new ColorParameter("Color2", darkMode ? 0xFFE0E0E0 : 0xFF0060C8, !lockColors);

    // Default outline width follows size; e.g. a size of 120 gives 2.
    ranges[6] = new RangeParameter("Outline Width", "px", size / 60, 1, maxValue, !lockOutline);
    toggles[1] = new BooleanParameter("Outline", darkMode, !lockOutline);
    toggles[2] = new BooleanParameter("Fill", true, !lockOutline);
    toggles[15] = new BooleanParameter("Dashed", false, !lockOutline);
    colors[2] = new ColorParameter("Outline Color", 0xFF000000, !lockOutline);

    ranges[2] = new OpacityParameter(50, !lockShadow);
    ranges[3] = new RangeParameter("Radius", "px", 15, 1, 100, !lockShadow);
    ranges[4] = new RangeParameter("dx", "px", 12, -100, 100, !lockShadow);
    ranges[5] = new RangeParameter("dy", "px", 16, -100, 100, !lockShadow);
    toggles[0] = new BooleanParameter("Shadow", true, !lockShadow);

    ranges[7] = new RangeParameter("Count", "", 2, 0, 8, !lockOutlineEffect);
    ranges[8] = new RangeParameter("Outline Width", "", 15, 1, maxValue, !lockOutlineEffect);
    toggles[3] = new BooleanParameter("Outline Effect", !darkMode, !lockOutlineEffect);
    toggles[4] = new BooleanParameter("Alternating Colors", false, !lockOutlineEffect);
    toggles[11] = new BooleanParameter("Round Corners", true, !lockOutlineEffect && !lockOutline);

    // Ring colors for the outline effect, white and black first, then six random ones; drawOutline
    // gives ring i palette[i], and Count's maximum of 8 matches the palette length.
    palette = new ColorParameter[8];
    palette[0] = new ColorParameter(0xFFffffff);
    palette[1] = new ColorParameter(0xFF000000);
    for (int i = 2; i < 8; i++)
      palette[i] = new ColorParameter(RandomColors.randomColor(random));
    paletteLocked = !lockOutlineEffect;

    ranges[9] = new RangeParameter("3D Size", "", 12, 1, maxValue, !disable3D);
    // The default index 4 is Bottom Right.
    choices[1] = new ChoiceParameter("Direction", 4, new String[] { "Top Left", "Top", "Top Right", "Right", "Bottom Right", "Bottom", "Bottom Left", "Left" }, !disable3D);
    toggles[5] = new BooleanParameter("3D Effect", false, !disable3D);
    colors[3] = new ColorParameter("3D Color", 0xFF5A2A00, !disable3D);

    toggles[6] = new BooleanParameter("Glow Effect", false, !lockGlow);
    ranges[10] = new RangeParameter("Glow Size", "", 40, 1, 100, !lockGlow);
    colors[4] = new ColorParameter("Glow Color", 0xFF00C0FF, !lockGlow);
  }

  public final int getThemeIndex()
  {
    // Passed as the angle to PathUtils.rotatePath in drawStyled; composite mode always passes 0,
    // otherwise the value of ranges[1].
    return darkMode ? 0 : ranges[1].getValue();
  }

  /**
   * Toggles 12 and 13 are not created by setupOptions, so an absent one reads as false.
   */
  public final boolean isSpecialA() { return toggles[12] == null ? false : toggles[12].checked; }
  public final boolean isSpecialB() { return toggles[13] == null ? false : toggles[13].checked; }

  /**
   * These three layers are never drawn in composite mode, whatever their toggles say.
   */
  private boolean isOutlineEffectEnabled() { return toggles[3].checked && !isComposite(); }
  private boolean is3DEnabled() { return toggles[5].checked && !isComposite(); }
  private boolean isGlowEnabled() { return toggles[6].checked && !isComposite(); }
  /**
   * A composite style draws its text through a renderer of its own.
   */
  protected boolean isComposite() { return renderer != null; }
  protected boolean isPresetMode() { return presetIndex > 0; }
  private boolean isShadowEnabled() { return toggles[0].checked; }
  private boolean isOutlineEnabled() { return toggles[1].checked; }
  private boolean isFillEnabled() { return toggles[2].checked; }

  /**
   * Subclasses return the shape to paint; exact is true when called from drawText and false from
   * drawAt.
   */
  public Path createPath(float x, float y, float scale, boolean exact)
  {
    return null;
  }

  /**
   * Hook that drawText calls after the styled path, with the same origin and a scale of 1; empty
   * here.
   */
  public void drawLayer(Canvas canvas, float x, float y, float scale)

  {
  }

  @Override
  public Bitmap drawText(Bitmap source)
  {
    Bitmap result = null;
    try
    {
      // Draws at offset with scale 1 onto the bitmap BitmapUtils.copy returns; any exception makes
      // the result null.
      result = BitmapUtils.copy(source);
      Canvas canvas = new Canvas(result);
      drawStyled(canvas, createPath(offset.x, offset.y, 1f, true), 1f);
      drawLayer(canvas, offset.x, offset.y, 1f);
    }
    catch (Exception e)
    {
      result = null;
    }

    return result;
  }

  @Override
  public void randomizeStyle(boolean raw)
  {
    boolean drawingPacks = isComposite();
    boolean special = isPresetMode() && presetIndex == 1;

    int size = getSize();

    // Composite mode: unless raw, toggles[16] is set from chance(33), and the renderer randomizes
    // its own style before these colors are chosen.
    if (drawingPacks)
    {
      if (!raw)
        toggles[16].checked = chance(33);
      renderer.randomizeStyle(raw);
    }

    // ind picks the look: 3 to 5 turn the outline on, 6 or 9 the outline effect, 5, 7 or 9 the 3D
    // effect and 8 the glow, while 0 to 2 pick none of these four.
    int ind = random.nextInt(10);
    // For preset 1, ind 8 or 9 is always redrawn from 0 to 4 and lower values are redrawn when
    // chance(50) passes, so glow and ind 9 never survive for it.
    if (special && (ind > 7 || chance(50)))
    {
      ind = random.nextInt(5);
    }

    // Gradient
    if (raw || lockColors)
    {
      colors[0].setColor(RandomColors.randomColor(random));
      colors[1].setColor(RandomColors.randomColor(random));

      if (special)
        toggles[14].checked = chance(33);
      else
        toggles[14].checked = random.nextBoolean();
    }

    // Outline
    toggles[1].checked = (!drawingPacks && (raw || !lockOutline)) ? ind == 3 || ind == 4 || ind == 5 : true;
    if (toggles[1].checked)
    {
      // E.g. size 400 gives a width of 10 for a preset, 5 in composite mode and 8 otherwise; a
      // dashed outline then takes three quarters, so 8 becomes 6.
      ranges[6].setValue(isPresetMode() ? size / 40 : (drawingPacks ? size / 80 : size / 50));
      toggles[2].checked = !special && !drawingPacks ? chance(75) : true;
      toggles[15].checked = special ? false : chance(20);
      if (toggles[15].checked)
      {
        toggles[14].checked = false;
        ranges[6].setValue((3 * ranges[6].getValue()) / 4);
      }

      // The three composite branches pair a white fill with a dark outline and reset the renderer
      // defaults, a vivid fill with a white outline and a dark renderer color, or a dark fill with
      // a vivid outline and a vivid renderer color.
      if (drawingPacks)
      {
        if (chance(33))
        {
          colors[0].setColor(0xFFffffff);
          colors[1].setColor(RandomColors.randomDarkColor(random));
          colors[2].setColor(RandomColors.randomDarkColor(random));

          renderer.setDefaults(false);
        }
        else if (chance(50))
        {
          colors[0].setColor(RandomColors.randomVividColor(random));
          colors[1].setColor(RandomColors.randomVividColor(random));
          colors[2].setColor(0xFFffffff);

          renderer.colors[0].setColor(RandomColors.randomDarkColor(random));
        }
        else
        {
          colors[0].setColor(RandomColors.randomDarkColor(random));
          colors[1].setColor(RandomColors.randomColor(random));
          colors[2].setColor(RandomColors.randomVividColor(random));

          renderer.colors[0].setColor(RandomColors.randomVividColor(random));
        }
      }
      else
      {
        colors[0].setColor(RandomColors.randomColor(random));
        colors[1].setColor(RandomColors.randomColor(random));
        colors[2].setColor(RandomColors.randomColor(random));
      }
    }

    // Shadow
    toggles[0].checked = raw || !lockShadow ? random.nextBoolean() : true;
    if (toggles[0].checked)
    {
      randomizeRange(2, 30, 60);
      randomizeRange(3, 1, 10);
      // Shadow offsets follow size; e.g. size 600 gives dx 15 and dy 20.
      ranges[4].setValue(size / 40);
      ranges[5].setValue(size / 30);
    }

    // Outline Effect
    toggles[3].checked = raw || !lockOutlineEffect ? (ind == 6 || ind == 9) : true;
    if (toggles[3].checked && !drawingPacks)
    {
      randomizeRange(7, 2, 5);
      // Ring step starts at size/50, at least 1, and the upper bound adds up to size/15; e.g. size
      // 300 gives a minimum of 6 and an upper bound from 6 to 26.
      int minVal = Math.max(1, size / 50);
      randomizeRange(8, minVal, minVal + random.nextInt((size / 15) + 1));
      toggles[4].checked = chance(33);

      toggles[11].checked = true;

      for (ColorParameter cp : palette)
        cp.setColor(RandomColors.randomColor(random));

      // With alternating rings only palette 0 and 1 are used, so the fill takes one of the two
      // ring colors.
      if (toggles[4].checked)
        colors[0].setColor(this.palette[1].getColor());
    }

    // 3D effect
    toggles[5].checked = raw || !disable3D ? (ind == 5 || ind == 7 || ind == 9) : true;
    if (toggles[5].checked && !drawingPacks)
    {
      int minVal = Math.max(1, size / 40);
      // E.g. size 400 gives a minimum depth of 10 and an upper bound from 10 to 30.
      randomizeRange(9, minVal, minVal + random.nextInt(size / 20 + 1));
      randomizeChoice(1);

      // ind 5 also turned the outline on, so the extrusion takes the outline color; otherwise it
      // is either vivid or the fill at half brightness per channel, e.g. (200, 100, 50) gives
      // (100, 50, 25).
      if (ind == 5)
      {
        colors[3].setColor(colors[2].getColor());
      }
      else
      {
        colors[0].setColor(RandomColors.randomColor(random));
        if (chance(25))
          colors[3].setColor(RandomColors.randomVividColor(random));
        else
          colors[3].setColor(Color.rgb(colors[0].getRed() / 2, colors[0].getGreen() / 2, colors[0].getBlue() / 2));
      }
    }

    // Glow Effect
    toggles[6].checked = !raw && lockGlow || ind == 8;
    if (toggles[6].checked && !drawingPacks)
    {
      int minVal = Math.max(1, size / 50);
      randomizeRange(10, minVal, minVal + random.nextInt(size / 10 + 1));
      if (chance(33))
      {
        colors[0].setColor(0xFFffffff);
        colors[4].setColor(RandomColors.randomVividColor(random));
      }
      else
      {
        colors[0].setColor(RandomColors.randomColor(random));
        colors[4].setColor(RandomColors.randomColor(random));
      }

      // Glow is drawn alone, so shadow, outline, outline effect and 3D are switched off.
      toggles[0].checked = false;
      toggles[1].checked = false;
      toggles[3].checked = false;
      toggles[5].checked = false;
    }
  }

  private int getSize()
  {
    return ranges[0].getValue();
  }

  private float getShadowDx(float scaleMod)
  {
    // Zero when the shadow is off, so callers need no separate check.
    return toggles[0].checked ? ranges[4].getValue() * scaleMod : 0f;
  }

  private float getShadowDy(float scaleMod)
  {
    return toggles[0].checked ? ranges[5].getValue() * scaleMod : 0f;
  }

  protected Shader createGradient(RectF rect)
  {
    // Vertical gradient from colors[0] at the top of the bounds to colors[1] at the bottom; CLAMP
    // holds the end colors beyond them.
    return new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, colors[0].getColor(), colors[1].getColor(), Shader.TileMode.CLAMP);
  }

  public final void drawAt(Canvas canvas, float width, float height, float scale)
  {
    try
    {
      // Any exception is swallowed, so a failed path just draws nothing.
      drawStyled(canvas, createPath(width, height, scale, false), scale);
    }
    catch (Exception e)
    {
    }
  }

  private Paint.Join getStrokeJoin() {
    // MITER joins are used with a limit of 20, set by each caller.
    return toggles[11].checked ? Paint.Join.ROUND : Paint.Join.MITER;
  }

  private float getOutlineWidth(float scaleMod) {
    return ranges[6].getValue() * scaleMod;
  }

  private void applyShadow(Paint paint, float scaleMod)
  {
    if (!isShadowEnabled())
    {
      paint.clearShadowLayer();
    }
    else
    {
      // Opacity percent becomes alpha on black, e.g. 50 gives (50 * 255) / 100 = 127; 100 uses
      // opaque black directly. Only the offsets are multiplied by scaleMod, not the blur radius.
      if (ranges[2].getValue() == 100) {
        paint.setShadowLayer(ranges[3].getValue(), getShadowDx(scaleMod), getShadowDy(scaleMod), 0xFF000000);
      } else {
        paint.setShadowLayer(ranges[3].getValue(), getShadowDx(scaleMod), getShadowDy(scaleMod), ColorPacker.withAlpha((ranges[2].getValue() * 255) / 100, 0xFF000000));
      }
    }
  }

  private void drawOutline(Canvas canvas, Path path, float scale) {
    try {
      int count = ranges[7].getValue();
      if (count == 0)
        return;
      this.paint.getTextSize();
      int step = ranges[8].getValue();
      boolean alternate = toggles[4].checked;

      Paint outlinePaint = new Paint(paint);
      outlinePaint.setStyle(Paint.Style.STROKE);
      outlinePaint.setStrokeJoin(getStrokeJoin());
      outlinePaint.setStrokeMiter(20f);
      // Rings are drawn widest first so each narrower one lands on top; with step 15 and count 2
      // the widths are 30 and then 15, times scale.
      for (int i = count - 1; i >= 0; i--) {
        outlinePaint.setStrokeWidth(Math.max(1, step * (i + 1)) * scale);

        // Only the outermost ring carries the extrusion or shadow; the same paint is reused, so
        // inner rings must clear the shadow set for it.
        if (i != count - 1)
          outlinePaint.clearShadowLayer();
        else if (is3DEnabled()) {
          outlinePaint.setColor(colors[3].getColor());
          // The extrusion is stroked at this ring's width in the 3D color before the ring itself
          // is painted over it.
          draw3DLayers(canvas, path, outlinePaint, scale);
        } else {
          applyShadow(outlinePaint, scale);
        }
        outlinePaint.setColor(alternate ? palette[(i % 2)].getColor() : palette[i].getColor());
        canvas.drawPath(path, outlinePaint);
      }
    } catch (Exception e) {
    }
  }

  private void draw3DLayers(Canvas canvas, Path path, Paint paint, float scaleMod) {
    try {
      // Depth in whole pixels after scaling; e.g. 12 at scale 0.5 gives 6, and anything under 1
      // truncates to 0 and draws nothing.
      int scale = (int)(ranges[9].getValue() * scaleMod);
      if (scale == 0)
        return;
      int dx = dxDirections[choices[1].getIndex()];
      int dy = dyDirections[choices[1].getIndex()];

      Path pathClone = new Path(path);

      Matrix transform = new Matrix();

      // The only shadowed copy is drawn first, at the far end of the extrusion; e.g. depth 6
      // toward Right places it 5 px to the right.
      int offsetX = dx * (scale - 1);
      int offsetY = dy * (scale - 1);
      transform.setTranslate(offsetX, offsetY);
      pathClone.transform(transform);

      applyShadow(paint, scaleMod);
      canvas.drawPath(pathClone, paint);

      // Moving the clone back to the start lets the loop step outward one pixel at a time.
      transform.setTranslate(-offsetX, -offsetY);
      pathClone.transform(transform);

      paint.clearShadowLayer();

      transform.reset();
      transform.setTranslate(dx, dy);
      // Transforms accumulate on the clone, so the depth - 1 copies run from 1 px out to the far
      // end and fill the gap between the shape and the shadowed copy.
      for (int i = 0; i < scale - 1; i++) {
        pathClone.transform(transform);
        canvas.drawPath(pathClone, paint);
      }
    } catch (Exception e) {
    }
  }

  private void drawStyled(Canvas canvas, Path path, float scale) {
    try {
      PathUtils.rotatePath(path, getThemeIndex());

      paint.setColor(colors[0].getColor());
      paint.setAntiAlias(true);

      // Layer order: glow alone, or else rings or extrusion at the back, then the fill, then the
      // plain outline on top.
      if (isGlowEnabled()) {
        Paint glowPaint = new Paint(paint);
        // Glow is the path filled with a zero-offset shadow in the glow color, its radius scaled;
        // this branch draws no fill or outline.
        glowPaint.setShadowLayer((int)(ranges[10].getValue() * scale), 0f, 0f, colors[4].getColor());
        canvas.drawPath(path, glowPaint);
      } else {
        if (isOutlineEffectEnabled())
          drawOutline(canvas, path, scale);
        else if (is3DEnabled()) {
          try {
            if (ranges[9].getValue() != 0) {
              Paint fullPaint = new Paint(paint);
              fullPaint.setColor(colors[3].getColor());

              // With the plain outline on, the extrusion is filled and stroked at the outline
              // width so its edge matches the outlined shape.
              if (isOutlineEnabled()) {
                fullPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                fullPaint.setStrokeJoin(getStrokeJoin());
                fullPaint.setStrokeMiter(20f);
                fullPaint.setStrokeWidth(getOutlineWidth(scale));
              } else {
                fullPaint.setStyle(Paint.Style.FILL);
              }

              draw3DLayers(canvas, path, fullPaint, scale);
            }
          }
          catch (Exception e) {
          }
        }

        // The fill is skipped only when the outline is on and Fill is off.
        if (!isOutlineEnabled() || isFillEnabled())
          try {
            Paint fillPaint = new Paint(paint);

            // The fill carries the shadow only when no other effect draws it
            Integer batchDraw = 1;
            if (!isShadowEnabled() || isOutlineEffectEnabled() || is3DEnabled() || isGlowEnabled())
              batchDraw = null;

            Paint shadowPaint = null;
            // With a gradient the shadow goes on a separate solid copy in colors[0] drawn
            // underneath, so the shader fill itself carries no shadow.
            if (toggles[14].checked) {
              if (batchDraw != null) {
                shadowPaint = new Paint(paint);
                shadowPaint.setColor(colors[0].getColor());
              }

              RectF rect = new RectF();
              path.computeBounds(rect, true);
              Shader gradient = createGradient(rect);
              fillPaint.setShader(gradient);
            }

            if (batchDraw != null)
              applyShadow(shadowPaint == null ? fillPaint : shadowPaint, scale);

            if (shadowPaint != null)
              canvas.drawPath(path, shadowPaint);

            canvas.drawPath(path, fillPaint);

            Mary_MainActivity.canvas = canvas;
          }
          catch (Exception e) {
          }
        // The plain outline is skipped when it is off, or when the outline effect has already
        // drawn rings.
        if ((!isOutlineEnabled()) || (isOutlineEffectEnabled()))
        {
          return;
        }
        isComposite();

        Paint strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(getStrokeJoin());
        strokePaint.setStrokeMiter(20f);

        float strokeWidth = getOutlineWidth(scale);

        strokePaint.setStrokeWidth(strokeWidth);

        // Dashed outline: first a solid band twice the width in the fill color, then dashes of 2w
        // on and 1.5w off in the outline color; e.g. width 4 gives an 8 px band with 8 px dashes
        // and 6 px gaps.
        if (toggles[15].checked) {
          strokePaint.setStrokeWidth(2 * strokeWidth);
          strokePaint.setColor(colors[0].getColor());
          canvas.drawPath(path, strokePaint);

          strokePaint.setStrokeWidth(strokeWidth);
          strokePaint.setPathEffect(new DashPathEffect(new float[] { 2 * strokeWidth, strokeWidth * 1.5F }, 0f));
        } else {
          strokePaint.setPathEffect(null);
        }
        strokePaint.setColor(colors[2].getColor());

        // The outline carries the shadow only when it is the only visible layer, with no fill and
        // no other effect.
        if (!isFillEnabled() && !isOutlineEffectEnabled() && !is3DEnabled() && !isGlowEnabled())
          applyShadow(strokePaint, scale);
        canvas.drawPath(path, strokePaint);
      }
    }
    catch (Exception e)
    {
    }
  }
}
