/*
 * Draws user text as a vector path onto a copy of the image, with the inherited drawAt doing the
 * painting. The constructor's mode sets which style flags are locked or enabled, and variant 1
 * starts from black defaults with the Comic font. createPath builds the text outline from the
 * chosen typeface, size and line breaks, and stores the line count. createGradient reads the count
 * left by the most recent createPath call, so its bands match only the text of the last path
 * built. apply centres the text horizontally on position.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TextParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

public final class TextEffect extends TextStyleEffect {
   /**
    * These fields point to the superclass's arrays, assigned after its constructor has run, so
    * writing through either name changes the same parameters.
    */
   public BooleanParameter[] checkOptions = toggles;
   private Context context = null;
   private ChoiceParameter[] fontOptions = choices;
   /**
    * Line count of the last built path, never below 1, because createGradient divides by it.
    */
   private int lineCount;
   private int mode;
   public RangeParameter[] sizeOptions = ranges;
   public TextParameter[] textOptions = new TextParameter[1];
   public PointF position = new PointF();
   private Typeface[] typefaces;
   private int variant;

   public TextEffect(Context context, int mode, Bitmap bitmap, int variant) {
      this.lineCount = 1;
      this.typefaces = new Typeface[]{Typeface.SERIF, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.DEFAULT};
      this.context = context;
      this.mode = mode;
      this.variant = variant;
      // Each flag is true only for its own mode type.
      this.lockColors = mode == BaseEffect.EffectType.TEXT;
      boolean isAnimated;
      if(mode == BaseEffect.EffectType.ANIMATED_TEXT) {
         isAnimated = true;
      } else {
         isAnimated = false;
      }

      this.hasAnimation = isAnimated;
      boolean isShadow;
      if(mode == BaseEffect.EffectType.SHADOW_TEXT) {
         isShadow = true;
      } else {
         isShadow = false;
      }

      this.lockShadow = isShadow;
      boolean isOutline;
      if(mode == BaseEffect.EffectType.OUTLINE_TEXT) {
         isOutline = true;
      } else {
         isOutline = false;
      }

      this.lockOutline = isOutline;
      boolean isGlow;
      if(mode == BaseEffect.EffectType.GLOW_TEXT) {
         isGlow = true;
      } else {
         isGlow = false;
      }

      this.lockOutlineEffect = isGlow;
      boolean isFlat;
      if(mode == BaseEffect.EffectType.FLAT_TEXT) {
         isFlat = true;
      } else {
         isFlat = false;
      }

      this.disable3D = isFlat;
      boolean isBevel;
      if(mode == BaseEffect.EffectType.BEVEL_TEXT) {
         isBevel = true;
      } else {
         isBevel = false;
      }

      this.lockGlow = isBevel;
      this.textOptions[0] = new TextParameter("Text", "");
      RangeParameter[] sizes = this.sizeOptions;
      int defaultSize;
      if(bitmap == null) {
         defaultSize = 200;
      } else {
         // The default size is a fifth of the image height, for example 300 for a 1500-pixel-high
         // image, or 200 without an image.
         defaultSize = bitmap.getHeight() / 5;
      }

      int maxSize = 2 * ScreenSize.getMemoryBasedSize();
      boolean styleLocked;
      if(!this.hasAnimation && !this.lockOutline && !this.lockShadow && !this.lockOutlineEffect) {
         styleLocked = false;
      } else {
         styleLocked = true;
      }

      sizes[0] = new RangeParameter("Size", "px", defaultSize, 1, maxSize, styleLocked);
      String[] fontNames = new String[ScreenSize.getFontList().size()];

      // Labels follow the shared font list in its order, so a choice index is also an index into
      // that list, which getStrokeJoin relies on.
      for(int index = 0; index < fontNames.length; ++index) {
         fontNames[index] = ((FontInfo)ScreenSize.getFontList().get(index)).label;
      }

      ChoiceParameter[] fonts = this.fontOptions;
      // The first four entries are the built-in typefaces; pick one of the loaded fonts
      int fontIndex = 4 + random.nextInt(-4 + fontNames.length);
      boolean fontEnabled;
      if(!this.lockColors && !this.hasAnimation) {
         fontEnabled = true;
      } else {
         fontEnabled = false;
      }

      fonts[0] = new ChoiceParameter("Font", fontIndex, fontNames, fontEnabled);
      this.fontOptions[0].expanded = true;
      // Bold, italic and alignment can be changed except in animated mode.
      this.checkOptions[7] = new BooleanParameter("Bold", false, !this.hasAnimation);
      this.checkOptions[8] = new BooleanParameter("Italic", false, !this.hasAnimation);
      BooleanParameter[] checks = this.checkOptions;
      boolean alignEnabled = false;
      if(!this.hasAnimation) {
         alignEnabled = true;
      }

      checks[10] = new BooleanParameter("Align center", true, alignEnabled);
      this.setupOptions();
      // Variant 1 also selects the Comic font at construction.
      if(variant == 1) {
         this.setDefaults(true);
      }

   }

   @Override
   public final Bitmap apply(Bitmap bitmap) {
      try {
         Bitmap result = BitmapUtils.copy(bitmap);
         Canvas canvas = new Canvas(result);
         PointF position = this.position;
         // The path is built at the origin only to measure its width. For example position.x 500
         // and width 300 give a left edge of 350, so position.x is the text centre; position.y is
         // passed on unchanged.
         Path path = this.createPath(0.0F, 0.0F, 1.0F, true);
         float width = PathUtils.getBounds(path).width();
         float left = position.x - width / 2.0F;
         this.drawAt(canvas, left, this.position.y, 1.0F);
         return result;
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   public final Path createPath(float x, float y, float scale, boolean exact) {
      Path path = new Path();

      try {
         // getStrokeJoin supplies a new paint with the chosen typeface; the text size is set on it
         // here.
         Paint paint = this.getStrokeJoin();
         RangeParameter sizeOption = this.sizeOptions[0];
         float size = sizeOption.getValue();
         float textSize = size * scale;
         paint.setTextSize(textSize);
         String text = this.textOptions[0].getText();
         // Empty text is drawn as the word "Text", so there is always something to show.
         if(text == null || text.length() == 0) {
            text = "Text";
         }

         String[] lines = text.split("\n");
         // Math.max keeps the count at 1 when split returns no elements, as it does for text made
         // only of line breaks.
         this.lineCount = Math.max(1, lines.length);
         if(lines.length > 1) {
            // Line spacing comes from the height of a sample string
            Path samplePath = new Path();
            String sample = "ABCDEF";
            int sampleLength = sample.length();
            paint.getTextPath(sample, 0, sampleLength, x, y, samplePath);
            RectF sampleBounds = new RectF();
            samplePath.computeBounds(sampleBounds, true);
            // Lines are spaced at 1.25 times the sample height; for example an 80-pixel-high
            // sample gives 100 px per line.
            float lineHeight = 5.0F * sampleBounds.height() / 4.0F;
            String firstLine = lines[0];
            int firstLength = firstLine.length();
            paint.getTextPath(firstLine, 0, firstLength, x, y, path);
            RectF firstBounds = new RectF();
            path.computeBounds(firstBounds, true);
            float firstWidth = firstBounds.width();
            int lineIndex = 1;

            for(float offsetY = lineHeight; lineIndex < lines.length; offsetY += lineHeight) {
               Path linePath = new Path();
               String line = lines[lineIndex];
               int lineLength = line.length();
               paint.getTextPath(line, 0, lineLength, x, y, linePath);
               RectF lineBounds = new RectF();
               linePath.computeBounds(lineBounds, true);
               float offsetX = 0.0F;
               if(this.checkOptions[10].checked) {
                  // Lines are centred against the first line's width, not the widest one. For
                  // example a 300-wide first line and a 200-wide line give an offset of 50.
                  offsetX = (firstWidth - lineBounds.width()) / 2.0F;
               }

               path.addPath(linePath, offsetX, offsetY);
               ++lineIndex;
            }
         } else {
            paint.getTextPath(text, 0, text.length(), x, y, path);
         }
      } catch (Exception e) {
      }

      // After an exception the path is returned as far as it was built, possibly empty.
      return path;
   }

   @Override
   protected final Shader createGradient(RectF bounds) {
      Shader shader;
      // The per-line gradient is used only with several lines and a theme index that is a multiple
      // of 180. For example bounds 300 high with 3 lines give a 100-pixel band.
      if(this.lineCount != 1 && this.getThemeIndex() % 180 == 0) {
         // Repeat the gradient once per text line
         float startX = bounds.centerX();
         float startY = bounds.top;
         float endX = bounds.centerX();
         float endY = bounds.top + bounds.height() / ((float)this.lineCount);
         int startColor = this.colors[0].getColor();
         int endColor = this.colors[1].getColor();
         Shader.TileMode tileMode = Shader.TileMode.REPEAT;
         shader = new LinearGradient(startX, startY, endX, endY, startColor, endColor, tileMode);
      } else {
         // Otherwise a single gradient runs from the top to the bottom of the bounds and is
         // clamped outside them.
         float startX = bounds.centerX();
         float startY = bounds.top;
         float endX = bounds.centerX();
         float endY = bounds.bottom;
         int startColor = this.colors[0].getColor();
         int endColor = this.colors[1].getColor();
         Shader.TileMode tileMode = Shader.TileMode.CLAMP;
         shader = new LinearGradient(startX, startY, endX, endY, startColor, endColor, tileMode);
      }

      return shader;
   }

   public final Paint getStrokeJoin() {
      Paint paint = new Paint();

      try {
         int fontIndex = this.fontOptions[0].getIndex();
         boolean bold = this.checkOptions[7].checked;
         boolean italic = this.checkOptions[8].checked;
         // Indices 0 to 3 use the built-in typefaces.
         if(fontIndex < 4) {
            Typeface typeface = this.typefaces[fontIndex];
            // Bold and italic together map to BOLD_ITALIC; either one alone maps to its own style.
            if(bold && italic) {
               paint.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
            } else if(bold) {
               paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
            } else if(italic) {
               paint.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
            } else {
               paint.setTypeface(typeface);
            }
         } else {
            // Loaded fonts ignore Bold and Italic, and the choice index is used directly as the
            // font list index.
            Typeface typeface = ((FontInfo)ScreenSize.getFontList().get(fontIndex)).loadTypeface(this.context);
            paint.setTypeface(typeface);
         }

         paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      } catch (Exception e) {
      }

      // If an exception occurs, the paint keeps only what was set before it, for example no
      // typeface.
      return paint;
   }

   @Override
   public final void randomize(boolean randomizeAll) {
      // Text color is randomized on full randomization or in plain text mode.
      if(randomizeAll || this.lockColors) {
         this.colors[0].setColor(RandomColors.randomTextColor(random));
      }

      if(randomizeAll || this.hasAnimation) {
         // In animated mode without full randomization, option 0 is reset before bold and italic
         // are rolled.
         if(!randomizeAll) {
            this.resetOption(0);
         }

         this.checkOptions[7].checked = random.nextBoolean();
         this.checkOptions[8].checked = random.nextBoolean();
      }

      // With variant 1, rollChance(25) can return the effect to its defaults, keeping the current
      // font, instead of the superclass randomization.
      if(this.variant == 1 && this.rollChance(25)) {
         this.setDefaults(false);
      } else {
         super.randomize(randomizeAll);
      }
   }

   public final void setDefaults(boolean resetFont) {
      this.sizeOptions[0].enabled = true;
      this.sizeOptions[1].enabled = true;
      this.colors[0].setColor(Color.BLACK);

      if(resetFont) {
         int fontIndex = 0;

         // Linear scan for the first label equal to "Comic" ignoring case; fontIndex ends at the
         // list size when nothing matches.
         while(fontIndex < ScreenSize.getFontList().size()) {
            if(((FontInfo)ScreenSize.getFontList().get(fontIndex)).label.equalsIgnoreCase("Comic")) {
               break;
            }

            ++fontIndex;
         }

         // Resetting the font selects the Comic font, or index 0 when there is none.
         this.fontOptions[0].setIndex(fontIndex < ScreenSize.getFontList().size() ? fontIndex : 0);
      }

      this.checkOptions[0].checked = false;
      this.checkOptions[1].checked = false;
      this.checkOptions[3].checked = false;
      this.checkOptions[5].checked = false;
      this.checkOptions[6].checked = false;
      this.checkOptions[14].checked = false;
   }
}
