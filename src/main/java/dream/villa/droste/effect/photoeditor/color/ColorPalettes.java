/*
 * Keeps a lazily built list of five-value color palettes and hands one back at random. The only
 * method fills the shared static list on its first call. It then draws a uniform index from the
 * caller's generator and returns either the sortedValues or the values array of the chosen
 * SortedColors entry. The list must be non-empty before the draw, which the fill step ensures. Any
 * exception on the way, including one from a null generator, ends with a null result instead of
 * propagating to the caller.
 */
package dream.villa.droste.effect.photoeditor.color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Contains palettes of color values.
 */
public final class ColorPalettes {
    /**
     * Shared by every call and private, so the only writer is randomPalette, which adds all
     * entries once and never removes any. It is a raw List, so entries come back as Object and are
     * cast to SortedColors when read. Storing any other type would fail at that cast with a
     * ClassCastException, which the catch below turns into a null result.
     */
    static private List palettes = new ArrayList();

    /**
     * Returns a random palette.
     *
     * @param random random number generator.
     * @param sorted true to return the sorted colors of the palette.
     * @return the palette, or null on failure.
     */
    static public int[] randomPalette(Random random, boolean sorted) {
        // Starts as null so that every path that throws before the assignment below returns null;
        // only a completed draw replaces it.
        int[] colors = null;
        // The try covers both the one-time fill and the draw. A null random makes nextInt throw
        // NullPointerException, and an empty list would make nextInt(0) throw
        // IllegalArgumentException. Either is caught, and the method returns its initial null
        // rather than throwing to the caller.
        try {
            // A List size is never negative, so this is the empty-list test. It is true only on
            // the first call, while nothing has been added yet. Afterwards the list holds 197
            // entries and the block is skipped, so the entries are built once and reused by every
            // later call. The fill has to come before the draw, because nextInt with a bound of 0
            // would throw.
            if (palettes.size() <= 0) {
                // Each entry is a SortedColors built from five int values, passed in as they
                // stand; the draw below reads only its values and sortedValues fields. Entries are
                // added in listing order, so this first one sits at index 0 and the last one at
                // index 196. The draw, nextInt(197), can return any index in that range.
                palettes.add(new SortedColors(-7594467, -2209497, -11826567, -3090071, -357568));
                // The same five values are added again further down, so this palette occupies two
                // indices. With 197 entries, a palette added twice is returned with probability
                // 2/197, about 1.0%, against 1/197, about 0.5%, for one added only once.
                palettes.add(new SortedColors(-2821405, -5393765, -7051207, -5551360, -13096153));
                palettes.add(new SortedColors(-15193797, -10790314, -860512, -3099264, -1025));
                palettes.add(new SortedColors(-14350591, -9616608, -5205409, -1581376, -8213576));
                // These five values are added a second time later in the list, giving this palette
                // two of the 197 slots and double the chance of being drawn.
                palettes.add(new SortedColors(-14605786, -11450791, -3390615, -887774, -23522));
                palettes.add(new SortedColors(-16698504, -8122056, -1466624, -2815449, -12543));
                palettes.add(new SortedColors(-10087152, -2542310, -866449, -4221145, -14660545));
                palettes.add(new SortedColors(-13227989, -9881779, -855329, -2503745, -5865861));
                palettes.add(new SortedColors(-15719374, -15446695, -14544, -1207536, -5877989));
                palettes.add(new SortedColors(-16565696, -16428711, -14060685, -15651282, -6497831));
                palettes.add(new SortedColors(-5735892, -2378929, -1191575, -857981, -5193865));
                palettes.add(new SortedColors(-14935012, -15518922, -15443362, -16152687, -16069930));
                palettes.add(new SortedColors(-7855316, -1861338, -2892146, -7882407, -15571846));
                // Added again eight entries below with identical values, so index 13 and index 21
                // both lead to palettes built from the same input.
                palettes.add(new SortedColors(-1514203, -640, -2168707, -12206715, -16748433));
                palettes.add(new SortedColors(-13620688, -10589336, -5724023, -1519234, -1192634));
                // Repeats the five values passed to the second entry, so index 1 and this index,
                // 15, both draw palettes built from the same input.
                palettes.add(new SortedColors(-2821405, -5393765, -7051207, -5551360, -13096153));
                palettes.add(new SortedColors(-3616429, -201031, -9221592, -13619675, -10559285));
                palettes.add(new SortedColors(-655375, -2231584, -3414579, -5059434, -5524992));
                palettes.add(new SortedColors(-10649716, -920856, -4211542, -5865893, -9220551));
                palettes.add(new SortedColors(-11782625, -7574473, -4021680, -1185916, -2535640));
                palettes.add(new SortedColors(-995161, -2189965, -4686772, -9541541, -12435916));
                // Same five values as the entry added eight places earlier, which gives that
                // palette its second slot in the list.
                palettes.add(new SortedColors(-1514203, -640, -2168707, -12206715, -16748433));
                palettes.add(new SortedColors(-10405834, -6531259, -2193068, -10887, -12497070));
                palettes.add(new SortedColors(-5225, -5456485, -11116701, -12242868, -13955819));
                palettes.add(new SortedColors(-13098718, -11057838, -9672589, -20335, -7040130));
                palettes.add(new SortedColors(-2211552, -3174814, -4346494, -3881821, -5187891));
                palettes.add(new SortedColors(-6053815, -6733010, -10602448, -13095905, -11256282));
                palettes.add(new SortedColors(-4799808, -863577, -5782861, -8554136, -13752274));
                palettes.add(new SortedColors(-4875733, -2505613, -6051700, -8151903, -11306358));
                palettes.add(new SortedColors(-12446443, -8438491, -4235486, -1732841, -8704));
                palettes.add(new SortedColors(-7628419, -8421523, -10067620, -11910068, -13423310));
                palettes.add(new SortedColors(-15132903, -10721702, -7952746, -861500, -2527429));
                palettes.add(new SortedColors(-2430528, -5191775, -6840946, -7841437, -8846524));
                palettes.add(new SortedColors(-14938097, -14344930, -12765894, -10461594, -6242599));
                palettes.add(new SortedColors(-11588569, -6200495, -3369875, -4213112, -13747909));
                // Repeats the values of the fifth entry, so index 4 and this index, 35, both lead
                // to palettes built from the same input.
                palettes.add(new SortedColors(-14605786, -11450791, -3390615, -887774, -23522));
                palettes.add(new SortedColors(-14280428, -13881818, -10657968, -6589360, -18322));
                palettes.add(new SortedColors(-29514, -3905184, -8559555, -11251411, -14270410));
                palettes.add(new SortedColors(-10340781, -8696249, -4629926, -814483, -14441));
                palettes.add(new SortedColors(-14938857, -13359301, -11316875, -9271115, -7678209));
                palettes.add(new SortedColors(-12896466, -9543074, -2705869, -11907, -4685039));
                palettes.add(new SortedColors(-15772611, -11979, -23548, -4700659, -9101035));
                palettes.add(new SortedColors(-6309236, -6192816, -11310738, -12829863, -14407114));
                palettes.add(new SortedColors(-5070785, -2234971, -6719410, -10079204, -13424344));
                palettes.add(new SortedColors(-9754315, -14277083, -5737419, -4035752, -3694776));
                palettes.add(new SortedColors(-15468, -2703711, -6382702, -10579044, -12273484));
                palettes.add(new SortedColors(-1257352, -2532541, -4183742, -11262921, -11307142));
                palettes.add(new SortedColors(-11181456, -11612732, -3672988, -38037, -3912360));
                palettes.add(new SortedColors(-113819, -221798, -406099, -3618647, -8147045));
                palettes.add(new SortedColors(-3149666, -5710936, -8798822, -12876154, -16037781));
                palettes.add(new SortedColors(-1516085, -3296384, -16554652, -16566711, -16574924));
                palettes.add(new SortedColors(-11990467, -4385456, -1474814, -472576, -7693553));
                palettes.add(new SortedColors(-8958152, -2060679, -928593, -1251890, -3809060));
                palettes.add(new SortedColors(-2502990, -7041931, -2760999, -8754605, -6704457));
                palettes.add(new SortedColors(-3018075, -1049932, -15220, -24704, -693871));
                palettes.add(new SortedColors(-10924209, -11241088, -12210776, -6430547, -1704766));
                palettes.add(new SortedColors(-1048627, -2299458, -11185838, -13752781, -6744260));
                palettes.add(new SortedColors(-16736080, -9811396, -3394753, -1349567, -1193647));
                palettes.add(new SortedColors(-16020337, -198468, -3485885, -13948891, -2747028));
                palettes.add(new SortedColors(-1, -3413909, -857631, -14937075, -3413909));
                palettes.add(new SortedColors(-4407892, -3162585, -887755, -1039243, -12899016));
                palettes.add(new SortedColors(-7593192, -10580886, -7821730, -4213926, -867238));
                palettes.add(new SortedColors(-9989766, -15268855, -4673789, -3358846, -1887656));
                palettes.add(new SortedColors(-1487241, -2719351, -3758950, -3742247, -726315));
                palettes.add(new SortedColors(-339831, -25509, -695478, -1232836, -12877437));
                palettes.add(new SortedColors(-12501430, -9215378, -5013116, -1002338, -531266));
                palettes.add(new SortedColors(-48574, -722222, -2822562, -1970759, -986389));
                palettes.add(new SortedColors(-2891082, -3941452, -5583695, -7881295, -9915473));
                palettes.add(new SortedColors(-3020975, -1, -16777216, -11682583, -14242332));
                palettes.add(new SortedColors(-11189706, -559067, -2896323, -921691, -10438246));
                palettes.add(new SortedColors(-16734010, -12533557, -396569, -5316039, -7356928));
                palettes.add(new SortedColors(-13298896, -12434860, -10186614, -1520988, -3397055));
                palettes.add(new SortedColors(-14023606, -16044455, -15898791, -8735977, -6240929));
                palettes.add(new SortedColors(-4597799, -10059132, -14014423, -11978954, -8701125));
                palettes.add(new SortedColors(-1120597, -3818354, -9869480, -12236725, -13223621));
                palettes.add(new SortedColors(-6702952, -78168, -31620, -1553825, -14010821));
                palettes.add(new SortedColors(-4473976, -3357043, -1122919, -1129840, -1135992));
                palettes.add(new SortedColors(-12245454, -7266227, -1801142, -1523882, -1902642));
                palettes.add(new SortedColors(-721688, -3932312, -7874917, -11626871, -8466218));
                palettes.add(new SortedColors(-13354952, -16752789, -16741218, -16730932, -16719876));
                palettes.add(new SortedColors(-1031851, -32198, -855441, -2115, -6959177));
                palettes.add(new SortedColors(-14981269, -11430584, -7814107, -4263422, -1376794));
                palettes.add(new SortedColors(-5792626, -463671, -934982, -1335393, -9743548));
                palettes.add(new SortedColors(-14744781, -14730931, -14187940, -9391248, -5518216));
                palettes.add(new SortedColors(-13631464, -10863311, -8160441, -5392289, -1708616));
                palettes.add(new SortedColors(-4720, -5712785, -13265304, -12832175, -13364935));
                palettes.add(new SortedColors(-1518153, -15850448, -247215, -674999, -1518151));
                palettes.add(new SortedColors(-9085893, -197661, -274481, -3294311, -6062504));
                palettes.add(new SortedColors(-10600145, -201802, -8863576, -1017832, -1005520));
                palettes.add(new SortedColors(-12697273, -289, -2114967, -10867154, -14013391));
                palettes.add(new SortedColors(-12971748, -11056815, -8152946, -4399451, -1640004));
                palettes.add(new SortedColors(-8832425, -11717831, -7567554, -3029595, -6059425));
                palettes.add(new SortedColors(-5549461, -4414825, -3813714, -990556, -726077));
                palettes.add(new SortedColors(-993112, -12772352, -7948111, -862572, -382464));
                palettes.add(new SortedColors(-4871167, -1263095, -1544676, -2875835, -15002335));
                palettes.add(new SortedColors(-6496824, -4204371, -2238037, -544925, -10273490));
                palettes.add(new SortedColors(-6051512, -1197778, -501455, -3270602, -16737911));
                palettes.add(new SortedColors(-1181970, -3030903, -5038003, -12505560, -15396607));
                palettes.add(new SortedColors(-10665641, -8157559, -5715270, -3483726, -1317974));
                palettes.add(new SortedColors(-13631440, -12058552, -10479544, -4175800, -1019327));
                palettes.add(new SortedColors(-1184794, -2694713, -7026762, -12567757, -2923461));
                palettes.add(new SortedColors(-26368, -12434878, -1447447, -4408132, -13461061));
                palettes.add(new SortedColors(-15297627, -16602448, -16724564, -8388828, -3932312));
                palettes.add(new SortedColors(-14479573, -910015, -1315908, -4398139, -8211538));
                palettes.add(new SortedColors(-10454968, -8875960, -4138912, -986920, -10467256));
                palettes.add(new SortedColors(-1843270, -3615041, -7091002, -9650763, -15065314));
                palettes.add(new SortedColors(-15632787, -12515018, -6026412, -1806582, -1002752));
                palettes.add(new SortedColors(-5724249, -3386758, -1566883, -12105913, -13224394));
                palettes.add(new SortedColors(-15695927, -15839571, -16052084, -15986842, -16316099));
                palettes.add(new SortedColors(-3714509, -3700429, -2699606, -8800852, -10604730));
                palettes.add(new SortedColors(-3670825, -2501209, -2511983, -1669510, -1226134));
                palettes.add(new SortedColors(-968339, -171903, -786453, -5453473, -7366364));
                palettes.add(new SortedColors(-9670552, -6464426, -3258555, -52429, -7378607));
                palettes.add(new SortedColors(-4270393, -5390156, -7700890, -5792893, -4476255));
                palettes.add(new SortedColors(-1449775, -7232616, -13410214, -16318463, -9943509));
                palettes.add(new SortedColors(-4673, -556996, -702424, -13759197, -465727));
                palettes.add(new SortedColors(-5832089, -979895, -300223, -599957, -13397612));
                palettes.add(new SortedColors(-1020575, -2456993, -3893412, -5723269, -7553127));
                palettes.add(new SortedColors(-16777216, -6352613, -5171677, -14078921, -3355444));
                palettes.add(new SortedColors(-8681758, -262960, -3020807, -3878667, -8738858));
                palettes.add(new SortedColors(-13131910, -8868254, -4475063, -2032724, -14738419));
                palettes.add(new SortedColors(-14279647, -9560478, -5233329, -2211546, -1337851));
                palettes.add(new SortedColors(-8544708, -9218019, -320, -7514, -90228));
                palettes.add(new SortedColors(-3404743, -1673186, -3617022, -459583, -15297625));
                palettes.add(new SortedColors(-248500, -14081505, -15502211, -16072772, -198715));
                palettes.add(new SortedColors(-3145763, -4923711, -10725277, -5746333, -57524));
                palettes.add(new SortedColors(-5383993, -1840945, -7549762, -8732220, -9392188));
                palettes.add(new SortedColors(-14277348, -1373628, -891843, -874691, -6231881));
                palettes.add(new SortedColors(-13558471, -10009777, -6582658, -3945297, -5957055));
                palettes.add(new SortedColors(-3748699, -7685976, -9725545, -11241347, -10399419));
                palettes.add(new SortedColors(-13554656, -11973301, -8621998, -5004938, -1913966));
                palettes.add(new SortedColors(-10215586, -10002313, -10113902, -4013934, -1190770));
                palettes.add(new SortedColors(-12601169, -8403025, -2434905, -24931, -49793));
                palettes.add(new SortedColors(-3345520, -2039718, -539617, -224502, -65475));
                palettes.add(new SortedColors(-7004373, -658217, -2039887, -5921940, -11316685));
                palettes.add(new SortedColors(-21753, -1452712, -9261707, -15823468, -12366509));
                palettes.add(new SortedColors(-15199207, -11925700, -6419647, -3391976, -1009892));
                palettes.add(new SortedColors(-1579107, -4138864, -8869744, -10461064, -2578312));
                palettes.add(new SortedColors(-10490905, -9324039, -12964896, -5802005, -2418864));
                palettes.add(new SortedColors(-664163, -4406119, -7166326, -8679542, -11509146));
                palettes.add(new SortedColors(-11056063, -1873045, -1858197, -1849477, -6912166));
                palettes.add(new SortedColors(-11645109, -10893, -35011, -573890, -8248519));
                palettes.add(new SortedColors(-9978213, -6958920, -197417, -926910, -1031848));
                palettes.add(new SortedColors(-600213, -28618, -2742963, -43915, -136279));
                palettes.add(new SortedColors(-859194, -14683, -1691061, -13948117, -13289932));
                palettes.add(new SortedColors(-14933712, -16609418, -4988775, -5459, -3062988));
                palettes.add(new SortedColors(-4241046, -5006206, -4666979, -994407, -10923695));
                palettes.add(new SortedColors(-11114139, -7042447, -3369866, -876170, -35981));
                palettes.add(new SortedColors(-16546187, -415996, -42231, -5504436, -13292743));
                palettes.add(new SortedColors(-1682112, -463678, -10114906, -8812179, 255));
                palettes.add(new SortedColors(-2078575, -1984531, -663070, -3021943, -4596143));
                // This entry and the six after it are listed again immediately below, in a
                // slightly different order. Each of these seven palettes therefore holds two
                // indices, and each is drawn with probability 2/197.
                palettes.add(new SortedColors(-8758466, -328966, -374016, -3293778, -14737633));
                palettes.add(new SortedColors(-10922429, -11637914, -1211570, -1323922, -1318459));
                palettes.add(new SortedColors(-1262061, -9204615, -9802913, -13882586, -6014635));
                palettes.add(new SortedColors(-13555914, -2849905, -2708559, -2500135, -3866645));
                palettes.add(new SortedColors(-8076879, -5405542, -2734205, -191654, -12574678));
                palettes.add(new SortedColors(-10184323, -14140416, -1208507, -939728, -78739));
                palettes.add(new SortedColors(-7103363, -10979221, -13478563, -12307380, -12314309));
                // Start of the repeated run: these seven additions reuse the value sets of the
                // seven entries just above. Their order within the run differs, but that has no
                // effect on results, because the draw is uniform over indices and position only
                // decides which index a palette holds. The repetition only raises how often those
                // palettes come back.
                palettes.add(new SortedColors(-8758466, -328966, -374016, -3293778, -14737633));
                palettes.add(new SortedColors(-10922429, -11637914, -1211570, -1323922, -1318459));
                palettes.add(new SortedColors(-1262061, -9204615, -9802913, -13882586, -6014635));
                palettes.add(new SortedColors(-8076879, -5405542, -2734205, -191654, -12574678));
                palettes.add(new SortedColors(-10184323, -14140416, -1208507, -939728, -78739));
                palettes.add(new SortedColors(-13555914, -2849905, -2708559, -2500135, -3866645));
                palettes.add(new SortedColors(-7103363, -10979221, -13478563, -12307380, -12314309));
                palettes.add(new SortedColors(-6436436, -313, -695784, -25298, -7237273));
                palettes.add(new SortedColors(-3030168, -7499691, -11903677, -7332598, -15526904));
                palettes.add(new SortedColors(-3383988, -314, -3681873, -6900580, -10790841));
                palettes.add(new SortedColors(-6843, -66641, -16620427, -4021425, -280535));
                palettes.add(new SortedColors(-983095, -5645688, -10315398, -9296835, -12908519));
                palettes.add(new SortedColors(-661342, -2704496, -3993253, -11655608, -16121554));
                palettes.add(new SortedColors(-526439, -2043612, -1015233, -4376756, -12305865));
                palettes.add(new SortedColors(-16487029, -13593966, -13649748, -7101398, -1262061));
                palettes.add(new SortedColors(-12437189, -9057885, -4535910, -14185, -528478));
                palettes.add(new SortedColors(-45488, -224966, -404445, -1186444, -1968700));
                palettes.add(new SortedColors(-13236411, -2745255, -1583029, -1054011, -14973032));
                palettes.add(new SortedColors(-15948368, -11649232, -65813, -461596, -5917782));
                palettes.add(new SortedColors(-6439748, -986961, -51441, -13424873, -9720641));
                palettes.add(new SortedColors(-15329770, -3584667, -1589175, -7163046, -14719132));
                palettes.add(new SortedColors(-4648641, -5741714, -6834787, -3158872, -7245));
                palettes.add(new SortedColors(-11840629, -15394531, -548325, -1812939, -2751913));
                palettes.add(new SortedColors(-13429977, -6744218, -2551974, -833735, -37337));
                palettes.add(new SortedColors(-12501699, -16515068, -3604736, -392644, -11862001));
                palettes.add(new SortedColors(-13489864, -7757420, -3159910, -3372998, -6209514));
                palettes.add(new SortedColors(-10602199, -3306414, -4730461, -2168642, -198701));
                palettes.add(new SortedColors(-11715781, -2203038, -18292, -12109, -663341));
                palettes.add(new SortedColors(-1657958, -1651803, -1186892, -7627109, -9603720));
                palettes.add(new SortedColors(-2157286, -162301, -724184, -16721348, -16725017));
                palettes.add(new SortedColors(-6083544, -14939893, -13090768, -8683435, -4413323));
                palettes.add(new SortedColors(-16414839, -11518674, -2798822, -1857745, -987959));
                palettes.add(new SortedColors(-14601163, -12162981, -10188188, -5850747, -1973332));
                palettes.add(new SortedColors(-15744024, -16673602, -1911913, -1016301, -12052480));
                palettes.add(new SortedColors(-8080747, -1257587, -4488904, -5496827, -13888249));
                palettes.add(new SortedColors(-11969501, -7234507, -3348847, -2571672, -4234653));
                palettes.add(new SortedColors(-1184268, -3280897, -6241570, -16231225, -16365696));
                palettes.add(new SortedColors(-14653889, -14313127, -5516282, -11246, -32228));
                // Last of the 197 entries, at index 196. Once it is added the list size stays
                // fixed for the rest of the run, since nothing else in this class adds or removes
                // entries.
                palettes.add(new SortedColors(-3495650, -1645646, -8996698, -15724786, -7369955));
            }
            // Only the chosen branch runs, so each successful call makes exactly one nextInt call
            // on the generator. Both branches draw with the same bound, so for a given generator
            // state the sorted flag changes which field is read but not which entry is picked. For
            // example, with a seeded Random whose nextInt(197) would return 5, the sixth entry
            // added is chosen either way. No array is created here; the reference assigned is the
            // one held in that entry's field.
            colors = sorted ?
                ((SortedColors) palettes.get(random.nextInt(palettes.size()))).sortedValues :
                ((SortedColors) palettes.get(random.nextInt(palettes.size()))).values;
        } catch (Exception e) {
            // any failure leaves the result null
        }
        // Because the result is the entry's own field reference, writing into the returned array
        // changes what later calls return when they draw the same entry with the same flag. With a
        // seeded generator, the same seed and call sequence give the same sequence of entries,
        // since the list contents and order are fixed.
        return colors;
    }
}
