/*
 * Acts as the shared base and factory for the photo effects. create maps an effect-screen type to
 * a concrete effect and seeds its Random with the variant. Callers may then use any of the Bitmap
 * or pixel method names; the base versions find by reflection whichever name the subclass actually
 * overrides and convert between a Bitmap and an ARGB int array when the subclass works at the
 * other level. Parameters live in four 20-slot arrays that the lifecycle methods randomize, and
 * static helpers sample pixels, keep transparency, turn type values into labels and build the
 * optional "Effect" list that applyEffect consumes.
 */
package dream.villa.droste.effect.photoeditor.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.a.b.color.ChannelShuffle;
import dream.villa.droste.effect.photoeditor.a.b.color.Grayscale;
import dream.villa.droste.effect.photoeditor.a.b.color.Invert;
import dream.villa.droste.effect.photoeditor.a.b.color.InvertValue;
import dream.villa.droste.effect.photoeditor.a.b.color.Posterize;
import dream.villa.droste.effect.photoeditor.a.b.color.RandomTint;
import dream.villa.droste.effect.photoeditor.a.b.color.Sepia;
import dream.villa.droste.effect.photoeditor.a.b.color.Solarize;
import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;
import dream.villa.droste.effect.photoeditor.collage.CollageEffect;
import dream.villa.droste.effect.photoeditor.collage.NestedFramesEffect;
import dream.villa.droste.effect.photoeditor.collage.ScatterPhotosEffect;
import dream.villa.droste.effect.photoeditor.comic.PaletteMap;
import dream.villa.droste.effect.photoeditor.comic.RandomTiles;
import dream.villa.droste.effect.photoeditor.comic.RingTiles;
import dream.villa.droste.effect.photoeditor.comic.FramedTiles;
import dream.villa.droste.effect.photoeditor.distort.BulgeEffect;
import dream.villa.droste.effect.photoeditor.distort.PolarSwirl;
import dream.villa.droste.effect.photoeditor.distort.RotateBlur;
import dream.villa.droste.effect.photoeditor.distort.ScatterEffect;
import dream.villa.droste.effect.photoeditor.distort.TwirlEffect;
import dream.villa.droste.effect.photoeditor.distort.WaveEffect;
import dream.villa.droste.effect.photoeditor.distort.ZoomBlur;
import dream.villa.droste.effect.photoeditor.distort2.MirrorEffect;
import dream.villa.droste.effect.photoeditor.distort2.ReflectionEffect;
import dream.villa.droste.effect.photoeditor.effects.artistic.BokehEffect;
import dream.villa.droste.effect.photoeditor.effects.artistic.GlowSpot;
import dream.villa.droste.effect.photoeditor.effects.artistic.SandEffect;
import dream.villa.droste.effect.photoeditor.effects.artistic.StarField;
import dream.villa.droste.effect.photoeditor.effects.color.UnsharpMaskEffect;
import dream.villa.droste.effect.photoeditor.effects2.BlockMosaicEffect;
import dream.villa.droste.effect.photoeditor.effects2.VignetteEffect;
import dream.villa.droste.effect.photoeditor.effects2.WarpEffect;
import dream.villa.droste.effect.photoeditor.effects3.BrickWall;
import dream.villa.droste.effect.photoeditor.effects3.CubeBackground;
import dream.villa.droste.effect.photoeditor.effects3.DepthTiles;
import dream.villa.droste.effect.photoeditor.effects3.HueRotate;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.effects3.PixelScatter;
import dream.villa.droste.effect.photoeditor.effects3.TerrainEffect;
import dream.villa.droste.effect.photoeditor.effects3.TileShuffle;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.filter.artistic.MirrorDrosteEffect;
import dream.villa.droste.effect.photoeditor.filter.artistic.MosaicFilter;
import dream.villa.droste.effect.photoeditor.filter.artistic.OilPaintFilter;
import dream.villa.droste.effect.photoeditor.filter.artistic.SineWaveFilter;
import dream.villa.droste.effect.photoeditor.filter.artistic.ThresholdGlowFilter;
import dream.villa.droste.effect.photoeditor.filter.artistic.TiledDrosteEffect;
import dream.villa.droste.effect.photoeditor.filter.artistic.VignetteFilter;
import dream.villa.droste.effect.photoeditor.filters.BandFilter;
import dream.villa.droste.effect.photoeditor.filters.BlockPresetTable;
import dream.villa.droste.effect.photoeditor.filters.FlagEffect;
import dream.villa.droste.effect.photoeditor.filters.FrameOverlayEffect;
import dream.villa.droste.effect.photoeditor.filters.GradientPresetTable;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterFive;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterFour;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterOne;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterSix;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterThree;
import dream.villa.droste.effect.photoeditor.filters.PaletteFilterTwo;
import dream.villa.droste.effect.photoeditor.filters.ShadowFilter;
import dream.villa.droste.effect.photoeditor.filters.ShiftOverlayFilter;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.layout.Tile;

import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Base of every effect. The effects name their parameter arrays and processing methods in several
 * ways; here each name of one kind starts out as the same array, and each processing name reaches
 * the method that the effect's class overrides. An effect that works on pixels overrides a pixel
 * method, which may change the array in place and return null.
 */
public abstract class BaseEffect {

