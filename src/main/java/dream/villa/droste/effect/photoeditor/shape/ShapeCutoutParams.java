/*
 * Configures a TextStyleEffect for shape drawing. The constructor picks the shape source: the
 * pattern library when getCategoryNames is non-null, otherwise the static shared shape sets. It
 * then derives lock flags from the effect type, sizes width and height from the bitmap, and
 * registers width, height, flip, shape and category parameters before calling setupOptions. The
 * null- and zero-returning hooks give the names, counts and limits that parameter setup and
 * randomizeStyle use, and subclasses can override them.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

/**
 * Shape effect with size, flip, shape and category options.
 */
public class ShapeCutoutParams extends TextStyleEffect {

	/**
	 * Filled only when usesSharedShapes holds; otherwise it stays null after construction.
	 */
	protected static ShapeSet[] sharedShapes = null;
	protected PatternLibrary shapeHelper = null;

	public ShapeCutoutParams(int effectType, Bitmap bitmap) {
		super();
		// static, so it is reset on every construction
		sharedShapes = null;
		this.type = effectType;

		// usesSharedShapes negates usesPatterns, so exactly one branch runs here unless a subclass
		// overrides them.
		if (usesPatterns()) {
			shapeHelper = new PatternLibrary();
		} else

		if (usesSharedShapes()) {
			sharedShapes = ScreenSize.getShapeSets();
		}
		int shapeIndex = 0;

		if (usesPatterns()) {
			// Pattern effects start on shape 11, while shared-set effects pick a random index
			// below category 0's limit.
			shapeIndex = 11;
		} else if (usesSharedShapes()) {
			shapeIndex = random.nextInt(getShapeLimit(0)); // default category
		} else {
			shapeIndex = (isDarkTheme()) ? 0 : 0;
		}

		// Each lock flag is true only for its listed effect types; lockColors also decides the
		// category choice's last flag, categoryIndex and the extra step in randomizeStyle.
		lockColors = (effectType == EffectType.LOCK_COLORS_PRIMARY
				|| effectType == EffectType.LOCK_COLORS_SECONDARY
				|| effectType == EffectType.LOCK_COLORS_TERTIARY) ? true
				: false;
		lockShadow = (effectType == EffectType.LOCK_SHADOW_PRIMARY
				|| effectType == EffectType.LOCK_SHADOW_SECONDARY
				|| effectType == EffectType.LOCK_SHADOW_TERTIARY) ? true
				: false;
		lockOutline = (effectType == EffectType.LOCK_OUTLINE_PRIMARY
				|| effectType == EffectType.LOCK_OUTLINE_SECONDARY
				|| effectType == EffectType.LOCK_OUTLINE_TERTIARY) ? true
				: false;
		lockOutlineEffect = (effectType == EffectType.LOCK_OUTLINE_EFFECT_PRIMARY
				|| effectType == EffectType.LOCK_OUTLINE_EFFECT_SECONDARY) ? true
				: false;
		disable3D = (effectType == EffectType.DISABLE_3D_PRIMARY
				|| effectType == EffectType.DISABLE_3D_SECONDARY) ? true
				: false;
		lockGlow = (effectType == EffectType.LOCK_GLOW_PRIMARY
				|| effectType == EffectType.LOCK_GLOW_SECONDARY) ? true
				: false;
		hasAnimation = false;

		// isDarkTheme returns darkMode itself, so the field keeps the value it already held.
		darkMode = isDarkTheme();

		// With a bitmap, the width becomes 40% of its width, e.g. 1000 px gives 400; in dark mode
		// the height is 60% of that width (240), otherwise it is equal.
		int shapeWidth = (darkMode) ? 400 : 300;

		if (bitmap != null) {
			shapeWidth = bitmap.getWidth() * 4 / 10;
		}
		int shapeHeight = (darkMode) ? shapeWidth * 6 / 10 : shapeWidth;

		// Width and height share the upper bound of twice ScreenSize.getMemoryBasedSize().
		ranges[0] = new RangeParameter("Width", "px", shapeWidth, 1,
				ScreenSize.getMemoryBasedSize() * 2, true);
		ranges[12] = new RangeParameter("Height", "px", shapeHeight, 1,
				ScreenSize.getMemoryBasedSize() * 2, true);
		booleans[12] = new BooleanParameter("Flip Horizontal", false,
				true);
		booleans[13] = new BooleanParameter("Flip Vertical", false,
				true);
		ranges[11] = new RangeParameter("Shape",
				"", shapeIndex, 0, getMaxCount() - 1, true);

		choices[0] = new ChoiceParameter("Category", 0, categoryNames(),
				(lockColors) ? false : true);
		categoryIndex = (lockColors) ? 0 : -1;

		setupOptions();

		// Runs after setupOptions so the parameters randomizeStyle touches already exist.
		if (usesSharedShapes())
			randomizeStyle(false);
	}

	@Override
	public final void randomizeStyle(boolean setDefaults) {
		super.randomizeStyle(setDefaults);
		// Range 0 is the width here, not the shape; the shape range (11) is rebounded to the
		// current category's limit minus one.
		if (!setDefaults && lockColors) {
			resetRange(0);
			setRange(11, 0, getShapeLimit(getCategory()) - 1);
		}
	}

	/**
	 * Shapes come from the pattern library when the effect names its categories, else from the
	 * shared shape sets.
	 */
	protected boolean usesPatterns() {
		return getCategoryNames() != null;
	}

	protected boolean usesSharedShapes() {
		return !usesPatterns();
	}

	protected boolean isDarkTheme() {
		return darkMode;
	}

	/**
	 * These defaults return null or 0; subclasses override them to supply category names, shape
	 * counts and per-category limits.
	 */
	public String[] getCategoryNames() {
		return null;
	}

	public int getMaxCount() {
		return 0;
	}

	public String[] categoryNames() {
		return null;
	}

	@Override
	public final int getCategory() {
		return choices[0].getIndex();
	}

	public int isGlowEnabled() {
		return 0;
	}

	public int getShapeLimit(final int element) {
		return 0;
	}

	@Override
	public final int getShape() {
		return ranges[11].getValue();
	}
}
