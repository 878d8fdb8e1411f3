/*
 * Decodes an image file at a power-of-two reduced size and turns a bitmap upright from the file's
 * EXIF orientation tag, returning a mutable ARGB_8888 copy. The two static fields keep the width
 * and height of the last bitmap rotated here. Both methods catch IOException and then return null
 * instead of a bitmap.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapLoader {

	static int lastHeight;
	static int lastWidth;

	public static Bitmap decodeSampled(File file, int reqHeight, int reqWidth) {
		int scale = 1;
		Bitmap sampledBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// Doubles the sample size while both sides would still reach the request after one
			// more halving; e.g. a 4000x3000 file with reqWidth 1000 and reqHeight 700 goes 1, 2,
			// 4 and stops before 8, decoding about 1000x750.
			while (options.outWidth / scale / 2 >= reqWidth && options.outHeight / scale / 2 >= reqHeight) {
				scale *= 2;
			}
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(file)) {
				sampledBitmap = BitmapFactory.decodeStream(in, null, options2);
			}
		} catch (IOException e) {
		}
		return sampledBitmap;
	}

	public static Bitmap applyExifRotation(File file, Bitmap bitmap) {
		Bitmap copy = null;
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotationInDegrees = 0;
			switch (rotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationInDegrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationInDegrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationInDegrees = 270;
				break;
			default:
				break;
			}
			// Only the three rotation tags change the bitmap; any other orientation value falls to
			// the default case and leaves it as it is.
			if (rotationInDegrees != 0) {
				lastWidth = bitmap.getWidth();
				lastHeight = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.preRotate(rotationInDegrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, lastWidth, lastHeight, matrix, false);
			}
			// The copy is made whether or not a rotation happened, so callers always get a mutable
			// ARGB_8888 bitmap unless reading the EXIF data threw.
			copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e) {
		}
		return copy;

	}

}