    /**
     * The effect types, used as int constants.
     */
    public static final class EffectType {
        /**
         * Values from 0 to 235 have gaps: 108, 115, 129 to 131, 172, 173, 202, 220 and 224 have no
         * constant, so these values can't serve as a dense index or a count. EFFECT_TYPES is an
         * ordinary type value, 55, not a count. getLabel finds names by reflection, so renaming a
         * constant changes its label.
         */
        public static final int ALPHA = 0;
        public static final int ALTERNATE = 1;
        public static final int ANGULAR_GRADIENT = 2;
        public static final int ANIMATED_TEXT = 3;
        public static final int BACKGROUND_FILL = 4;
        public static final int BACKGROUND_FILL_WARP = 5;
        public static final int BAND = 6;
        public static final int BEVEL_EDGES = 7;
        public static final int BEVEL_TEXT = 8;
        public static final int BIG_PICTURE = 9;
        public static final int BILATERAL_BLUR = 10;
        public static final int BLOCK = 11;
        public static final int BLOCK_MOSAIC = 12;
        public static final int BOKEH = 13;
        public static final int BORDER = 14;
        public static final int BRICK_WALL = 15;
        public static final int BRIGHTNESS_CONTRAST = 16;
        public static final int BROOKLYN_BRIDGE_1 = 17;
        public static final int BROOKLYN_BRIDGE_2 = 18;
        public static final int BROOKLYN_BRIDGE_3 = 19;
        public static final int BULGE = 20;
        public static final int CANVAS_RESIZE = 21;
        public static final int CHANNELS_BGR = 22;
        public static final int CHANNELS_BRG = 23;
        public static final int CHANNELS_GBR = 24;
        public static final int CHANNELS_GRB = 25;
        public static final int CHANNELS_RBG = 26;
        public static final int CHANNEL_SHUFFLE = 27;
        public static final int CHE = 28;
        public static final int CHECKERBOARD = 29;
        public static final int CIRCLE_GRID = 30;
        public static final int CIRCLE_PATTERN = 31;
        public static final int CLOSED_SHAPE = 32;
        public static final int CMYK = 33;
        public static final int COCA_COLA_2 = 34;
        public static final int COLLAGE = 35;
        public static final int COLLAGE_FLIP_HORIZONTAL = 36;
        public static final int COLLAGE_FLIP_VERTICAL = 37;
        public static final int COLORIZE = 38;
        public static final int COLORIZE_ME = 39;
        public static final int COLOR_BALANCE = 40;
        public static final int COLOR_FILL = 41;
        public static final int COLOR_OVERLAY = 42;
        public static final int COMIC = 43;
        public static final int CONCENTRIC_CIRCLES = 44;
        public static final int CONE = 45;
        public static final int CUBE = 46;
        public static final int CUBE_BACKGROUND = 47;
        public static final int CURLS = 48;
        public static final int CYLINDER = 49;
        public static final int DEFAULT_FILTER = 50;
        public static final int DEPTH_TILES = 51;
        public static final int DISABLE_3D_PRIMARY = 52;
        public static final int DISABLE_3D_SECONDARY = 53;
        public static final int DUOTONE = 54;
        public static final int EFFECT_TYPES = 55;
        public static final int EMBOSS = 56;
        public static final int EXTRUDE = 57;
        public static final int FLAG = 58;
        public static final int FLAT_TEXT = 59;
        public static final int FLIP_HORIZONTAL = 60;
        public static final int FLIP_VERTICAL = 61;
        public static final int FOUR_CORNER_GRADIENT = 62;
        public static final int FOUR_CORNER_GRADIENT_BACKCOLOR = 63;
        public static final int FRAMED_TILES = 64;
        public static final int FROSTED_GLASS = 65;
        public static final int GALATEA = 66;
        public static final int GAMMA = 67;
        public static final int GAUSSIAN_BLUR = 68;
        public static final int GLASS = 69;
        public static final int GLOW = 70;
        public static final int GLOW_SPOT = 71;
        public static final int GLOW_TEXT = 72;
        public static final int GRADIENT = 73;
        public static final int GRADIENT_BORDER = 74;
        public static final int GRAYSCALE = 75;
        public static final int GRID = 76;
        public static final int GUNS = 77;
        public static final int HEXAGON_PATTERN = 78;
        public static final int HIGH_CONTRAST = 79;
        public static final int HOLGA_1_LEFT = 80;
        public static final int HOLGA_1_RIGHT = 81;
        public static final int HOLGA_2_LEFT = 82;
        public static final int HOLGA_2_RIGHT = 83;
        public static final int HSL = 84;
        public static final int HUE_ROTATE = 85;
        public static final int INSIDE_OUT = 86;
        public static final int INVERT = 87;
        public static final int INVERTED_GLOW = 88;
        public static final int INVERT_LUMINANCE = 89;
        public static final int INVERT_VALUE = 90;
        public static final int LAYERED_PATTERN = 91;
        public static final int LINEAR_GRADIENT = 92;
        public static final int LINEAR_GRADIENT2 = 93;
        public static final int LOCK_COLORS_PRIMARY = 94;
        public static final int LOCK_COLORS_SECONDARY = 95;
        public static final int LOCK_COLORS_TERTIARY = 96;
        public static final int LOCK_GLOW_PRIMARY = 97;
        public static final int LOCK_GLOW_SECONDARY = 98;
        public static final int LOCK_OUTLINE_EFFECT_PRIMARY = 99;
        public static final int LOCK_OUTLINE_EFFECT_SECONDARY = 100;
        public static final int LOCK_OUTLINE_PRIMARY = 101;
        public static final int LOCK_OUTLINE_SECONDARY = 102;
        public static final int LOCK_OUTLINE_TERTIARY = 103;
        public static final int LOCK_SHADOW_PRIMARY = 104;
        public static final int LOCK_SHADOW_SECONDARY = 105;
        public static final int LOCK_SHADOW_TERTIARY = 106;
        public static final int MAGIC_STROKE = 107;
        public static final int MAO = 109;
        public static final int MARILYN = 110;
        public static final int MARTINI = 111;
        public static final int MC_GRADIENT_COLORIZE = 112;
        public static final int MERCEDES = 113;
        public static final int MINECRAFT = 114;
        public static final int MIRROR_DROSTE = 116;
        public static final int MONDRIAAN_MOSAIC = 117;
        public static final int MOSAIC = 118;
        public static final int MOTION_BLUR = 119;
        public static final int NEON_GLOW = 120;
        public static final int NEON_GLOW_2 = 121;
        public static final int NESTED_FRAMES = 122;
        public static final int NESTED_SHAPES = 123;
        public static final int NOISE = 124;
        public static final int OFFSET = 125;
        public static final int OIL_PAINT = 126;
        public static final int OIL_PAINTING = 127;
        public static final int OPEN_SHAPE = 128;
        public static final int OUTLINE_TEXT = 132;
        public static final int OVAL_GRID = 133;
        public static final int PALETTE_FIVE = 134;
        public static final int PALETTE_FOUR = 135;
        public static final int PALETTE_MAP = 136;
        public static final int PALETTE_ONE = 137;
        public static final int PALETTE_SIX = 138;
        public static final int PALETTE_THREE = 139;
        public static final int PALETTE_TWO = 140;
        public static final int PHOTO_COLLAGE = 141;
        public static final int PHOTO_STACK = 142;
        public static final int PIXELATE = 143;
        public static final int PIXEL_SCATTER = 144;
        public static final int PLAIN_BUBBLE = 145;
        public static final int POLAROID = 146;
        public static final int POLAROID_DROSTE_EFFECT = 147;
        public static final int POLAROID_PHOTO = 148;
        public static final int POLAR_INVERSION = 149;
        public static final int POLAR_SWIRL = 150;
        public static final int POP_ART_GIRLS = 151;
        public static final int POSTERIZE = 152;
        public static final int PSYCHEDELIC = 153;
        public static final int RADIAL = 154;
        public static final int RADIAL_CIRCLES = 155;
        public static final int RADIAL_GRADIENT = 156;
        public static final int RADIAL_GRADIENT2 = 157;
        public static final int RADIAL_RAYS = 158;
        public static final int RAINBOW = 159;
        public static final int RANDOM_TILES = 160;
        public static final int REFLECTION = 161;
        public static final int RELIEF_MAP = 162;
        public static final int RESIZE = 163;
        public static final int RING_TILES = 164;
        public static final int RIPPLE = 165;
        public static final int ROTATE = 166;
        public static final int ROTATE_180 = 167;
        public static final int ROTATE_270 = 168;
        public static final int ROTATE_90 = 169;
        public static final int ROTATE_BLUR = 170;
        public static final int ROTATE_COLORS = 171;
        public static final int ROUND_CORNER = 174;
        public static final int SACHIKO_1 = 175;
        public static final int SACHIKO_2 = 176;
        public static final int SANDS_OF_TIME = 177;
        public static final int SAND_FULL = 178;
        public static final int SCATTER = 179;
        public static final int SCATTER_PHOTOS = 180;
        public static final int SECONDARY_GRADIENT = 181;
        public static final int SECONDARY_GRADIENT_MIRROR = 182;
        public static final int SELECTION = 183;
        public static final int SELF_PORTRAIT_2 = 184;
        public static final int SEPIA = 185;
        public static final int SHADOW = 186;
        public static final int SHADOW_TEXT = 187;
        public static final int SHAPE_CUTOUT = 188;
        public static final int SHAPE_MASK = 189;
        public static final int SHARPEN = 190;
        public static final int SHATTER = 191;
        public static final int SHIFT_OVERLAY = 192;
        public static final int SINE_WAVE = 193;
        public static final int SINGLE_PHOTO = 194;
        public static final int SINGLE_PHOTO_COLLAGE = 195;
        public static final int SLIDING_PUZZLE = 196;
        public static final int SNAPSHOT_FOCUS = 197;
        public static final int SOLARIZE = 198;
        public static final int SPEED_SKATER_1 = 199;
        public static final int SPHERE = 200;
        public static final int SPIN_BLUR = 201;
        public static final int STARS = 203;
        public static final int STAR_FIELD = 204;
        public static final int STRAIGHT_LINE = 205;
        public static final int STRIPED = 206;
        public static final int STRIPES = 207;
        public static final int STROKE_EFFECT = 208;
        public static final int SWIRL = 209;
        public static final int TEN_MARILYNS = 210;
        public static final int TERRAIN = 211;
        public static final int TEXT = 212;
        public static final int THRESHOLD = 213;
        public static final int THRESHOLD_GLOW = 214;
        public static final int TILE = 215;
        public static final int TILED_DROSTE = 216;
        public static final int TILES = 217;
        public static final int TILE_REFLECTION = 218;
        public static final int TILE_SHUFFLE = 219;
        public static final int TIME_WARP = 221;
        public static final int TINT = 222;
        public static final int TRIANGLE_FOLD = 223;
        public static final int TWIRL = 225;
        public static final int TWIST = 226;
        public static final int UNSHARP_MASK = 227;
        public static final int URBAN_INK = 228;
        public static final int VIGNETTE = 229;
        public static final int WATER_DROPS = 230;
        public static final int WATER_REFLECTION = 231;
        public static final int WAVE = 232;
        public static final int WET_FLOOR_REFLECTION = 233;
        public static final int WOVEN_PHOTO = 234;
        public static final int ZOOM_BLUR = 235;

