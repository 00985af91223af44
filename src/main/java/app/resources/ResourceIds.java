/*
 * Holds seventy-one fixed int arrays, ATTRS_1 to ATTRS_71, and int constants that name zero-based
 * positions inside some of those arrays. The class is abstract and has no methods, so there is no
 * call order and no per-instance state; every member is static and final. The only link between
 * members is the naming rule: ATTRS_n_INDEX_k equals k and must be a valid slot of ATTRS_n, so a
 * caller reads ATTRS_n[ATTRS_n_INDEX_k]. Constants for different arrays are declared interleaved
 * rather than grouped, so every index of one array has to be found by searching its prefix.
 */
package app.resources;

/**
 * Attribute id arrays for styled views. Each ATTRS_n_INDEX_k constant is the
 * position of an attribute within the array ATTRS_n.
 */
public abstract class ResourceIds {
   /**
    * Picks ATTRS_8[18], which holds 2130969602. ATTRS_8 has 25 ids, so its valid positions run 0
    * to 24. An index only means something against its own array: ATTRS_10_INDEX_18 is also 18, yet
    * ATTRS_10[18] holds 2130968792, so pairing a constant with the wrong array still compiles and
    * silently reads a different id.
    */
   public static final int ATTRS_8_INDEX_18 = 18;
   /**
    * ATTRS_13 holds two ids, and this constant together with ATTRS_13_INDEX_1 covers both slots.
    * Each constant here is a static final int with a constant initializer, so Java copies its
    * value into every class that reads it; a changed value reaches those classes only after they
    * are compiled again.
    */
   public static final int ATTRS_13_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_11 = 11;
   /**
    * Indexes for ATTRS_37 cover positions 0 to 4 and 6 to 10 of its eleven ids; no constant names
    * position 5, which holds 2130968745. That same id is also ATTRS_40[0], so one id can sit at
    * different positions in different arrays and must be looked up through the matching prefix.
    */
   public static final int ATTRS_37_INDEX_6 = 6;
   /**
    * ATTRS_69 is the longest array, 75 ids, so its indexes run from 0 to 74; this one picks
    * 2130968717. Positions 63 and 64 have no constant; they hold 2130969713 and 2130969724, the
    * same two ids that make up ATTRS_41.
    */
   public static final int ATTRS_69_INDEX_8 = 8;
   public static final int ATTRS_69_INDEX_60 = 60;
   public static final int ATTRS_8_INDEX_19 = 19;
   public static final int ATTRS_13_INDEX_1 = 1;
   public static final int ATTRS_31_INDEX_12 = 12;
   public static final int ATTRS_37_INDEX_7 = 7;
   public static final int ATTRS_69_INDEX_9 = 9;
   public static final int ATTRS_69_INDEX_61 = 61;
   public static final int ATTRS_8_INDEX_20 = 20;
   public static final int ATTRS_31_INDEX_13 = 13;
   public static final int ATTRS_37_INDEX_8 = 8;
   public static final int ATTRS_55_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_10 = 10;
   public static final int ATTRS_69_INDEX_62 = 62;
   public static final int ATTRS_8_INDEX_21 = 21;
   /**
    * ATTRS_14 has three ids and constants 0 to 2 name all of them; its middle id, 2130969473, is
    * also the single id of ATTRS_52.
    */
   public static final int ATTRS_14_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_14 = 14;
   public static final int ATTRS_37_INDEX_9 = 9;
   public static final int ATTRS_69_INDEX_11 = 11;
   public static final int ATTRS_69_INDEX_65 = 65;
   public static final int ATTRS_8_INDEX_22 = 22;
   public static final int ATTRS_14_INDEX_1 = 1;
   public static final int ATTRS_31_INDEX_15 = 15;
   public static final int ATTRS_37_INDEX_10 = 10;
   public static final int ATTRS_69_INDEX_12 = 12;
   public static final int ATTRS_69_INDEX_66 = 66;
   public static final int ATTRS_8_INDEX_24 = 24;
   public static final int ATTRS_14_INDEX_2 = 2;
   public static final int ATTRS_31_INDEX_16 = 16;
   public static final int ATTRS_69_INDEX_13 = 13;
   public static final int ATTRS_69_INDEX_67 = 67;
   /**
    * ATTRS_31 holds 24 ids, positions 0 to 23. Its constants name every slot except 20, which
    * holds 2130969724, so this index 17 reads 2130969598 and the next named slot after 19 is 21.
    */
   public static final int ATTRS_31_INDEX_17 = 17;
   /**
    * ATTRS_58 has ten ids, and its constants 0 through 9 name every slot, so any change to its
    * length or order changes all ten of them.
    */
   public static final int ATTRS_58_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_14 = 14;
   public static final int ATTRS_69_INDEX_68 = 68;
   /**
    * ATTRS_9 holds eleven ids, but no other constant in this class names any of its slots beyond
    * this first one.
    */
   public static final int ATTRS_9_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_18 = 18;
   /**
    * ATTRS_39 has five ids; constants name positions 0 to 3, and position 4, holding 2130969312,
    * has none.
    */
   public static final int ATTRS_39_INDEX_0 = 0;
   public static final int ATTRS_58_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_15 = 15;
   public static final int ATTRS_69_INDEX_69 = 69;
   public static final int ATTRS_31_INDEX_19 = 19;
   public static final int ATTRS_39_INDEX_1 = 1;
   public static final int ATTRS_58_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_16 = 16;
   public static final int ATTRS_69_INDEX_70 = 70;
   /**
    * ATTRS_10 has 42 ids, so its positions run 0 to 41. Constants exist for every slot except 2
    * and 38; position 2 holds 16842904 and position 38 holds 2130969724, while this index 0 reads
    * 16842804.
    */
   public static final int ATTRS_10_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_21 = 21;
   public static final int ATTRS_39_INDEX_2 = 2;
   public static final int ATTRS_58_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_17 = 17;
   public static final int ATTRS_69_INDEX_71 = 71;
   public static final int ATTRS_10_INDEX_1 = 1;
   public static final int ATTRS_31_INDEX_22 = 22;
   public static final int ATTRS_39_INDEX_3 = 3;
   public static final int ATTRS_58_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_18 = 18;
   public static final int ATTRS_69_INDEX_72 = 72;
   public static final int ATTRS_10_INDEX_3 = 3;
   /**
    * ATTRS_19 has two ids, both named. Its first id, 2130968690, is also the only id in ATTRS_21,
    * so ATTRS_19_INDEX_0 and ATTRS_21_INDEX_0 read the same id from two different arrays.
    */
   public static final int ATTRS_19_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_23 = 23;
   public static final int ATTRS_58_INDEX_5 = 5;
   public static final int ATTRS_69_INDEX_19 = 19;
   public static final int ATTRS_69_INDEX_73 = 73;
   public static final int ATTRS_10_INDEX_4 = 4;
   public static final int ATTRS_19_INDEX_1 = 1;
   /**
    * ATTRS_40 has two ids, both named; ATTRS_40_INDEX_1 picks 2130970057, which also sits at
    * position 10 of ATTRS_37 and is the only id in ATTRS_65.
    */
   public static final int ATTRS_40_INDEX_0 = 0;
   public static final int ATTRS_58_INDEX_6 = 6;
   public static final int ATTRS_69_INDEX_20 = 20;
   public static final int ATTRS_69_INDEX_74 = 74;
   public static final int ATTRS_10_INDEX_5 = 5;
   /**
    * ATTRS_32 has six ids and constants 0 to 5 name every slot. Its first two ids, 16842766 and
    * 16843027, also open ATTRS_33, so ATTRS_32_INDEX_1 and ATTRS_33_INDEX_0 differ in value while
    * their arrays agree at those slots.
    */
   public static final int ATTRS_32_INDEX_0 = 0;
   public static final int ATTRS_40_INDEX_1 = 1;
   public static final int ATTRS_58_INDEX_7 = 7;
   public static final int ATTRS_69_INDEX_21 = 21;
   public static final int ATTRS_10_INDEX_6 = 6;
   public static final int ATTRS_32_INDEX_1 = 1;
   public static final int ATTRS_58_INDEX_8 = 8;
   public static final int ATTRS_69_INDEX_22 = 22;
   /**
    * ATTRS_70 holds three ids, and constants 0 to 2 name all of them.
    */
   public static final int ATTRS_70_INDEX_0 = 0;
   public static final int ATTRS_10_INDEX_7 = 7;
   public static final int ATTRS_21_INDEX_0 = 0;
   public static final int ATTRS_32_INDEX_2 = 2;
   /**
    * ATTRS_41 holds 2130969713 and 2130969724, both named. They also sit at positions 63 and 64 of
    * ATTRS_69, so ATTRS_41[ATTRS_41_INDEX_1] and ATTRS_69[64] yield the same id.
    */
   public static final int ATTRS_41_INDEX_0 = 0;
   public static final int ATTRS_58_INDEX_9 = 9;
   public static final int ATTRS_69_INDEX_23 = 23;
   public static final int ATTRS_70_INDEX_1 = 1;
   public static final int ATTRS_10_INDEX_8 = 8;
   public static final int ATTRS_32_INDEX_3 = 3;
   public static final int ATTRS_41_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_24 = 24;
   public static final int ATTRS_70_INDEX_2 = 2;
   public static final int ATTRS_10_INDEX_9 = 9;
   public static final int ATTRS_32_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_25 = 25;
   public static final int ATTRS_10_INDEX_10 = 10;
   public static final int ATTRS_32_INDEX_5 = 5;
   public static final int ATTRS_42_INDEX_0 = 0;
   /**
    * ATTRS_60 holds eight ids, yet only positions 2 to 6 have constants; slots 0, 1 and 7, holding
    * 16843039, 16843040 and 2130969724, have none. This index 2 reads 16843840.
    */
   public static final int ATTRS_60_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_26 = 26;
   public static final int ATTRS_10_INDEX_11 = 11;
   public static final int ATTRS_24_INDEX_0 = 0;
   public static final int ATTRS_42_INDEX_1 = 1;
   public static final int ATTRS_60_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_27 = 27;
   public static final int ATTRS_10_INDEX_12 = 12;
   public static final int ATTRS_24_INDEX_1 = 1;
   /**
    * ATTRS_33 has eight ids and only four named slots: 0, 2, 4 and 7. Position 0 holds 16842766
    * and position 7, the last, holds 2130969767.
    */
   public static final int ATTRS_33_INDEX_0 = 0;
   public static final int ATTRS_60_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_28 = 28;
   public static final int ATTRS_10_INDEX_13 = 13;
   public static final int ATTRS_24_INDEX_2 = 2;
   public static final int ATTRS_33_INDEX_2 = 2;
   public static final int ATTRS_43_INDEX_0 = 0;
   public static final int ATTRS_60_INDEX_5 = 5;
   public static final int ATTRS_69_INDEX_29 = 29;
   public static final int ATTRS_10_INDEX_14 = 14;
   public static final int ATTRS_33_INDEX_4 = 4;
   public static final int ATTRS_43_INDEX_1 = 1;
   public static final int ATTRS_60_INDEX_6 = 6;
   public static final int ATTRS_69_INDEX_30 = 30;
   public static final int ATTRS_10_INDEX_15 = 15;
   public static final int ATTRS_33_INDEX_7 = 7;
   public static final int ATTRS_43_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_31 = 31;
   public static final int ATTRS_10_INDEX_16 = 16;
   public static final int ATTRS_43_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_32 = 32;
   public static final int ATTRS_10_INDEX_17 = 17;
   /**
    * Indexes for ATTRS_34 start at 1: of its eleven ids, slot 0 (16843277) and slot 6 (2130969586)
    * have no constant, while slot 10, the last, is named.
    */
   public static final int ATTRS_34_INDEX_1 = 1;
   public static final int ATTRS_43_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_33 = 33;
   public static final int ATTRS_10_INDEX_18 = 18;
   public static final int ATTRS_28_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_2 = 2;
   public static final int ATTRS_43_INDEX_5 = 5;
   /**
    * ATTRS_63 holds ten ids and its constants 0 through 9 cover every slot.
    */
   public static final int ATTRS_63_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_34 = 34;
   public static final int ATTRS_10_INDEX_19 = 19;
   public static final int ATTRS_28_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_3 = 3;
   public static final int ATTRS_43_INDEX_6 = 6;
   public static final int ATTRS_63_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_35 = 35;
   public static final int ATTRS_10_INDEX_20 = 20;
   public static final int ATTRS_28_INDEX_2 = 2;
   public static final int ATTRS_34_INDEX_4 = 4;
   public static final int ATTRS_63_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_36 = 36;
   public static final int ATTRS_10_INDEX_21 = 21;
   public static final int ATTRS_28_INDEX_3 = 3;
   public static final int ATTRS_34_INDEX_5 = 5;
   /**
    * ATTRS_44 has five ids, all named. Its ids at positions 2 and 4, 16844159 and 2130969390, are
    * also ATTRS_45[1] and ATTRS_45[2], so the same id needs index 2 in one array and index 1 in
    * the other.
    */
   public static final int ATTRS_44_INDEX_0 = 0;
   public static final int ATTRS_63_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_37 = 37;
   public static final int ATTRS_10_INDEX_22 = 22;
   public static final int ATTRS_28_INDEX_4 = 4;
   public static final int ATTRS_34_INDEX_7 = 7;
   public static final int ATTRS_44_INDEX_1 = 1;
   public static final int ATTRS_63_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_38 = 38;
   public static final int ATTRS_10_INDEX_23 = 23;
   public static final int ATTRS_34_INDEX_8 = 8;
   public static final int ATTRS_44_INDEX_2 = 2;
   public static final int ATTRS_63_INDEX_5 = 5;
   public static final int ATTRS_69_INDEX_39 = 39;
   public static final int ATTRS_10_INDEX_24 = 24;
   public static final int ATTRS_34_INDEX_9 = 9;
   public static final int ATTRS_44_INDEX_3 = 3;
   public static final int ATTRS_63_INDEX_6 = 6;
   public static final int ATTRS_69_INDEX_40 = 40;
   public static final int ATTRS_10_INDEX_25 = 25;
   /**
    * ATTRS_30 holds seven ids and constants 0 to 6 name all of them.
    */
   public static final int ATTRS_30_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_10 = 10;
   public static final int ATTRS_44_INDEX_4 = 4;
   public static final int ATTRS_63_INDEX_7 = 7;
   public static final int ATTRS_69_INDEX_41 = 41;
   /**
    * Constants for ATTRS_8 run 0 to 17 in this stretch and 18 to 22 plus 24 in the earlier one;
    * position 23, holding 2130969724, has none, while 24, the last slot, holds 2130969736.
    */
   public static final int ATTRS_8_INDEX_0 = 0;
   public static final int ATTRS_10_INDEX_26 = 26;
   public static final int ATTRS_30_INDEX_1 = 1;
   public static final int ATTRS_63_INDEX_8 = 8;
   public static final int ATTRS_69_INDEX_42 = 42;
   public static final int ATTRS_8_INDEX_1 = 1;
   public static final int ATTRS_10_INDEX_27 = 27;
   public static final int ATTRS_30_INDEX_2 = 2;
   /**
    * ATTRS_35 holds ten ids and constants 0 to 9 name every slot; its first four ids also appear
    * in ATTRS_31 at positions 2 to 5.
    */
   public static final int ATTRS_35_INDEX_0 = 0;
   public static final int ATTRS_45_INDEX_0 = 0;
   public static final int ATTRS_63_INDEX_9 = 9;
   public static final int ATTRS_69_INDEX_43 = 43;
   public static final int ATTRS_8_INDEX_2 = 2;
   public static final int ATTRS_10_INDEX_28 = 28;
   public static final int ATTRS_30_INDEX_3 = 3;
   public static final int ATTRS_35_INDEX_1 = 1;
   public static final int ATTRS_45_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_44 = 44;
   public static final int ATTRS_8_INDEX_3 = 3;
   public static final int ATTRS_10_INDEX_29 = 29;
   public static final int ATTRS_30_INDEX_4 = 4;
   public static final int ATTRS_35_INDEX_2 = 2;
   public static final int ATTRS_45_INDEX_2 = 2;
   public static final int ATTRS_64_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_45 = 45;
   public static final int ATTRS_8_INDEX_4 = 4;
   public static final int ATTRS_10_INDEX_30 = 30;
   public static final int ATTRS_30_INDEX_5 = 5;
   public static final int ATTRS_35_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_46 = 46;
   public static final int ATTRS_8_INDEX_5 = 5;
   public static final int ATTRS_10_INDEX_31 = 31;
   public static final int ATTRS_30_INDEX_6 = 6;
   public static final int ATTRS_35_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_47 = 47;
   public static final int ATTRS_8_INDEX_6 = 6;
   public static final int ATTRS_10_INDEX_32 = 32;
   public static final int ATTRS_35_INDEX_5 = 5;
   public static final int ATTRS_47_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_48 = 48;
   public static final int ATTRS_8_INDEX_7 = 7;
   public static final int ATTRS_10_INDEX_33 = 33;
   public static final int ATTRS_31_INDEX_0 = 0;
   public static final int ATTRS_35_INDEX_6 = 6;
   public static final int ATTRS_47_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_49 = 49;
   public static final int ATTRS_8_INDEX_8 = 8;
   public static final int ATTRS_10_INDEX_34 = 34;
   public static final int ATTRS_31_INDEX_1 = 1;
   public static final int ATTRS_35_INDEX_7 = 7;
   public static final int ATTRS_47_INDEX_2 = 2;
   /**
    * ATTRS_68 holds a single id, so 0 is its only valid position.
    */
   public static final int ATTRS_68_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_50 = 50;
   public static final int ATTRS_8_INDEX_9 = 9;
   public static final int ATTRS_10_INDEX_35 = 35;
   public static final int ATTRS_31_INDEX_2 = 2;
   public static final int ATTRS_35_INDEX_8 = 8;
   public static final int ATTRS_47_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_51 = 51;
   public static final int ATTRS_8_INDEX_10 = 10;
   public static final int ATTRS_10_INDEX_36 = 36;
   public static final int ATTRS_31_INDEX_3 = 3;
   public static final int ATTRS_35_INDEX_9 = 9;
   public static final int ATTRS_47_INDEX_4 = 4;
   /**
    * Picks 16842766, the first and smallest id in ATTRS_69.
    */
   public static final int ATTRS_69_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_52 = 52;
   public static final int ATTRS_8_INDEX_11 = 11;
   public static final int ATTRS_10_INDEX_37 = 37;
   public static final int ATTRS_31_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_53 = 53;
   public static final int ATTRS_8_INDEX_12 = 12;
   public static final int ATTRS_10_INDEX_39 = 39;
   public static final int ATTRS_31_INDEX_5 = 5;
   public static final int ATTRS_69_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_54 = 54;
   public static final int ATTRS_8_INDEX_13 = 13;
   public static final int ATTRS_10_INDEX_40 = 40;
   public static final int ATTRS_31_INDEX_6 = 6;
   public static final int ATTRS_37_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_3 = 3;
   public static final int ATTRS_69_INDEX_55 = 55;
   public static final int ATTRS_8_INDEX_14 = 14;
   public static final int ATTRS_10_INDEX_41 = 41;
   public static final int ATTRS_31_INDEX_7 = 7;
   public static final int ATTRS_37_INDEX_1 = 1;
   public static final int ATTRS_69_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_56 = 56;
   public static final int ATTRS_8_INDEX_15 = 15;
   public static final int ATTRS_31_INDEX_8 = 8;
   public static final int ATTRS_37_INDEX_2 = 2;
   public static final int ATTRS_69_INDEX_5 = 5;
   public static final int ATTRS_69_INDEX_57 = 57;
   public static final int ATTRS_8_INDEX_16 = 16;
   public static final int ATTRS_31_INDEX_9 = 9;
   public static final int ATTRS_37_INDEX_3 = 3;
   /**
    * ATTRS_52 holds a single id, 2130969473, which is also ATTRS_14[1]; ATTRS_52_INDEX_0 and
    * ATTRS_14_INDEX_1 therefore differ in value yet lead to the same id.
    */
   public static final int ATTRS_52_INDEX_0 = 0;
   public static final int ATTRS_69_INDEX_6 = 6;
   public static final int ATTRS_69_INDEX_58 = 58;
   public static final int ATTRS_8_INDEX_17 = 17;
   public static final int ATTRS_31_INDEX_10 = 10;
   public static final int ATTRS_37_INDEX_4 = 4;
   public static final int ATTRS_69_INDEX_7 = 7;
   public static final int ATTRS_69_INDEX_59 = 59;
   /**
    * Every array in this class lists its ids in strictly ascending order. Inserting an id in order
    * moves each later id up one slot, so every ATTRS_n_INDEX_k at or past that point must grow by
    * one, and removing an id needs the reverse. The final modifier fixes only the reference; the
    * elements stay writable, so callers must treat each array as read-only, since one write is
    * seen by every other reader.
    */
   public static final int[] ATTRS_1 = new int[]{
      16842964, 16843919, 16844096, 2130969045, 2130969074, 2130969386, 2130969387, 2130969388,
      2130969805
   };
   public static final int[] ATTRS_2 = new int[]{
      2130969796, 2130969797, 2130969801, 2130969802
   };
   public static final int[] ATTRS_3 = new int[]{2130969382, 2130969383, 2130969384};
   public static final int[] ATTRS_4 = new int[]{
      2130968643, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
      2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
      2130968681, 2130968682, 2130968683, 2130969225, 2130969226, 2130969310, 2130969501, 2130969505,
      2130969588, 2130969590, 2130970061, 2130970062
   };
   public static final int[] ATTRS_5 = new int[]{
      16843065, 2130969208, 2130969251, 2130969254, 2130969259, 2130969515, 2130969737, 2130969739,
      2130970017, 2130970020, 2130970037, 2130970072, 2130970078, 2130970080, 2130970081, 2130970082
   };
   public static final int[] ATTRS_6 = new int[]{
      2130968621, 2130968664, 2130969045, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
      2130969113, 2130969114, 2130969212, 2130969511, 2130969580, 2130969602, 2130969604, 2130969605,
      2130969670
   };
   public static final int[] ATTRS_7 = new int[]{
      16843072, 2130968912, 2130969272, 2130969713, 2130969724
   };
   /**
    * Positions 22 and 23 hold 2130969713 and 2130969724. That pair appears together, in that
    * order, in many other arrays as well, at a different position in each: 37 and 38 in ATTRS_10,
    * 19 and 20 in ATTRS_31, 63 and 64 in ATTRS_69.
    */
   public static final int[] ATTRS_8 = new int[]{
      16843039, 16843040, 16843840, 2130968664, 2130968692, 2130968693, 2130968694, 2130968695,
      2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969183, 2130969439,
      2130969440, 2130969441, 2130969602, 2130969604, 2130969605, 2130969609, 2130969713, 2130969724,
      2130969736
   };
   public static final int[] ATTRS_9 = new int[]{
      2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762,
      2130968763, 2130968764, 2130968765
   };
   /**
    * ATTRS_10.length is 42, so ATTRS_10_INDEX_41 picks the last id, 2130969946; any index of 42 or
    * more throws ArrayIndexOutOfBoundsException.
    */
   public static final int[] ATTRS_10 = new int[]{
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968775, 2130968776,
      2130968780, 2130968781, 2130968784, 2130968785, 2130968786, 2130968788, 2130968789, 2130968790,
      2130968791, 2130968792, 2130968793, 2130968794, 2130968799, 2130968800, 2130968801, 2130968803,
      2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130969062,
      2130969209, 2130969229, 2130969234, 2130969679, 2130969713, 2130969724, 2130969742, 2130969929,
      2130969946
   };
   public static final int[] ATTRS_11 = new int[]{
      2130968774, 2130968795, 2130968796, 2130968797, 2130969710, 2130969766, 2130969767
   };
   public static final int[] ATTRS_12 = new int[]{
      2130969250, 2130969253, 2130969255, 2130969257, 2130969258
   };
   public static final int[] ATTRS_13 = new int[]{2130968818, 2130968821};
   public static final int[] ATTRS_14 = new int[]{
      2130968819, 2130969473, 2130969711
   };
   public static final int[] ATTRS_15 = new int[]{
      2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968953, 2130969085,
      2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
      2130969094, 2130969095, 2130969107, 2130969176, 2130969504, 2130969687, 2130969689, 2130969806,
      2130969817, 2130969819, 2130969984, 2130969986, 2130969987, 2130969994, 2130969995, 2130969998,
      2130970001
   };
   public static final int[] ATTRS_16 = new int[]{2130969320, 2130969321};
   public static final int[] ATTRS_17 = new int[]{
      2130968664, 2130969602, 2130969609
   };
   public static final int[] ATTRS_18 = new int[]{
      2130968833, 2130969045, 2130969097, 2130969098, 2130969209, 2130969742, 2130969755
   };
   public static final int[] ATTRS_19 = new int[]{2130968690, 2130968691};
   public static final int[] ATTRS_20 = new int[]{
      16842766, 2130968664, 2130968665, 2130968706, 2130969045, 2130969062, 2130969115, 2130969116,
      2130969209, 2130969227, 2130969503, 2130969644, 2130969679, 2130969713, 2130969724, 2130969742,
      2130970055
   };
   /**
    * A one-element array: index 0 is its only valid position, and any other index throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] ATTRS_21 = new int[]{2130968690};
   public static final int[] ATTRS_22 = new int[]{
      2130968664, 2130969437, 2130969439, 2130969440, 2130969441
   };
   public static final int[] ATTRS_23 = new int[]{2130969222, 2130969391};
   public static final int[] ATTRS_24 = new int[]{
      16843017, 16843264, 2130969178
   };
   public static final int[] ATTRS_25 = new int[]{
      2130969437, 2130969439, 2130969440, 2130969441, 2130969602, 2130969604, 2130969605, 2130969607,
      2130969609
   };
   public static final int[] ATTRS_26 = new int[]{
      2130969249, 2130969256, 2130970033, 2130970035, 2130970036
   };
   public static final int[] ATTRS_27 = new int[]{
      2130968920, 2130968921, 2130968936, 2130969254, 2130969258
   };
   public static final int[] ATTRS_28 = new int[]{
      2130968657, 2130968658, 2130968659, 2130968660, 2130968664
   };
   public static final int[] ATTRS_29 = new int[]{
      2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447
   };
   public static final int[] ATTRS_30 = new int[]{
      16843296, 16843916, 2130969037, 2130969761, 2130969762, 2130969763, 2130969764
   };
   /**
    * The four ids 16843191 to 16843194 at positions 2 to 5 here also open ATTRS_35 at positions 0
    * to 3, so the same id needs index 2 here and index 0 there.
    */
   public static final int[] ATTRS_31 = new int[]{
      16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665,
      2130968964, 2130969045, 2130969228, 2130969230, 2130969232, 2130969233, 2130969235, 2130969236,
      2130969598, 2130969679, 2130969713, 2130969724, 2130969808, 2130969809, 2130970000
   };
   public static final int[] ATTRS_32 = new int[]{
      16842766, 16843027, 2130968742, 2130969261, 2130969713, 2130969724
   };
   public static final int[] ATTRS_33 = new int[]{
      16842766, 16843027, 2130968773, 2130969261, 2130969710, 2130969713, 2130969724, 2130969767
   };
   public static final int[] ATTRS_34 = new int[]{
      16843277, 2130968664, 2130968992, 2130968993, 2130968994, 2130968995, 2130969586, 2130969657,
      2130970094, 2130970095, 2130970096
   };
   public static final int[] ATTRS_35 = new int[]{
      16843191, 16843192, 16843193, 16843194, 2130969269, 2130969283, 2130969284, 2130969291,
      2130969292, 2130969297
   };
   public static final int[] ATTRS_36 = new int[]{
      16843237, 2130968750, 2130968775, 2130968777, 2130968778, 2130968779, 2130968780, 2130969679,
      2130969713, 2130969724, 2130969798, 2130969808, 2130969809
   };
   /**
    * Eleven ids; slot 10, the last, holds 2130970057, and slot 5 holds 2130968745, the two ids
    * that make up ATTRS_40.
    */
   public static final int[] ATTRS_37 = new int[]{
      16843015, 2130968734, 2130968736, 2130968738, 2130968739, 2130968745, 2130968766, 2130968782,
      2130969063, 2130969070, 2130970057
   };
   public static final int[] ATTRS_38 = new int[]{2130969799, 2130969800};
   public static final int[] ATTRS_39 = new int[]{
      2130969012, 2130969014, 2130969015, 2130969017, 2130969312
   };
   /**
    * Its two ids are ATTRS_37[5] and ATTRS_37[10] in the same order, so ATTRS_40_INDEX_1 and
    * ATTRS_37_INDEX_10 reach the same id through different arrays.
    */
   public static final int[] ATTRS_40 = new int[]{2130968745, 2130970057};
   public static final int[] ATTRS_41 = new int[]{2130969713, 2130969724};
   public static final int[] ATTRS_42 = new int[]{2130968991, 2130969807};
   public static final int[] ATTRS_43 = new int[]{
      2130969957, 2130969958, 2130969959, 2130969960, 2130970022, 2130970023, 2130970024
   };
   public static final int[] ATTRS_44 = new int[]{
      16843958, 16844144, 16844159, 2130969174, 2130969390
   };
   public static final int[] ATTRS_45 = new int[]{
      16842804, 16844159, 2130969390
   };
   public static final int[] ATTRS_46 = new int[]{
      2130968664, 2130968820, 2130969301
   };
   public static final int[] ATTRS_47 = new int[]{
      2130969410, 2130969412, 2130969580, 2130969818, 2130969985
   };
   public static final int[] ATTRS_48 = new int[]{
      16843093, 16843097, 16843173, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
      2130969082, 2130969096, 2130969438, 2130969713
   };
   public static final int[] ATTRS_49 = new int[]{
      2130968614, 2130968664, 2130969045, 2130969223, 2130969224, 2130969231, 2130969267, 2130969268,
      2130969270, 2130969273, 2130969275, 2130969276, 2130969280, 2130969281, 2130969282, 2130969294,
      2130969295, 2130969296, 2130969297, 2130969305, 2130969306, 2130969309, 2130969508, 2130969510
   };
   public static final int[] ATTRS_50 = new int[]{
      2130968832, 2130968945, 2130969074, 2130969081, 2130969083, 2130969084, 2130969201, 2130969202,
      2130969278, 2130969290, 2130969512, 2130969602, 2130969607, 2130969609, 2130969690, 2130969713,
      2130969724, 2130969815
   };
   public static final int[] ATTRS_51 = new int[]{
      16842931, 16842964, 16842973, 16843039, 2130968709, 2130969014, 2130969015, 2130969035,
      2130969045, 2130969059, 2130969201, 2130969268, 2130969271, 2130969274, 2130969275, 2130969276,
      2130969277, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
      2130969289, 2130969293, 2130969295, 2130969297, 2130969298, 2130969510, 2130969713, 2130969724,
      2130969793, 2130969811, 2130969812, 2130969813, 2130969814, 2130970009
   };
   public static final int[] ATTRS_52 = new int[]{2130969473};
   public static final int[] ATTRS_53 = new int[]{2130969516, 2130970060};
   public static final int[] ATTRS_54 = new int[]{2130969262};
   public static final int[] ATTRS_55 = new int[]{2130968698};
   public static final int[] ATTRS_56 = new int[]{
      16842804, 16843039, 16843087, 16843088, 2130968664, 2130968997, 2130968999, 2130969045,
      2130969177, 2130969210, 2130969386, 2130969387, 2130969580, 2130969808, 2130969809, 2130969926,
      2130969983
   };
   public static final int[] ATTRS_57 = new int[]{
      16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632,
      2130968646, 2130968654, 2130968664, 2130968822, 2130968911, 2130968998, 2130969184, 2130969201,
      2130969210, 2130969237, 2130969313, 2130969651, 2130969652, 2130969696, 2130969697, 2130969698,
      2130969816, 2130969828, 2130970056, 2130970069
   };
   public static final int[] ATTRS_58 = new int[]{
      2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966, 2130968967,
      2130968968, 2130968969
   };
   public static final int[] ATTRS_59 = new int[]{
      2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130969713,
      2130969724, 2130969808, 2130969809
   };
   /**
    * ATTRS_60 shares its first five ids with ATTRS_8, so ATTRS_60_INDEX_2 and ATTRS_8_INDEX_2 both
    * read 16843840; from slot 5 on they differ, where ATTRS_60[5] is 2130968958 but ATTRS_8[5] is
    * 2130968693.
    */
   public static final int[] ATTRS_60 = new int[]{
      16843039, 16843040, 16843840, 2130968664, 2130968692, 2130968958, 2130969713, 2130969724
   };
   public static final int[] ATTRS_61 = new int[]{
      16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968767, 2130969199, 2130969200,
      2130969304, 2130969307, 2130969517, 2130969954, 2130969955, 2130969956, 2130969961, 2130969962,
      2130969963, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969975, 2130969976,
      2130969977, 2130969978, 2130970017, 2130970018, 2130970019, 2130970021, 2130970025, 2130970026,
      2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970034, 2130970036
   };
   public static final int[] ATTRS_62 = new int[]{
      2130969770, 2130969771, 2130969772
   };
   public static final int[] ATTRS_63 = new int[]{
      16843039, 2130968612, 2130968634, 2130968661, 2130968664, 2130968665, 2130969045, 2130969499,
      2130969713, 2130969724
   };
   public static final int[] ATTRS_64 = new int[]{2130970083};
   /**
    * ATTRS_65 holds one id, 2130970057, the same as ATTRS_40[1]; no constant in this class names
    * its slot.
    */
   public static final int[] ATTRS_65 = new int[]{2130970057};
   public static final int[] ATTRS_66 = new int[]{
      16842754, 16842994, 16843087
   };
   public static final int[] ATTRS_67 = new int[]{
      2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842,
      2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850,
      2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969858, 2130969859,
      2130969861, 2130969862, 2130969863
   };
   public static final int[] ATTRS_68 = new int[]{2130969935};
   /**
    * Worked lookups: ATTRS_69_INDEX_60 reads 2130969640 and ATTRS_69_INDEX_65 reads 2130969786.
    * The named constants jump from 62 to 65, stepping over the two ids shared with ATTRS_41.
    */
   public static final int[] ATTRS_69 = new int[]{
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968716, 2130968717,
      2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725,
      2130968726, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968978,
      2130968979, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
      2130969058, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969071,
      2130969072, 2130969080, 2130969204, 2130969205, 2130969206, 2130969207, 2130969215, 2130969216,
      2130969217, 2130969218, 2130969219, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617,
      2130969627, 2130969628, 2130969629, 2130969640, 2130969641, 2130969642, 2130969713, 2130969724,
      2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969825,
      2130969826, 2130969827
   };
   /**
    * Three ids, all named by ATTRS_70_INDEX_0 to ATTRS_70_INDEX_2; its first id, 16842804, is also
    * the first id of ATTRS_10, ATTRS_45, ATTRS_56, ATTRS_57 and ATTRS_71.
    */
   public static final int[] ATTRS_70 = new int[]{
      16842804, 2130969060, 2130969061
   };
   /**
    * Nine ids, and no constant in this class names any of its positions; like every other array
    * here it ascends, starting at 16842804 and ending at 2130969741.
    */
   public static final int[] ATTRS_71 = new int[]{
      16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969741
   };
}
