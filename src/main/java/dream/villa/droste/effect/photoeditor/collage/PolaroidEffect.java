/*
 * Renders a stack of copies of the input picture, each framed by GradientBorderEffect and turned
 * in 8-degree steps around the center of a square canvas, with a drop shadow when that toggle is
 * set. computeLayout writes the frame and canvas sizes into fields that render reads. render calls
 * it again after each halving of the picture, so the fields always match the bitmap in use. Halved
 * copies belong to render and are recycled before it returns, while the caller's bitmap is never
 * recycled.
 */
package dream.villa.droste.effect.photoeditor.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.layout.Shadow;

public final class PolaroidEffect extends BaseEffect
{
	private GradientBorderEffect stackEffect = new GradientBorderEffect();
	private Shadow shadowEffect = new Shadow();
	
	private int minSide;
	private int borderWidth;
	private int canvasWidth;
	private int canvasHeight;
	private int innerWidth;
	private int innerHeight;
	
	public PolaroidEffect(Bitmap background)
	{
		type = EffectType.PHOTO_STACK;
	    ranges[0] = new RangeParameter("Count", "", 3, 1, 10);
	    ranges[1] = new RangeParameter("Border width", "", 6, 1, 12);
		toggles[0] = new BooleanParameter("Shadow", true);
		toggles[1] = new TransparentParameter(false);
		colors[0] = new BackgroundColorParameter(background == null ? Color.rgb(128, 128, 128) : background.getPixel(0, 0));
		
		// Override shadow
		shadowEffect.ranges[2].setValue(50);
		shadowEffect.ranges[3].setValue(20);
		shadowEffect.toggles[1].checked = true;
	}
	
	private void computeLayout(int bitmapWidth, int bitmapHeight)
	{
		minSide = Math.min(bitmapWidth, bitmapHeight);
		// computeLayout example for 1200x800: minSide 800 and borderWidth 40. With a width setting
		// of 6, maxOffset is 3, innerWidth is 880 and innerHeight is 960. The canvas side is 1.1
		// times the diagonal, 11 * 1302.3 / 10, which gives 1432.
		borderWidth = Math.max(1, (minSide + minSide) / 40);
		int maxOffset = (ranges[1].getValue() + 1) / 2;
		innerWidth = minSide + borderWidth + borderWidth;
		innerHeight = minSide + borderWidth + maxOffset * borderWidth;
		canvasWidth = (int) (11.0 * Math.sqrt(innerWidth * innerWidth + innerHeight * innerHeight) / 10);
		// A square canvas 10% larger than the diagonal leaves room for the frame at any of the
		// angles used.
		canvasHeight = canvasWidth;
	}
	
    @Override
    public Bitmap render(Bitmap bitmap)
    {
        try
        {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
    		stackEffect.ranges[0].setValue(ranges[1].getValue());
    		int count = ranges[0].getValue();
    		boolean shadow = toggles[0].checked;
    		boolean transparent = toggles[1].checked;
    		computeLayout(bitmapWidth, bitmapHeight);
    		
    		// Shrink the picture until the rotated canvas fits the maximum size
    		Bitmap picture = bitmap;
    		// Each pass halves the picture and redoes the layout until both canvas sides fit the
    		// size that ScreenSize allows.
    		int maxSize = ScreenSize.getMemoryBasedSize();
    		while (canvasWidth > maxSize || canvasHeight > maxSize)
    		{
    			Bitmap halved = BitmapUtils.halve(picture);
    			if (picture != bitmap)
    				BitmapUtils.recycle(picture);
    			picture = halved;
    			computeLayout(picture.getWidth(), picture.getHeight());
    		}
			
    		// These locals copy the fields after the last computeLayout, so they match the fields
    		// used below.
    		int canvasWidth = this.canvasWidth;
    		int canvasHeight = this.canvasHeight;
    		int backgroundColor = colors[0].getColor();
    		Bitmap image = BitmapUtils.createFilled(canvasWidth, canvasHeight, backgroundColor, true);
    		Canvas canvas = new Canvas(image);
    		Paint paint = new Paint();
        	paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
    		
    		Bitmap stack = stackEffect.render(picture);
    		// This is the free space around the frame, halved below to center it; the rotations
    		// then pivot on the same center.
    		int pictureWidth = this.canvasWidth - stack.getWidth();
    		int pictureHeight = this.canvasHeight - stack.getHeight();
    		int x = pictureWidth / 2;
    		int y = pictureHeight / 2;
    		
    		// Picture i of count tilts 16 - 8i degrees: the first 8, the third -8 and the tenth
    		// -64, each pivoting on the canvas center.
    		for (int i = 1; i <= count; i++)
    		{
        		// Rotate
        		float angle = 0 - 8 * i + 16;
        		canvas.save();
                canvas.rotate(angle, this.canvasWidth / 2, this.canvasHeight / 2);
                
                // Draw
                canvas.drawBitmap(stack, x, y, paint);
                canvas.restore();
    		}
    		
            // Recycle
            stack.recycle();
    		
        	if (shadow)
        	{
				// Add shadow
				shadowEffect.ranges[0].setValue(borderWidth / 2);
				shadowEffect.ranges[1].setValue(borderWidth / 2);
				shadowEffect.toggles[0].checked = transparent;
				shadowEffect.colors[0].setColor(colors[0].getColor());
				Bitmap result = shadowEffect.render(image);
                image.recycle();
                // Only a halved copy is recycled here; the caller's bitmap is left untouched.
                if (picture != bitmap)
                	BitmapUtils.recycle(picture);
    			return result;
        	}
        	else
        	{
        		if (picture != bitmap)
        			BitmapUtils.recycle(picture);
	            return image;
        	}
        }
        catch (Exception e)
        {
        }
        
    	return null;
    }
    
    @Override
    public void randomize(boolean keepPosition)
    {
    	super.randomize(keepPosition);

    	// Sets a random gray background with each channel in 64..255.
    	int g = 64 + random.nextInt(192);
		colors[0].setColor(Color.rgb(g, g, g));
    }
}