        // A few types name another's transform: MAGNIFY is SPHERE, MIRROR a horizontal flip,
        // ROTATE_LEFT/RIGHT and the ORTHOGONAL pair quarter turns that undo each other, and
        // ORTHOGONAL_TRANSFORM a vertical flip.
        public static final int MAGNIFY = SPHERE;
        /**
         * An alias shares its value, so a switch can hold only one of the two names as a case
         * label; create's MIRROR case is therefore also the FLIP_HORIZONTAL case.
         */
        public static final int MIRROR = FLIP_HORIZONTAL;
        public static final int ROTATE_LEFT = ROTATE_270;
        public static final int ROTATE_RIGHT = ROTATE_90;
        public static final int ORTHOGONAL_1 = ROTATE_90;
        public static final int ORTHOGONAL_2 = ROTATE_270;
        public static final int ORTHOGONAL_TRANSFORM = FLIP_VERTICAL;
        // The tile warps: TILE_WARP and SQUARE_TILES fold a square into a cube's three faces,
        // TRIANGLE_TILES maps it onto a sphere.
        public static final int TILE_WARP = TRIANGLE_FOLD;
        public static final int SQUARE_TILES = TRIANGLE_FOLD;
        /**
         * TRIANGLE_TILES, SPHERE and MAGNIFY are all 200, and TILE_WARP, SQUARE_TILES and
         * TRIANGLE_FOLD are all 223; for these values getLabel returns whichever field reflection
         * lists first.
         */
        public static final int TRIANGLE_TILES = SPHERE;

        private EffectType() {
        }
    }

