/*
 * Finds a text size at which the text fits a box, by changing the paint's size and measuring with
 * getTextBounds. The paint is left at the last size tried, which is not always the size returned.
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextSizeUtils {

	public static float fitTextSize(Paint paint, String text, float maxWidth,
			float maxHeight) {
		// Trailing empty lines are dropped by split.
		String[] lines = text.split("\n");
		int lineCount = Math.max(1, lines.length);
		if (lineCount == 1) {
			return fitLineTextSize(paint, text, maxWidth, maxHeight);
		}
		float fittedSize = 800.0F;
		for (int i = 0; i < lineCount; i++) {
			float lineSize = fitLineTextSize(paint, lines[i], maxWidth,
					maxHeight / lineCount * 4.0F / 5.0F);
			if (lineSize < fittedSize) {
				fittedSize = lineSize;
			}
		}
		return fittedSize;
	}

	private static float fitLineTextSize(Paint paint, String text,
			float maxWidth, float maxHeight) {
		int textSize = 800;
		Rect bounds = new Rect();
		paint.setTextSize(textSize);
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Starts at 800 and halves until the text fits, giving up at 8.
		while ((bounds.width() > maxWidth) || (bounds.height() > maxHeight)) {
			textSize = Math.max(1, textSize / 2);
			if (textSize <= 8) {
				return 8.0F;
			}
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}
		// Empty text has empty bounds at every size, so it keeps the size it has.
		if (bounds.isEmpty()) {
			return textSize;
		}

		// Grows by a quarter until a side reaches its limit. This can overshoot, so the next loop
		// steps down by 1 until the text fits again, with a floor of 8.
		while ((bounds.width() < maxWidth) && (bounds.height() < maxHeight)) {
			textSize = textSize * 5 / 4;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}

		while ((bounds.width() > maxWidth) || (bounds.height() > maxHeight)) {
			textSize--;
			if (textSize <= 8) {
				return 8.0F;
			}
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}

		return textSize;
	}
}
