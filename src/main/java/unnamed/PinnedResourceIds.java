/*
 * Named int resource ids grouped by kind, plus Styleable int arrays of attribute ids and small int
 * positions for indexing into them. Every int here is a compile-time constant, so Java inlines it
 * into callers and they must be recompiled to see a change. The arrays are static final references
 * but their elements stay writable, and a write would be seen by every reader.
 */
package unnamed;

/**
 * Fixed resource ids referenced by name. Changing a number here only changes which id callers
 * pass; it does not alter any resource.
 */
public final class PinnedResourceIds {
    /**
     * c, d and e are three consecutive values from 2131165550 to 2131165552; a and b stand apart
     * from them and from each other.
     */
    public static final class Dimen {
        public static final int a = 2131165415;
        public static final int b = 2131165428;
        public static final int c = 2131165550;
        public static final int d = 2131165551;
        public static final int e = 2131165552;
    }
    /**
     * Its single id, 2130772453, also occurs in idsAs at position 82: 2 leading entries plus
     * 2130772453 minus 2130772373.
     */
    public static final class Attr {
        public static final int a = 2130772453;
    }
    public static final class Layout {
        public static final int a = 2131427386;
    }
    /**
     * The int arrays list attribute ids. The int constants range from 0 to 13. Read as positions
     * in one of these arrays, a constant is only valid for an array longer than it. Several
     * constants share a value, which is harmless when each is read against a different array.
     */
    public static final class Styleable {
        /**
         * No position here is tied in code to a particular array; the caller chooses the array.
         * For example valueB is 5, which picks 2130771983 from idsA and 2130772004, the last
         * entry, from idsE.
         */
        public static final int valueA = 1;
        public static final int valueB = 5;
        public static final int valueC = 4;
        public static final int valueD = 2;
        public static final int valueE = 3;
        public static final int valueF = 6;
        public static final int valueG = 9;
        /**
         * Zero is the one position that fits every array except the empty idsD.
         */
        public static final int valueH = 0;
        /**
         * 13 needs an array of at least 14 entries: idsA, idsV, idsAa, idsAi, idsAs and idsAt
         * qualify. It gives 2130771991 in idsA and the last entry, 2130772087, in idsV.
         */
        public static final int valueI = 13;
        public static final int valueJ = 10;
        /**
         * Each array here is in ascending numeric order. Inserting an entry shifts the position of
         * every entry after it, so any position read against the array moves too.
         */
        public static final int[] idsA = {
                2130771972, 
                2130771977, 
                2130771980, 
                2130771981, 
                2130771982, 
                2130771983, 
                2130771984, 
                2130771985, 
                2130771986, 
                2130771987, 
                2130771988, 
                2130771989, 
                2130771990, 
                2130771991, 
                2130771992, 
                2130771993, 
                2130771994, 
                2130771995, 
                2130771996, 
                2130771997, 
                2130771998, 
                2130771999, 
                2130772000, 
                2130772001, 
                2130772002, 
                2130772003, 
                2130772419
        };
        /**
         * The same id may appear in several arrays, as here and in idsMUpper and idsXUpper; each
         * array stands alone.
         */
        public static final int[] idsB = {
                16842931
        };
        /**
         * One entry, so only position 0 fits it.
         */
        public static final int[] idsC = {
                16843071
        };
        /**
         * Empty: it asks for no attributes, and no position is valid against it.
         */
        public static final int[] idsD = {};
        /**
         * Six entries, each also present in idsA except the last, 2130772004.
         */
        public static final int[] idsE = {
                2130771972, 
                2130771983, 
                2130771984, 
                2130771988, 
                2130771990, 
                2130772004
        };
        /**
         * Two consecutive ids; only positions 0 and 1 fit.
         */
        public static final int[] idsF = {2130772005, 2130772006};
        /**
         * Six entries: 16842994, then five consecutive ids from 2130772007 to 2130772011 at
         * positions 1 to 5.
         */
        public static final int[] idsG = {
                16842994, 
                2130772007, 
                2130772008, 
                2130772009, 
                2130772010, 
                2130772011
        };
        /**
         * Three entries; the middle id, 2130772002, also sits in idsA at position 24.
         */
        public static final int[] idsH = {
                16842964, 
                2130772002, 
                2130772012
        };
        /**
         * Two consecutive ids.
         */
        public static final int[] idsI = {2130772013, 2130772014};
        /**
         * valueN, valueO, valueP and valueR are 0, 2, 4 and 3; valueP needs an array of at least
         * five entries.
         */
        public static final int valueN = 0;
        public static final int valueO = 2;
        public static final int valueP = 4;
        public static final int valueR = 3;
        /**
         * Its second id, 2130772015, is also the last entry of idsAl, at position 8 there.
         */
        public static final int[] idsO = {
                16842804, 
                2130772015
        };
        public static final int[] idsP = {2130772016};
        /**
         * Position 1 fits only arrays of two or more entries, so not idsP or idsR.
         */
        public static final int valueQ = 1;
        public static final int[] idsR = {2130772022};
        /**
         * Two consecutive ids; valueS (0) and valueT (1) together cover both positions.
         */
        public static final int[] idsS = {2130772073, 2130772074};
        public static final int valueT = 1;
        public static final int valueS = 0;
        /**
         * 14 entries: 2130771977, which idsA and idsAt also hold, then 13 consecutive ids, so
         * position k from 1 to 13 holds 2130772074 plus k.
         */
        public static final int[] idsV = {
                2130771977, 
                2130772075, 
                2130772076, 
                2130772077, 
                2130772078, 
                2130772079, 
                2130772080, 
                2130772081, 
                2130772082, 
                2130772083, 
                2130772084, 
                2130772085, 
                2130772086, 
                2130772087
        };
        /**
         * 11 gives 2130772085 from idsV by the rule above and 2130771989 from idsA.
         */
        public static final int valueWLower = 11;
        /**
         * Three entries, so positions 0 to 2 fit.
         */
        public static final int[] idsKUpper = {
                16843015, 
                2130772088, 
                2130772089
        };
        public static final int valueKLower = 1;
        /**
         * Two consecutive ids.
         */
        public static final int[] idsLUpper = {2130772090, 2130772091};
        /**
         * Five entries: the id shared with idsB and idsXUpper at position 0, then four consecutive
         * ids from 2130772092 to 2130772095. Read here, valueMLower (1) and valueNLower (2) give
         * 2130772092 and 2130772093.
         */
        public static final int[] idsMUpper = {
                16842931, 
                2130772092, 
                2130772093, 
                2130772094, 
                2130772095
        };
        public static final int valueMLower = 1;
        public static final int valueNLower = 2;
        /**
         * Eight consecutive ids, so position k holds 2130772107 plus k and the highest valid
         * position is 7.
         */
        public static final int[] idsUUpper = {
                2130772107, 
                2130772108, 
                2130772109, 
                2130772110, 
                2130772111, 
                2130772112, 
                2130772113, 
                2130772114
        };
        /**
         * 7 is the last position of idsUUpper. valueYLower (8) fits only arrays of nine or more
         * entries, such as idsWUpper, where it picks the last id, 2130772172.
         */
        public static final int valueXLower = 7;
        public static final int valueYLower = 8;
        /**
         * Three entries.
         */
        public static final int[] idsVUpper = {
                16843017, 
                16843264, 
                2130772160
        };
        /**
         * 12 needs 13 entries; it gives 16843375 from idsAa and 2130772308 from idsAi.
         */
        public static final int valueZLower = 12;
        /**
         * Nine entries; 2130771987 at position 5 also appears in idsA, at position 9.
         */
        public static final int[] idsWUpper = {
                16842927, 
                16842948, 
                16843046, 
                16843047, 
                16843048, 
                2130771987, 
                2130772170, 
                2130772171, 
                2130772172
        };
        public static final int valueULower = 1;
        public static final int valueTLower = 0;
        /**
         * Four entries; valueULower (1) and valueTLower (0) give 16842996 and 16842931 here.
         */
        public static final int[] idsXUpper = {
                16842931, 
                16842996, 
                16842997, 
                16843137
        };
        /**
         * Two consecutive ids.
         */
        public static final int[] idsYUpper = {
                16843436, 
                16843437
        };
        /**
         * Six entries; all but 16843232 also appear in idsAa.
         */
        public static final int[] idsZUpper = {
                16842766, 
                16842960, 
                16843156, 
                16843230, 
                16843231, 
                16843232
        };
        /**
         * 17 entries ending with four consecutive ids, 2130772190 to 2130772193, at positions 13
         * to 16.
         */
        public static final int[] idsAa = {
                16842754, 
                16842766, 
                16842960, 
                16843014, 
                16843156, 
                16843230, 
                16843231, 
                16843233, 
                16843234, 
                16843235, 
                16843236, 
                16843237, 
                16843375, 
                2130772190, 
                2130772191, 
                2130772192, 
                2130772193
        };
        /**
         * Eight entries: 16842926, which idsAs holds at position 1, then six consecutive ids from
         * 16843052 to 16843057, then 2130772194.
         */
        public static final int[] idsAb = {
                16842926, 
                16843052, 
                16843053, 
                16843054, 
                16843055, 
                16843056, 
                16843057, 
                2130772194
        };
        public static final int valueJLower = 0;
        /**
         * 16843126 is also at position 1 of idsAj.
         */
        public static final int[] idsAc = {
                16843126, 
                2130772228
        };
        public static final int valueLLower = 0;
        public static final int valueQLower = 0;
        public static final int valueAh = 0;
        /**
         * valueAm to valueAp are 4 to 7 and valueAq is 3, so all need at least eight entries; in
         * idsAb positions 4 to 7 give 16843055, 16843056, 16843057 and 2130772194.
         */
        public static final int valueAm = 4;
        public static final int valueAn = 5;
        public static final int valueAo = 6;
        public static final int valueAp = 7;
        public static final int valueAq = 3;
        public static final int valueAr = 0;
        /**
         * A single entry.
         */
        public static final int[] idsAd = {
                2130772229
        };
        /**
         * Five entries: 16842948, also at position 1 of idsWUpper, then four consecutive ids.
         */
        public static final int[] idsAe = {
                16842948, 
                2130772274, 
                2130772275, 
                2130772276, 
                2130772277
        };
        /**
         * idsAf and idsAg each hold one id, and the two ids are consecutive.
         */
        public static final int[] idsAf = {2130772298};
        public static final int[] idsAg = {2130772299};
        /**
         * 17 entries: four leading ids, then 13 consecutive ones at positions 4 to 16, where
         * position k holds 2130772296 plus k.
         */
        public static final int[] idsAi = {
                16842970, 
                16843039, 
                16843296, 
                16843364, 
                2130772300, 
                2130772301, 
                2130772302, 
                2130772303, 
                2130772304, 
                2130772305, 
                2130772306, 
                2130772307, 
                2130772308, 
                2130772309, 
                2130772310, 
                2130772311, 
                2130772312
        };
        /**
         * Its last id, 2130772003, is also in idsA at position 25 and in idsAt at position 9.
         */
        public static final int[] idsAj = {
                16842930, 
                16843126, 
                16843131, 
                16843362, 
                2130772003
        };
        /**
         * Ten entries; positions 3 to 9 hold 2130772330 plus the position.
         */
        public static final int[] idsAk = {
                16843044, 
                16843045, 
                16843074, 
                2130772333, 
                2130772334, 
                2130772335, 
                2130772336, 
                2130772337, 
                2130772338, 
                2130772339
        };
        /**
         * Nine entries: two runs of four consecutive ids, 16842901 to 16842904 and 16843105 to
         * 16843108, then 2130772015.
         */
        public static final int[] idsAl = {
                16842901, 
                16842902, 
                16842903, 
                16842904, 
                16843105, 
                16843106, 
                16843107, 
                16843108, 
                2130772015
        };
        /**
         * 110 entries in all. All but the first two form one unbroken run of consecutive ids, from
         * 2130772373 to 2130772480.
         */
        public static final int[] idsAs = {
                16842839, 
                16842926, 
                2130772373, 
                2130772374, 
                2130772375, 
                2130772376, 
                2130772377, 
                2130772378, 
                2130772379, 
                2130772380, 
                2130772381, 
                2130772382, 
                2130772383, 
                2130772384, 
                2130772385, 
                2130772386, 
                2130772387, 
                2130772388, 
                2130772389, 
                2130772390, 
                2130772391, 
                2130772392, 
                2130772393, 
                2130772394, 
                2130772395, 
                2130772396, 
                2130772397, 
                2130772398, 
                2130772399, 
                2130772400, 
                2130772401, 
                2130772402, 
                2130772403, 
                2130772404, 
                2130772405, 
                2130772406, 
                2130772407, 
                2130772408, 
                2130772409, 
                2130772410, 
                2130772411, 
                2130772412, 
                2130772413, 
                2130772414, 
                2130772415, 
                2130772416, 
                2130772417, 
                2130772418, 
                2130772419, 
                2130772420, 
                2130772421, 
                2130772422, 
                2130772423, 
                2130772424, 
                2130772425, 
                2130772426, 
                2130772427, 
                2130772428, 
                2130772429, 
                2130772430, 
                2130772431, 
                2130772432, 
                2130772433, 
                2130772434, 
                2130772435, 
                2130772436, 
                2130772437, 
                2130772438, 
                2130772439, 
                2130772440, 
                2130772441, 
                2130772442, 
                2130772443, 
                2130772444, 
                2130772445, 
                2130772446, 
                2130772447, 
                2130772448, 
                2130772449, 
                2130772450, 
                2130772451, 
                2130772452, 
                2130772453, 
                2130772454, 
                2130772455, 
                2130772456, 
                2130772457, 
                2130772458, 
                2130772459, 
                2130772460, 
                2130772461, 
                2130772462, 
                2130772463, 
                2130772464, 
                2130772465, 
                2130772466, 
                2130772467, 
                2130772468, 
                2130772469, 
                2130772470, 
                2130772471, 
                2130772472, 
                2130772473, 
                2130772474, 
                2130772475, 
                2130772476, 
                2130772477, 
                2130772478, 
                2130772479, 
                2130772480
        };
        /**
         * 25 entries; positions 2 to 9 hold ids that idsA also holds, and positions 10 to 24 hold
         * 15 consecutive ids, 2130772481 to 2130772495.
         */
        public static final int[] idsAt = {
                16842927, 
                16843072, 
                2130771977, 
                2130771982, 
                2130771986, 
                2130771998, 
                2130771999, 
                2130772000, 
                2130772001, 
                2130772003, 
                2130772481, 
                2130772482, 
                2130772483, 
                2130772484, 
                2130772485, 
                2130772486, 
                2130772487, 
                2130772488, 
                2130772489, 
                2130772490, 
                2130772491, 
                2130772492, 
                2130772493, 
                2130772494, 
                2130772495
        };
        /**
         * Five entries; 16842970 also starts idsAi, and the last three are consecutive.
         */
        public static final int[] idsAu = {
                16842752, 
                16842970, 
                2130772496, 
                2130772497, 
                2130772498
        };
        /**
         * Three entries; 16842964 also starts idsH.
         */
        public static final int[] idsAv = {
                16842964, 
                2130772499, 
                2130772500
        };
        /**
         * Three entries; 16842960 also appears in idsZUpper and idsAa, and the last two are
         * consecutive.
         */
        public static final int[] idsAw = {
                16842960, 
                16842994, 
                16842995
        };
    }
}