    /**
     * Every parameter array has this capacity, so indexes run 0..19. Slots stay null until a
     * subclass fills them; randomizeParameters skips null slots, but randomizeRange, resetRange,
     * randomizeChoice and createColorStops expect the slot to be filled.
     */
    private static final int SLOTS = 20;

    public int type;
    public int effectType;
    public String description = "";
    public Random random = new Random();
    /**
     * seed is the same Random object as random, so create's seed.setSeed(variant) also fixes every
     * later draw made through random (chance, randomizeRange, randomizeParameters). Assigning a
     * new Random to either field breaks that link.
     */
    public Random seed = random;

    /**
     * Field initializers run in order, so each alias below is assigned the ranges array after it
     * exists, and all nine names share one array: parameters[0] is ranges[0]. Fill slots rather
     * than assigning a new array to one name, because the other names would keep the old array.
     */
    public RangeParameter[] ranges = new RangeParameter[SLOTS];
    public RangeParameter[] parameters = ranges, params = ranges, rangeParameters = ranges, rangeParams = ranges,
            intParams = ranges, numbers = ranges, scaleParameters = ranges, options = ranges;

    /**
     * The same sharing holds for switches: all nine names refer to the booleans array.
     */
    public BooleanParameter[] booleans = new BooleanParameter[SLOTS];
    public BooleanParameter[] booleanParameters = booleans, booleanParams = booleans, boolParams = booleans,
            flags = booleans, toggles = booleans, switches = booleans, checks = booleans, transparentParams = booleans;

    /**
     * palette is among these names, so createColorStops reads the same slots as colors, and
     * randomizeParameters recolours them when withColors is set.
     */
    public ColorParameter[] colors = new ColorParameter[SLOTS];
    public ColorParameter[] colorParams = colors, colorParameters = colors, palette = colors, paletteParams = colors,
            tileColors = colors, paints = colors, fixedColors = colors, backgrounds = colors, savedParams = colors;

    /**
     * choices and choiceParameters are one array; randomizeParameters and randomizeChoice draw a
     * new index into it.
     */
    public ChoiceParameter[] choices = new ChoiceParameter[SLOTS];
    public ChoiceParameter[] choiceParameters = choices;

    /**
     * The shape category of a shape effect.
     */
    public int categoryIndex;

    /**
     * The effects that an "Effect" choice offers, after "None".
     */
    private static final int[] EFFECT_CHOICES = {EffectType.GRAYSCALE, EffectType.SEPIA, EffectType.INVERT,
            EffectType.POSTERIZE, EffectType.SOLARIZE, EffectType.THRESHOLD, EffectType.VIGNETTE};

    /**
     * Names a subclass may use for its Bitmap-in, Bitmap-out method. overridden checks them in
     * this order, so when one class declares two of them, the earlier name wins.
     */
    private static final String[] BITMAP_METHODS = {"apply", "filter", "render", "process", "applyFilter",
            "applyEffect", "blurBitmap", "processBitmap", "applyShape", "drawText"};
    /**
     * Pixel-level names, all with the signature (int[], int, int). applyFilter and render are in
     * both lists because the parameter types tell the overloads apart.
     */
    private static final String[] PIXEL_METHODS = {"filterPixels", "applyFilter", "applyToPixels", "render",
            "scatterPixels"};

    /**
     * The effect that a filter of the effect screen applies, made of the effects in this app. The
     * variant seeds the effect's random choices, so that one variant always gives one result.
     */
    public static BaseEffect create(Context context, int type, int variant) {
        BaseEffect effect;
        // Each case picks the class and, in some cases, a constructor argument or a preset
        // parameter. Several screen types share one class with different arguments; for example,
        // HOLGA_1_RIGHT passes MIRROR_DROSTE while HOLGA_2_RIGHT passes its own type.
        switch (type) {
            // Artistic
            case EffectType.URBAN_INK: effect = new Duotone(); break;
            case EffectType.PSYCHEDELIC: effect = new SineWaveFilter(); break;
            case EffectType.VIGNETTE: effect = new VignetteFilter(); break;
            case EffectType.HOLGA_1_RIGHT: effect = new MirrorDrosteEffect(EffectType.MIRROR_DROSTE); break;
            case EffectType.HOLGA_2_RIGHT: effect = new MirrorDrosteEffect(EffectType.HOLGA_2_RIGHT); break;
            case EffectType.HOLGA_1_LEFT: effect = new TiledDrosteEffect(EffectType.TILED_DROSTE); break;
            case EffectType.HOLGA_2_LEFT: effect = new TiledDrosteEffect(EffectType.HOLGA_2_LEFT); break;
            case EffectType.OIL_PAINTING: effect = new OilPaintFilter(); break;
            case EffectType.MONDRIAAN_MOSAIC: effect = new MosaicFilter(null); break;
            // Collage
            case EffectType.COLLAGE: effect = new CollageEffect(null, EffectType.PHOTO_COLLAGE); break;
            case EffectType.COLLAGE_FLIP_HORIZONTAL:
                // Chain runs the collage first and then flips its result.
                effect = new Chain(new CollageEffect(null, EffectType.PHOTO_COLLAGE), new OrthogonalTransform(EffectType.FLIP_HORIZONTAL));
                break;
            case EffectType.COLLAGE_FLIP_VERTICAL:
                effect = new Chain(new CollageEffect(null, EffectType.PHOTO_COLLAGE), new OrthogonalTransform(EffectType.FLIP_VERTICAL));
                break;
            // Colors
            case EffectType.INVERT: effect = new Invert(); break;
            case EffectType.GRAYSCALE: effect = new Grayscale(); break;
            case EffectType.COLORIZE: effect = new RandomTint(); break;
            case EffectType.SEPIA: effect = new Sepia(); break;
            case EffectType.THRESHOLD: effect = new ThresholdEffect(); break;
            case EffectType.MC_GRADIENT_COLORIZE: effect = new PaletteMap(); break;
            case EffectType.NEON_GLOW: effect = new UnsharpMaskEffect(EffectType.INVERTED_GLOW); break;
            case EffectType.INVERT_LUMINANCE: effect = new InvertValue(); break;
            case EffectType.ROTATE_COLORS:
                effect = new ChannelShuffle();
                // Slot 0 must already hold a ChoiceParameter created by ChannelShuffle's
                // constructor. A later randomize call may draw a different index if that choice is
                // enabled.
                effect.choices[0].setIndex(2); // GBR: each channel takes the next one's values
                break;
            case EffectType.GLOW: effect = new UnsharpMaskEffect(EffectType.GLOW); break;
            case EffectType.POSTERIZE: effect = new Posterize(); break;
            case EffectType.SOLARIZE: effect = new Solarize(); break;
            // Distort
            case EffectType.SWIRL: effect = new TwirlEffect(); break;
            case EffectType.INSIDE_OUT: effect = new BulgeEffect(); break;
            case EffectType.TIME_WARP: effect = new ZoomBlur(); break;
            case EffectType.POLAR_INVERSION: effect = new PolarSwirl(); break;
            case EffectType.RIPPLE: effect = new WaveEffect(); break;
            case EffectType.TWIST: effect = new RotateBlur(); break;
            case EffectType.CURLS: effect = new dream.villa.droste.effect.photoeditor.distort.TileEffect(); break;
            case EffectType.GLASS: effect = new dream.villa.droste.effect.photoeditor.distort2.TwirlEffect(); break;
            // Polaroid
            case EffectType.POLAROID_PHOTO: effect = new dream.villa.droste.effect.photoeditor.collage.PolaroidEffect(null); break;
            case EffectType.SNAPSHOT_FOCUS: effect = new GlowSpot(); break;
            case EffectType.SINGLE_PHOTO_COLLAGE: effect = new CollageEffect(null, EffectType.SINGLE_PHOTO); break;
            case EffectType.BIG_PICTURE: effect = new ScatterPhotosEffect(null); break;
            case EffectType.POLAROID_DROSTE_EFFECT: effect = new NestedFramesEffect(); break;
            // Pop art
            case EffectType.CHE: effect = new ShiftOverlayFilter(); break;
            case EffectType.COCA_COLA_2: effect = new FrameOverlayEffect(EffectType.ALTERNATE); break;
            case EffectType.GUNS: effect = new FrameOverlayEffect(EffectType.GUNS); break;
            case EffectType.MARILYN: effect = new PaletteFilterOne(); break;
            case EffectType.TEN_MARILYNS:
                effect = new PaletteFilterTwo();
                // parameters is the ranges array under another name, so these calls set ranges[0]
                // and ranges[1]; PaletteFilterTwo's constructor must have filled both slots.
                effect.parameters[0].setValue(5); // ten tiles: 5 x 2
                effect.parameters[1].setValue(2);
                break;
            case EffectType.MAO: effect = new PaletteFilterThree(); break;
            case EffectType.SELF_PORTRAIT_2: effect = new PaletteFilterFour(); break;
            case EffectType.MERCEDES: effect = new PaletteFilterFive(); break;
            case EffectType.POP_ART_GIRLS: effect = new PaletteFilterSix(); break;
            case EffectType.COLORIZE_ME: effect = new BlockPresetTable(); break;
            case EffectType.SPEED_SKATER_1: effect = new GradientPresetTable(); break;
            case EffectType.MARTINI: effect = new RandomTiles(); break;
            case EffectType.NEON_GLOW_2: effect = new ThresholdGlowFilter(); break;
            case EffectType.BROOKLYN_BRIDGE_1: effect = new BandFilter(); break;
            case EffectType.BROOKLYN_BRIDGE_2: effect = new ShadowFilter(); break;
            case EffectType.BROOKLYN_BRIDGE_3: effect = new FlagEffect(); break;
            case EffectType.SACHIKO_1: effect = new FramedTiles(); break;
            case EffectType.SACHIKO_2: effect = new RingTiles(); break;
            // Reflection
            case EffectType.MIRROR: effect = new MirrorEffect(); break;
            // Mirrors first and then tiles the mirrored image.
            case EffectType.TILE_REFLECTION: effect = new Chain(new MirrorEffect(), new Tile()); break;
            case EffectType.WATER_REFLECTION: effect = new dream.villa.droste.effect.photoeditor.distort2.WaveEffect(); break;
            case EffectType.WET_FLOOR_REFLECTION: effect = new ReflectionEffect(); break;
            // Render
            case EffectType.MINECRAFT: effect = new BlockMosaicEffect(); break;
            case EffectType.CUBE: effect = new dream.villa.droste.effect.photoeditor.effects2.TileEffect(); break;
            case EffectType.SPHERE: effect = new WarpEffect(EffectType.SPHERE); break;
            // The constructor argument, not the screen type, selects the warp, so CONE gets the
            // CYLINDER warp.
            case EffectType.CONE: effect = new WarpEffect(EffectType.CYLINDER); break;
            case EffectType.BEVEL_EDGES: effect = new VignetteEffect(null); break;
            case EffectType.STARS: effect = new StarField(); break;
            case EffectType.WATER_DROPS: effect = new BokehEffect(); break;
            // Stylize
            case EffectType.EXTRUDE: effect = new DepthTiles(null); break;
            case EffectType.SHATTER: effect = new ScatterEffect(); break;
            case EffectType.GALATEA: effect = new CubeBackground(); break;
            case EffectType.PIXELATE: effect = new MosaicEffect(null); break;
            case EffectType.RELIEF_MAP: effect = new TerrainEffect(); break;
            case EffectType.EMBOSS: effect = new HueRotate(); break;
            case EffectType.SANDS_OF_TIME: effect = new SandEffect(EffectType.SAND_FULL); break;
            case EffectType.FROSTED_GLASS: effect = new PixelScatter(); break;
            case EffectType.WOVEN_PHOTO: effect = new BrickWall(); break;
            case EffectType.SLIDING_PUZZLE: effect = new TileShuffle(null); break;
            default:
                // Types outside this switch have no filter; for example, create(context,
                // EffectType.TEXT, 0) throws.
                throw new IllegalArgumentException("No filter for effect type " + type);
        }
        // Seeding happens after construction, so draws made inside constructors don't depend on
        // the variant, but every later draw through random does: two effects with the same type
        // and variant give the same sequence. For a Chain, only the Chain's own Random is seeded,
        // not its steps'.
        effect.seed.setSeed(variant);
        return effect;
    }

    /**
     * Effects applied one after the other.
     */
    private static final class Chain extends BaseEffect {
        /**
         * The varargs array is kept as given, and the steps run in array order.
         */
        private final BaseEffect[] steps;

        Chain(BaseEffect... steps) {
            this.steps = steps;
        }

        /**
         * Chain overrides only apply, so calling filter, render or any other Bitmap name on a
         * Chain reaches this method through overridden, which finds apply declared at depth 0.
         */
        @Override
        public Bitmap apply(Bitmap bitmap) {
            for (BaseEffect step : this.steps) {
                // Each step's output is the next step's input. Calling apply means a step that
                // overrides only another Bitmap name is still reached through the base apply.
                bitmap = step.apply(bitmap);
            }
            return bitmap;
        }
    }

    /**
     * The options of an "Effect" choice: "None" (with withNone) and the offered effects.
     */
    public static String[] getEffectNames(boolean withNone) {
        // With withNone the array is one entry longer and "None" takes index 0, which is the
        // layout getEffectIndex and applyEffect assume. For example, true gives eight entries:
        // "None", then GRAYSCALE through VIGNETTE.
        String[] names = new String[EFFECT_CHOICES.length + (withNone ? 1 : 0)];
        int i = 0;
        if (withNone) {
            names[i++] = "None";
        }
        for (int type : EFFECT_CHOICES) {
            // getLabel keeps the part after the last underscore; none of the offered names has
            // one, so each label is the whole name.
            names[i++] = getLabel(type);
        }
        return names;
    }

    public static String[] effectOptions(boolean withNone) {
        return getEffectNames(withNone);
    }

    /**
     * The option index of an effect type in a list that starts with "None"; 0 ("None") for a type
     * that is not offered.
     */
    public static int getEffectIndex(int type) {
        // Linear search. SEPIA is EFFECT_CHOICES[1] and gives 2; TEXT is not offered and gives 0,
        // the same index as "None". A list built with withNone false is one shorter, so these
        // indexes don't fit it.
        for (int i = 0; i < EFFECT_CHOICES.length; i++) {
            if (EFFECT_CHOICES[i] == type) {
                return i + 1;
            }
        }
        return 0;
    }

    public static int effectIndex(int type) {
        return getEffectIndex(type);
    }

    public static int lookup(int type) {
        return getEffectIndex(type);
    }

    /**
     * Applies the effect of an option index from getEffectIndex; "None" gives a copy.
     */
    public Bitmap applyEffect(int index, Bitmap bitmap) {
        // Index 0 ("None"), negative indexes and anything past 7 yield a mutable ARGB_8888 copy,
        // so the caller always gets a separate bitmap it may change.
        if (index <= 0 || index > EFFECT_CHOICES.length) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Creates a fresh effect on each call, seeded with variant 0 and given a null context; for
        // example, index 3 is INVERT. The parameters are those the effect's constructor set,
        // because nothing randomizes them here.
        return create(null, EFFECT_CHOICES[index - 1], 0).apply(bitmap);
    }

    public int getCategory() {
        return this.categoryIndex;
    }

    public int getShape() {
        return 0;
    }

    /**
     * Delegates to getShape, so overriding getShape changes both methods; the base shape is 0.
     */
    public int getShapeIndex() {
        return getShape();
    }

    // Processing under each of its names: the Bitmap level.

    public Bitmap apply(Bitmap bitmap) {
        // All ten Bitmap names end in processBitmapDefault, so a caller may use any of them and
        // still reach the one the effect overrides. For example, an effect that overrides only
        // process runs the same through apply, filter or render.
        return processBitmapDefault(bitmap);
    }

    public Bitmap filter(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap render(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap process(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap applyFilter(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap applyEffect(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap blurBitmap(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap processBitmap(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap applyShape(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    public Bitmap drawText(Bitmap bitmap) {
        return processBitmapDefault(bitmap);
    }

    // The pixel level.

    public int[] filterPixels(int[] pixels, int width, int height) {
        // The five pixel names likewise all end in processPixelsDefault.
        return processPixelsDefault(pixels, width, height);
    }

    public int[] applyFilter(int[] pixels, int width, int height) {
        return processPixelsDefault(pixels, width, height);
    }

    public int[] applyToPixels(int[] pixels, int width, int height) {
        return processPixelsDefault(pixels, width, height);
    }

    public int[] render(int[] pixels, int width, int height) {
        return processPixelsDefault(pixels, width, height);
    }

    public int[] scatterPixels(int[] pixels, int width, int height) {
        return processPixelsDefault(pixels, width, height);
    }

    /**
     * The method under one of the names that the class nearest to the effect's own class overrides
     * (the first such name when it overrides several), or null.
     */
    private Method overridden(String[] names, Class<?>... types) {
        // foundDepth starts at the largest int, so the first real override found is always
        // accepted, and later ones replace it only if they sit nearer the runtime class.
        Method found = null;
        int foundDepth = Integer.MAX_VALUE;
        for (String name : names) {
            try {
                // getMethod searches the public methods of the class and all its supertypes, so it
                // finds BaseEffect's own version when nothing overrides it; a non-public method
                // with the same name is not seen.
                Method method = getClass().getMethod(name, types);
                int depth = 0;
                // Counts superclass steps from the runtime class to the declaring class: 0 when
                // the effect's own class declares the method, 1 for its parent, and so on.
                for (Class<?> c = getClass(); c != method.getDeclaringClass(); c = c.getSuperclass()) {
                    depth++;
                }
                // BaseEffect's declarations are excluded because choosing one would route the call
                // back into processBitmapDefault or processPixelsDefault. The strict < keeps the
                // earlier name when two names sit at the same depth.
                if (method.getDeclaringClass() != BaseEffect.class && depth < foundDepth) {
                    found = method;
                    foundDepth = depth;
                }
            } catch (NoSuchMethodException e) {
                // not a name of this level
            }
        }
        // Null means only BaseEffect's defaults exist at this level. The search runs on every call
        // and nothing is cached.
        return found;
    }

    private Object invoke(Method method, Object... args) {
        try {
            return method.invoke(this, args);
        } catch (InvocationTargetException e) {
            // Unwraps the effect's own exception so callers see, for example, the
            // IllegalArgumentException the effect threw rather than InvocationTargetException; any
            // other cause is wrapped in an unchecked RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, so the processing methods need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reaches the Bitmap method that the class overrides; without one, runs the pixel method on a
     * copy of the bitmap's pixels and returns a new bitmap, leaving the input as it was.
     */
    private Bitmap processBitmapDefault(Bitmap bitmap) {
        // The Bitmap level comes first: an effect that overrides one of BITMAP_METHODS receives
        // the bitmap as it is, including null.
        Method method = overridden(BITMAP_METHODS, Bitmap.class);
        if (method != null) {
            return (Bitmap) invoke(method, bitmap);
        }
        // The null check comes after the override search, so a null bitmap still reaches an
        // overriding effect but gives null here.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Allocates width * height ints, read as unpremultiplied ARGB with stride width; for
        // example, a 4 x 3 bitmap gives 12 entries, and row y starts at y * 4.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Because the Bitmap search above already failed, processPixelsDefault either runs the
        // effect's pixel method or returns the same array unchanged, so an effect with no override
        // at all yields a plain copy.
        int[] result = processPixelsDefault(pixels, width, height);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A returned array must hold at least width * height entries, because setPixels reads that
        // many from it.
        output.setPixels(result != null ? result : pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Reaches the pixel method that the class overrides; without one, runs its Bitmap method on
     * the pixels and copies the result back in place.
     */
    private int[] processPixelsDefault(int[] pixels, int width, int height) {
        // The pixel level comes first. The effect's method receives the caller's own array, so
        // in-place edits show up in it whatever the method returns.
        Method method = overridden(PIXEL_METHODS, int[].class, int.class, int.class);
        if (method != null) {
            return (int[]) invoke(method, pixels, width, height);
        }
        // bitmapMethod is found only for an effect with a Bitmap override and no pixel override;
        // on the path from processBitmapDefault it is always null, because that path already found
        // no Bitmap method.
        Method bitmapMethod = overridden(BITMAP_METHODS, Bitmap.class);
        if (bitmapMethod == null) {
            // With no override at either level, the same array comes back untouched.
            return pixels;
        }
        // Wraps the ints in a temporary ARGB_8888 bitmap for the Bitmap-level effect.
        Bitmap input = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Bitmap output = (Bitmap) invoke(bitmapMethod, input);
        // A null or resized result can't be copied into a width x height array, so it is dropped
        // and the input returned unchanged; for example, an effect that crops 100 x 100 to 80 x 80
        // changes nothing at this level.
        if (output == null || output.getWidth() != width || output.getHeight() != height) {
            return pixels;
        }
        // Copies the result back into the caller's array, which is also the array returned.
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    // Lifecycle: each name randomizes the parameters; effects override it to keep or set some.

    public void randomize(boolean withColors) {
        // All twelve lifecycle names do the same thing but, unlike the processing names, are plain
        // virtual calls: overriding reset changes only calls to reset, not randomize or
        // setDefaults.
        randomizeParameters(withColors);
    }

    public void setDefaults(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void resetDefaults(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void reset(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void setActive(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void applyPreset(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void resetParams(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void updateColors(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void resetColors(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void onSelected(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void readParams(boolean withColors) {
        randomizeParameters(withColors);
    }

    public void randomizeStyle(boolean withColors) {
        randomizeParameters(withColors);
    }

    /**
     * Gives every enabled range a value within its limits, every enabled switch and choice a
     * random state, and, with withColors, every enabled colour a random colour.
     */
    private void randomizeParameters(boolean withColors) {
        // Draw order is ranges, then switches, then choices, then colours, slot by slot. With a
        // seeded random, every value depends on that order and on which slots are enabled, so
        // adding a slot or reordering changes later values for the same variant.
        for (RangeParameter range : this.ranges) {
            // Null slots and disabled parameters are skipped and keep whatever value they had.
            if (range != null && range.enabled) {
                // Draws uniformly from minimum to maximum inclusive; for example, minimum 2 and
                // maximum 5 draws nextInt(4), 0..3, giving 2..5. maximum must not be below
                // minimum, or nextInt throws IllegalArgumentException.
                range.setValue(range.minimum + this.random.nextInt(range.maximum - range.minimum + 1));
            }
        }
        for (BooleanParameter flag : this.booleans) {
            if (flag != null && flag.enabled) {
                flag.checked = this.random.nextBoolean();
            }
        }
        for (ChoiceParameter choice : this.choices) {
            if (choice != null && choice.enabled) {
                // Uses the same inclusive formula over minIndex..maxIndex.
                choice.setIndex(choice.minIndex + this.random.nextInt(choice.maxIndex - choice.minIndex + 1));
            }
        }
        // Without withColors no colour draws happen at all, so later draws from random differ from
        // a run with colours.
        if (withColors) {
            for (ColorParameter color : this.colors) {
                if (color != null && color.enabled) {
                    // Any RGB value, with alpha forced to 255.
                    color.setColor(0xFF000000 | this.random.nextInt(0x1000000));
                }
            }
        }
    }

    // Helpers.

    /**
     * True with the given chance in percent.
     */
    public final boolean chance(int percent) {
        // nextInt(100) gives 0..99, so percent 30 is true for 30 of the 100 values; 0 or less is
        // never true and 100 or more is always true. Every call consumes one draw, even at 0 or
        // 100, which keeps seeded sequences aligned.
        return this.random.nextInt(100) < percent;
    }

    public final boolean randomChance(int percent) {
        return chance(percent);
    }

    public final boolean rollChance(int percent) {
        return chance(percent);
    }

    public final boolean readFlag(int percent) {
        return chance(percent);
    }

    /**
     * Sets range parameter index to a random value from min to max, both included.
     */
    public final void randomizeRange(int index, int min, int max) {
        // Sets only the value, not the parameter's own minimum or maximum. The slot must be filled
        // and max must be at least min; for example, (0, 3, 3) always sets 3 but still uses a
        // draw.
        this.ranges[index].setValue(min + this.random.nextInt(max - min + 1));
    }

    /**
     * Gives choice parameter index a random option.
     */
    public final void randomizeChoice(int index) {
        ChoiceParameter choice = this.choices[index];
        // Uses the same formula as randomizeParameters but ignores enabled, so a disabled choice
        // is changed too.
        choice.setIndex(choice.minIndex + this.random.nextInt(choice.maxIndex - choice.minIndex + 1));
    }

    public final void updateStyle(int index) {
        randomizeChoice(index);
    }

    /**
     * Puts range parameter index back to its minimum.
     */
    public final void resetRange(int index) {
        // The slot must be filled; only the value changes.
        this.ranges[index].setValue(this.ranges[index].minimum);
    }

    public final void resetOption(int index) {
        resetRange(index);
    }

    /**
     * Despite their names, setRange, setRangeDefaults, setParamRange and presetParameter all pick
     * a random value through randomizeRange, and none of them stores min or max.
     */
    public final void setRange(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void randomizeParam(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void randomizeRangeParameter(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void randomizeNumber(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void setRangeDefaults(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void setParamRange(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    public final void presetParameter(int index, int min, int max) {
        randomizeRange(index, min, max);
    }

    /**
     * The colour at (x, y), blended from the four pixels around it, or fallback when (x, y) lies
     * outside the width x height image.
     */
    public static int sample(int[] pixels, int width, int height, float x, float y, int fallback) {
        // Coordinates are pixel indexes and the last column is width - 1, so x = width - 1 still
        // samples while x = width - 0.5 returns fallback. For an empty image every point returns
        // fallback.
        if (x < 0 || y < 0 || x > width - 1 || y > height - 1) {
            return fallback;
        }
        // The cast truncates, which equals floor here because negative coordinates were rejected
        // above.
        int x0 = (int) x;
        int y0 = (int) y;
        // Clamped so the right or bottom edge reuses the edge pixel instead of reading past the
        // row or the array.
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        float fx = x - x0;
        float fy = y - y0;
        int p00 = pixels[y0 * width + x0], p10 = pixels[y0 * width + x1];
        int p01 = pixels[y1 * width + x0], p11 = pixels[y1 * width + x1];
        int result = 0;
        // Interpolates each 8-bit channel separately, alpha included at shift 24; >>> keeps the
        // alpha byte from picking up a sign. For example, at x = 1.25, y = 0 between channel
        // values 100 and 200, top = 100 * 0.75 + 200 * 0.25 = 125, and fy = 0 keeps 125.
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((p00 >>> shift) & 0xFF) * (1 - fx) + ((p10 >>> shift) & 0xFF) * fx;
            float bottom = ((p01 >>> shift) & 0xFF) * (1 - fx) + ((p11 >>> shift) & 0xFF) * fx;
            result |= (Math.round(top * (1 - fy) + bottom * fy) & 0xFF) << shift;
        }
        return result;
    }

    public static int sampleColor(int[] pixels, int width, int height, float x, float y, int fallback) {
        return sample(pixels, width, height, x, y, fallback);
    }

    public static int samplePixel(int[] pixels, int width, int height, float x, float y, int fallback) {
        return sample(pixels, width, height, x, y, fallback);
    }

    /**
     * Keeps the source's transparency on the result: each result pixel's alpha is scaled by the
     * alpha of the source pixel at the same place. The result must be mutable.
     */
    public static void preserveTransparency(Bitmap source, Bitmap result) {
        // Only the overlapping top-left region is processed; for example, a 100 x 80 source and a
        // 90 x 120 result touch 90 x 80 pixels.
        int width = Math.min(source.getWidth(), result.getWidth());
        int height = Math.min(source.getHeight(), result.getHeight());
        int[] sourcePixels = new int[width * height];
        int[] pixels = new int[width * height];
        source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Multiplies the two alphas and rescales to 0..255; for example, result 200 and source
            // 128 give 25600 / 255 = 100. An opaque source leaves the result's alpha as it was, a
            // fully transparent one clears it, and the RGB bits are kept as they are.
            int alpha = ((pixels[i] >>> 24) * (sourcePixels[i] >>> 24)) / 255;
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static void blend(Bitmap source, Bitmap result) {
        preserveTransparency(source, result);
    }

    public static void mixInto(Bitmap source, Bitmap result) {
        preserveTransparency(source, result);
    }

    public static void applyOverlay(Bitmap source, Bitmap result) {
        preserveTransparency(source, result);
    }

    /**
     * The rectangle of the given size at (x, y).
     */
    public static Rect wrap(int x, int y, int width, int height) {
        // Rect's right and bottom are exclusive, so wrap(10, 20, 30, 40) is Rect(10, 20, 40, 60),
        // covering x 10..39 and y 20..59.
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * The colours of the first count palette entries.
     */
    public final int[] createColorStops(int count) {
        // Reads palette, the same array as colors. count must be 0..20 and each of the first count
        // slots filled; 0 gives an empty array.
        int[] stops = new int[count];
        for (int i = 0; i < count; i++) {
            stops[i] = this.palette[i].getColor();
        }
        return stops;
    }

    /**
     * The name of an effect type as a label: its last word, e.g. CHANNELS_BGR gives "BGR".
     */
    public static String getLabel(int type) {
        // Searches EffectType's public fields by value through reflection.
        for (Field field : EffectType.class.getFields()) {
            try {
                if (field.getInt(null) == type) {
                    String name = field.getName();
                    // lastIndexOf returns -1 for a name without an underscore, so the whole name
                    // is kept: GRAYSCALE gives "GRAYSCALE" and INVERT_VALUE gives "VALUE".
                    return name.substring(name.lastIndexOf('_') + 1);
                }
            } catch (IllegalAccessException e) {
                // all constants are public
            }
        }
        // A value with no constant, such as 108, gives an empty label.
        return "";
    }
}
