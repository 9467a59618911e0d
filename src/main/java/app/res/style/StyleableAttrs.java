/*
 * Holds fixed lookup tables: public int arrays of attribute ids, one array per styleable, plus int
 * constants that give zero-based positions inside those arrays. Nothing here computes anything. A
 * caller either passes a whole array on, or reads one element by using a position constant as the
 * index into the array that constant belongs to. The position constants are compile-time
 * constants, so the compiler inlines them into callers. The arrays are built once, when the class
 * is initialized, and every reader shares that one copy.
 */
package app.res.style;

/**
 * Attribute id arrays of the declared styleables, and the positions of single
 * attributes inside the array declared before them.
 */
public abstract class StyleableAttrs {

    /**
     * Each INDEX_ field is a compile-time constant, so javac copies its value into every class
     * that reads it; a changed value reaches those classes only after they are recompiled. A value
     * is valid only below the length of the array it indexes, and a larger one throws
     * ArrayIndexOutOfBoundsException. Many constants share the same value, so an equal value says
     * nothing about sharing an array. LOWER_A0 through LOWER_G0 take 20 to 26, one apart.
     */
    public static final int    INDEX_LOWER_A0                                = 20;
    /**
     * LOWER_A1 through LOWER_Z1 take 9 to 34, one apart. INDEX_A1 to INDEX_F1 continue with 35,
     * 36, 37, 39, 40 and 41, so 38 has no name in this run. The largest value, 41, needs an array
     * of at least 42 entries.
     */
    public static final int    INDEX_LOWER_A1                                = 9;
    /**
     * The constants ending in 4 restart several times. LOWER_A4 to LOWER_F4 are 4 to 9. LOWER_I4
     * to LOWER_R4 are 0 to 10 with 5 unnamed. LOWER_V4 and LOWER_W4, LOWER_Y4 and LOWER_Z4, and
     * several INDEX_ groups ending in 4 each start again at 0.
     */
    public static final int    INDEX_LOWER_A4                                = 4;
    /**
     * LOWER_A5 to LOWER_E5 are 0 to 4. LOWER_G5 to LOWER_V5 are 0 to 15, so LOWER_M5 = 6 names the
     * seventh slot. LOWER_Y5 = 1 and LOWER_Z5 = 2 lead straight into INDEX_A5 through INDEX_Z5,
     * which run 3 to 28.
     */
    public static final int    INDEX_LOWER_A5                                = 0;
    /**
     * LOWER_A6 to LOWER_E6 are 31 to 35, well above the other constants ending in 6, most of which
     * lie between 0 and 9.
     */
    public static final int    INDEX_LOWER_A6                                = 31;
    /**
     * LOWER_A7 is 9, the same as LOWER_T7. LOWER_K7 to LOWER_Z7 take 0 to 15 and INDEX_A7 to
     * INDEX_K7 carry on with 16 to 26, which makes 27 positions in a row. INDEX_M7 onward starts
     * over at 0.
     */
    public static final int    INDEX_LOWER_A7                                = 9;
    /**
     * LOWER_A8 and LOWER_C8 are both 0. LOWER_D8 through LOWER_Z8 take 1 to 23, INDEX_A8 through
     * INDEX_Z8 take 24 to 49, and LOWER_A9 onward continues from 50. Together they name positions
     * 0 to 73.
     */
    public static final int    INDEX_LOWER_A8                                = 0;
    /**
     * LOWER_A9 through LOWER_L9 take 50 to 61, and LOWER_M9 through LOWER_V9 take 64 to 73.
     * Positions 62 and 63 have no name in this run; with 73 as the largest value, the array
     * indexed needs at least 74 entries.
     */
    public static final int    INDEX_LOWER_A9                                = 50;
    public static final int    INDEX_LOWER_B0                                = 21;
    public static final int    INDEX_LOWER_B1                                = 10;
    public static final int    INDEX_LOWER_B4                                = 5;
    public static final int    INDEX_LOWER_B5                                = 1;
    public static final int    INDEX_LOWER_B6                                = 32;
    public static final int    INDEX_LOWER_B9                                = 51;
    public static final int    INDEX_LOWER_C0                                = 22;
    public static final int    INDEX_LOWER_C1                                = 11;
    public static final int    INDEX_LOWER_C4                                = 6;
    public static final int    INDEX_LOWER_C5                                = 2;
    public static final int    INDEX_LOWER_C6                                = 33;
    /**
     * Equal to LOWER_A8, so position 0 has two names among the constants ending in 8.
     */
    public static final int    INDEX_LOWER_C8                                = 0;
    public static final int    INDEX_LOWER_C9                                = 52;
    public static final int    INDEX_LOWER_D0                                = 23;
    public static final int    INDEX_LOWER_D1                                = 12;
    /**
     * The constants ending in 2 restart at 0 three times: at LOWER_D2, at LOWER_K2 and at
     * LOWER_N2. LOWER_O2 through LOWER_Z2 then climb 1 to 12, and INDEX_A2 and INDEX_B2 jump to 15
     * and 16, leaving 13 and 14 unnamed.
     */
    public static final int    INDEX_LOWER_D2                                = 0;
    public static final int    INDEX_LOWER_D4                                = 7;
    public static final int    INDEX_LOWER_D5                                = 3;
    public static final int    INDEX_LOWER_D6                                = 34;
    public static final int    INDEX_LOWER_D8                                = 1;
    public static final int    INDEX_LOWER_D9                                = 53;
    public static final int    INDEX_LOWER_E0                                = 24;
    public static final int    INDEX_LOWER_E1                                = 13;
    public static final int    INDEX_LOWER_E2                                = 2;
    /**
     * LOWER_E3 to LOWER_K3 are 0 to 6. A second run starts at LOWER_M3 = 0: it reaches 13 at
     * LOWER_Z3 and carries on through INDEX_A3 to INDEX_F3, taking 14, 15, 16, 19, 20 and 21, so
     * 17 and 18 go unnamed.
     */
    public static final int    INDEX_LOWER_E3                                = 0;
    public static final int    INDEX_LOWER_E4                                = 8;
    public static final int    INDEX_LOWER_E5                                = 4;
    public static final int    INDEX_LOWER_E6                                = 35;
    public static final int    INDEX_LOWER_E8                                = 2;
    public static final int    INDEX_LOWER_E9                                = 54;
    public static final int    INDEX_LOWER_F0                                = 25;
    public static final int    INDEX_LOWER_F1                                = 14;
    public static final int    INDEX_LOWER_F2                                = 3;
    public static final int    INDEX_LOWER_F3                                = 1;
    public static final int    INDEX_LOWER_F4                                = 9;
    public static final int    INDEX_LOWER_F8                                = 3;
    public static final int    INDEX_LOWER_F9                                = 55;
    public static final int    INDEX_LOWER_G0                                = 26;
    public static final int    INDEX_LOWER_G1                                = 15;
    public static final int    INDEX_LOWER_G2                                = 4;
    public static final int    INDEX_LOWER_G3                                = 2;
    public static final int    INDEX_LOWER_G5                                = 0;
    public static final int    INDEX_LOWER_G8                                = 4;
    public static final int    INDEX_LOWER_G9                                = 56;
    public static final int    INDEX_LOWER_H1                                = 16;
    public static final int    INDEX_LOWER_H2                                = 5;
    public static final int    INDEX_LOWER_H3                                = 3;
    public static final int    INDEX_LOWER_H5                                = 1;
    public static final int    INDEX_LOWER_H8                                = 5;
    public static final int    INDEX_LOWER_H9                                = 57;
    public static final int    INDEX_LOWER_I1                                = 17;
    public static final int    INDEX_LOWER_I2                                = 6;
    public static final int    INDEX_LOWER_I3                                = 4;
    public static final int    INDEX_LOWER_I4                                = 0;
    public static final int    INDEX_LOWER_I5                                = 2;
    public static final int    INDEX_LOWER_I8                                = 6;
    public static final int    INDEX_LOWER_I9                                = 58;
    public static final int    INDEX_LOWER_J1                                = 18;
    public static final int    INDEX_LOWER_J3                                = 5;
    public static final int    INDEX_LOWER_J4                                = 1;
    public static final int    INDEX_LOWER_J5                                = 3;
    public static final int    INDEX_LOWER_J8                                = 7;
    public static final int    INDEX_LOWER_J9                                = 59;
    /**
     * LOWER_K0, LOWER_L0 and LOWER_M0 form a short run of 0 to 2. It is separate from the run that
     * starts at LOWER_O0.
     */
    public static final int    INDEX_LOWER_K0                                = 0;
    public static final int    INDEX_LOWER_K1                                = 19;
    public static final int    INDEX_LOWER_K2                                = 0;
    public static final int    INDEX_LOWER_K3                                = 6;
    public static final int    INDEX_LOWER_K4                                = 2;
    public static final int    INDEX_LOWER_K5                                = 4;
    public static final int    INDEX_LOWER_K7                                = 0;
    public static final int    INDEX_LOWER_K8                                = 8;
    public static final int    INDEX_LOWER_K9                                = 60;
    /**
     * The single-letter LOWER_ constants L through T take 0 to 8, one apart. LOWER_W, LOWER_X and
     * LOWER_Y start again at 0 to 2.
     */
    public static final int    INDEX_LOWER_L                                 = 0;
    public static final int    INDEX_LOWER_L0                                = 1;
    public static final int    INDEX_LOWER_L1                                = 20;
    public static final int    INDEX_LOWER_L2                                = 1;
    public static final int    INDEX_LOWER_L4                                = 3;
    public static final int    INDEX_LOWER_L5                                = 5;
    /**
     * LOWER_L6, LOWER_P6, LOWER_R6, LOWER_T6 and LOWER_X6 are all 0. Position 0 is the one index
     * that is valid for every array here except the two empty ones.
     */
    public static final int    INDEX_LOWER_L6                                = 0;
    public static final int    INDEX_LOWER_L7                                = 1;
    public static final int    INDEX_LOWER_L8                                = 9;
    public static final int    INDEX_LOWER_L9                                = 61;
    public static final int    INDEX_LOWER_M                                 = 1;
    public static final int    INDEX_LOWER_M0                                = 2;
    public static final int    INDEX_LOWER_M1                                = 21;
    public static final int    INDEX_LOWER_M3                                = 0;
    public static final int    INDEX_LOWER_M4                                = 4;
    public static final int    INDEX_LOWER_M5                                = 6;
    public static final int    INDEX_LOWER_M7                                = 2;
    public static final int    INDEX_LOWER_M8                                = 10;
    public static final int    INDEX_LOWER_M9                                = 64;
    public static final int    INDEX_LOWER_N                                 = 2;
    public static final int    INDEX_LOWER_N1                                = 22;
    public static final int    INDEX_LOWER_N2                                = 0;
    public static final int    INDEX_LOWER_N3                                = 1;
    public static final int    INDEX_LOWER_N4                                = 6;
    public static final int    INDEX_LOWER_N5                                = 7;
    public static final int    INDEX_LOWER_N7                                = 3;
    public static final int    INDEX_LOWER_N8                                = 11;
    public static final int    INDEX_LOWER_N9                                = 65;
    public static final int    INDEX_LOWER_O                                 = 3;
    /**
     * LOWER_O0 through LOWER_Z0 take 0 to 11. INDEX_A0 through INDEX_J0 continue with 12 to 21,
     * and INDEX_K0 is 23, so 22 is skipped.
     */
    public static final int    INDEX_LOWER_O0                                = 0;
    public static final int    INDEX_LOWER_O1                                = 23;
    public static final int    INDEX_LOWER_O2                                = 1;
    public static final int    INDEX_LOWER_O3                                = 2;
    public static final int    INDEX_LOWER_O4                                = 7;
    public static final int    INDEX_LOWER_O5                                = 8;
    public static final int    INDEX_LOWER_O7                                = 4;
    public static final int    INDEX_LOWER_O8                                = 12;
    public static final int    INDEX_LOWER_O9                                = 66;
    public static final int    INDEX_LOWER_P                                 = 4;
    public static final int    INDEX_LOWER_P0                                = 1;
    public static final int    INDEX_LOWER_P1                                = 24;
    public static final int    INDEX_LOWER_P2                                = 2;
    public static final int    INDEX_LOWER_P3                                = 3;
    public static final int    INDEX_LOWER_P4                                = 8;
    public static final int    INDEX_LOWER_P5                                = 9;
    public static final int    INDEX_LOWER_P6                                = 0;
    public static final int    INDEX_LOWER_P7                                = 5;
    public static final int    INDEX_LOWER_P8                                = 13;
    public static final int    INDEX_LOWER_P9                                = 67;
    public static final int    INDEX_LOWER_Q                                 = 5;
    public static final int    INDEX_LOWER_Q0                                = 2;
    public static final int    INDEX_LOWER_Q1                                = 25;
    public static final int    INDEX_LOWER_Q2                                = 3;
    public static final int    INDEX_LOWER_Q3                                = 4;
    public static final int    INDEX_LOWER_Q4                                = 9;
    public static final int    INDEX_LOWER_Q5                                = 10;
    public static final int    INDEX_LOWER_Q7                                = 6;
    public static final int    INDEX_LOWER_Q8                                = 14;
    public static final int    INDEX_LOWER_Q9                                = 68;
    public static final int    INDEX_LOWER_R                                 = 6;
    public static final int    INDEX_LOWER_R0                                = 3;
    public static final int    INDEX_LOWER_R1                                = 26;
    public static final int    INDEX_LOWER_R2                                = 4;
    public static final int    INDEX_LOWER_R3                                = 5;
    public static final int    INDEX_LOWER_R4                                = 10;
    public static final int    INDEX_LOWER_R5                                = 11;
    public static final int    INDEX_LOWER_R6                                = 0;
    public static final int    INDEX_LOWER_R7                                = 7;
    public static final int    INDEX_LOWER_R8                                = 15;
    public static final int    INDEX_LOWER_R9                                = 69;
    public static final int    INDEX_LOWER_S                                 = 7;
    public static final int    INDEX_LOWER_S0                                = 4;
    public static final int    INDEX_LOWER_S1                                = 27;
    public static final int    INDEX_LOWER_S2                                = 5;
    public static final int    INDEX_LOWER_S3                                = 6;
    public static final int    INDEX_LOWER_S5                                = 12;
    public static final int    INDEX_LOWER_S7                                = 8;
    public static final int    INDEX_LOWER_S8                                = 16;
    public static final int    INDEX_LOWER_S9                                = 70;
    public static final int    INDEX_LOWER_T                                 = 8;
    public static final int    INDEX_LOWER_T0                                = 5;
    public static final int    INDEX_LOWER_T1                                = 28;
    public static final int    INDEX_LOWER_T2                                = 6;
    public static final int    INDEX_LOWER_T3                                = 7;
    public static final int    INDEX_LOWER_T5                                = 13;
    public static final int    INDEX_LOWER_T6                                = 0;
    public static final int    INDEX_LOWER_T7                                = 9;
    public static final int    INDEX_LOWER_T8                                = 17;
    public static final int    INDEX_LOWER_T9                                = 71;
    public static final int    INDEX_LOWER_U0                                = 6;
    public static final int    INDEX_LOWER_U1                                = 29;
    public static final int    INDEX_LOWER_U2                                = 7;
    public static final int    INDEX_LOWER_U3                                = 8;
    public static final int    INDEX_LOWER_U5                                = 14;
    public static final int    INDEX_LOWER_U7                                = 10;
    public static final int    INDEX_LOWER_U8                                = 18;
    public static final int    INDEX_LOWER_U9                                = 72;
    public static final int    INDEX_LOWER_V0                                = 7;
    public static final int    INDEX_LOWER_V1                                = 30;
    public static final int    INDEX_LOWER_V2                                = 8;
    public static final int    INDEX_LOWER_V3                                = 9;
    public static final int    INDEX_LOWER_V4                                = 0;
    public static final int    INDEX_LOWER_V5                                = 15;
    public static final int    INDEX_LOWER_V7                                = 11;
    public static final int    INDEX_LOWER_V8                                = 19;
    public static final int    INDEX_LOWER_V9                                = 73;
    public static final int    INDEX_LOWER_W                                 = 0;
    public static final int    INDEX_LOWER_W0                                = 8;
    public static final int    INDEX_LOWER_W1                                = 31;
    public static final int    INDEX_LOWER_W2                                = 9;
    public static final int    INDEX_LOWER_W3                                = 10;
    public static final int    INDEX_LOWER_W4                                = 1;
    public static final int    INDEX_LOWER_W7                                = 12;
    public static final int    INDEX_LOWER_W8                                = 20;
    public static final int    INDEX_LOWER_X                                 = 1;
    public static final int    INDEX_LOWER_X0                                = 9;
    public static final int    INDEX_LOWER_X1                                = 32;
    public static final int    INDEX_LOWER_X2                                = 10;
    public static final int    INDEX_LOWER_X3                                = 11;
    public static final int    INDEX_LOWER_X6                                = 0;
    public static final int    INDEX_LOWER_X7                                = 13;
    public static final int    INDEX_LOWER_X8                                = 21;
    /**
     * LOWER_X9, LOWER_Y9 and LOWER_Z9 restart at 0, 1 and 2. They do not belong to the 50 to 73
     * run of the other LOWER_ constants ending in 9.
     */
    public static final int    INDEX_LOWER_X9                                = 0;
    public static final int    INDEX_LOWER_Y                                 = 2;
    public static final int    INDEX_LOWER_Y0                                = 10;
    public static final int    INDEX_LOWER_Y1                                = 33;
    public static final int    INDEX_LOWER_Y2                                = 11;
    public static final int    INDEX_LOWER_Y3                                = 12;
    public static final int    INDEX_LOWER_Y4                                = 0;
    public static final int    INDEX_LOWER_Y5                                = 1;
    public static final int    INDEX_LOWER_Y6                                = 1;
    public static final int    INDEX_LOWER_Y7                                = 14;
    public static final int    INDEX_LOWER_Y8                                = 22;
    public static final int    INDEX_LOWER_Y9                                = 1;
    public static final int    INDEX_LOWER_Z0                                = 11;
    public static final int    INDEX_LOWER_Z1                                = 34;
    public static final int    INDEX_LOWER_Z2                                = 12;
    public static final int    INDEX_LOWER_Z3                                = 13;
    public static final int    INDEX_LOWER_Z4                                = 1;
    public static final int    INDEX_LOWER_Z5                                = 2;
    public static final int    INDEX_LOWER_Z6                                = 2;
    public static final int    INDEX_LOWER_Z7                                = 15;
    public static final int    INDEX_LOWER_Z8                                = 23;
    public static final int    INDEX_LOWER_Z9                                = 2;
    /**
     * INDEX_A0 = 12 follows LOWER_Z0 = 11 directly, while INDEX_A1, INDEX_A2 and INDEX_A3 likewise
     * pick up where their LOWER_ runs stop.
     */
    public static final int    INDEX_A0                                      = 12;
    public static final int    INDEX_A1                                      = 35;
    public static final int    INDEX_A2                                      = 15;
    public static final int    INDEX_A3                                      = 14;
    public static final int    INDEX_A5                                      = 3;
    public static final int    INDEX_A6                                      = 3;
    public static final int    INDEX_A7                                      = 16;
    public static final int    INDEX_A8                                      = 24;
    public static final int    INDEX_B0                                      = 13;
    public static final int    INDEX_B1                                      = 36;
    public static final int    INDEX_B2                                      = 16;
    public static final int    INDEX_B3                                      = 15;
    public static final int    INDEX_B5                                      = 4;
    public static final int    INDEX_B6                                      = 4;
    public static final int    INDEX_B7                                      = 17;
    public static final int    INDEX_B8                                      = 25;
    public static final int    INDEX_C0                                      = 14;
    public static final int    INDEX_C1                                      = 37;
    public static final int    INDEX_C3                                      = 16;
    /**
     * INDEX_C4 to INDEX_E4, INDEX_G4 to INDEX_I4 and INDEX_L4 to INDEX_P4 each restart at 0. That
     * gives three short runs: 0 to 2, 0 to 2 and 0 to 4.
     */
    public static final int    INDEX_C4                                      = 0;
    public static final int    INDEX_C5                                      = 5;
    public static final int    INDEX_C6                                      = 5;
    public static final int    INDEX_C7                                      = 18;
    public static final int    INDEX_C8                                      = 26;
    public static final int    INDEX_D0                                      = 15;
    public static final int    INDEX_D1                                      = 39;
    public static final int    INDEX_D2                                      = 0;
    public static final int    INDEX_D3                                      = 19;
    public static final int    INDEX_D4                                      = 1;
    public static final int    INDEX_D5                                      = 6;
    public static final int    INDEX_D6                                      = 6;
    public static final int    INDEX_D7                                      = 19;
    public static final int    INDEX_D8                                      = 27;
    public static final int    INDEX_E0                                      = 16;
    public static final int    INDEX_E1                                      = 40;
    public static final int    INDEX_E3                                      = 20;
    public static final int    INDEX_E4                                      = 2;
    public static final int    INDEX_E5                                      = 7;
    public static final int    INDEX_E6                                      = 7;
    public static final int    INDEX_E7                                      = 20;
    public static final int    INDEX_E8                                      = 28;
    public static final int    INDEX_F0                                      = 17;
    public static final int    INDEX_F1                                      = 41;
    public static final int    INDEX_F3                                      = 21;
    public static final int    INDEX_F5                                      = 8;
    public static final int    INDEX_F6                                      = 8;
    public static final int    INDEX_F7                                      = 21;
    public static final int    INDEX_F8                                      = 29;
    public static final int    INDEX_G0                                      = 18;
    public static final int    INDEX_G4                                      = 0;
    public static final int    INDEX_G5                                      = 9;
    public static final int    INDEX_G6                                      = 9;
    public static final int    INDEX_G7                                      = 22;
    public static final int    INDEX_G8                                      = 30;
    public static final int    INDEX_H0                                      = 19;
    public static final int    INDEX_H3                                      = 0;
    public static final int    INDEX_H4                                      = 1;
    public static final int    INDEX_H5                                      = 10;
    public static final int    INDEX_H7                                      = 23;
    public static final int    INDEX_H8                                      = 31;
    public static final int    INDEX_I0                                      = 20;
    public static final int    INDEX_I2                                      = 0;
    public static final int    INDEX_I3                                      = 1;
    public static final int    INDEX_I4                                      = 2;
    public static final int    INDEX_I5                                      = 11;
    public static final int    INDEX_I7                                      = 24;
    public static final int    INDEX_I8                                      = 32;
    public static final int    INDEX_J0                                      = 21;
    /**
     * INDEX_J1 and INDEX_K1 are 0 and 1, and INDEX_M1 to INDEX_O1 are 0 to 2. These sit apart from
     * the 9 to 41 run of the other constants ending in 1.
     */
    public static final int    INDEX_J1                                      = 0;
    public static final int    INDEX_J2                                      = 1;
    public static final int    INDEX_J3                                      = 2;
    public static final int    INDEX_J5                                      = 12;
    public static final int    INDEX_J6                                      = 2;
    public static final int    INDEX_J7                                      = 25;
    public static final int    INDEX_J8                                      = 33;
    public static final int    INDEX_K0                                      = 23;
    public static final int    INDEX_K1                                      = 1;
    public static final int    INDEX_K2                                      = 2;
    public static final int    INDEX_K3                                      = 3;
    public static final int    INDEX_K5                                      = 13;
    public static final int    INDEX_K6                                      = 3;
    public static final int    INDEX_K7                                      = 26;
    public static final int    INDEX_K8                                      = 34;
    public static final int    INDEX_L4                                      = 0;
    public static final int    INDEX_L5                                      = 14;
    public static final int    INDEX_L6                                      = 4;
    public static final int    INDEX_L8                                      = 35;
    public static final int    INDEX_M1                                      = 0;
    public static final int    INDEX_M3                                      = 1;
    public static final int    INDEX_M4                                      = 1;
    public static final int    INDEX_M5                                      = 15;
    public static final int    INDEX_M6                                      = 5;
    /**
     * INDEX_M7 to INDEX_W7 take 0 to 10. INDEX_X7 is 12 and INDEX_Y7 is 14, so 11 and 13 have no
     * name here.
     */
    public static final int    INDEX_M7                                      = 0;
    public static final int    INDEX_M8                                      = 36;
    public static final int    INDEX_N1                                      = 1;
    public static final int    INDEX_N3                                      = 2;
    public static final int    INDEX_N4                                      = 2;
    public static final int    INDEX_N5                                      = 16;
    public static final int    INDEX_N6                                      = 6;
    public static final int    INDEX_N7                                      = 1;
    public static final int    INDEX_N8                                      = 37;
    public static final int    INDEX_O1                                      = 2;
    public static final int    INDEX_O3                                      = 3;
    public static final int    INDEX_O4                                      = 3;
    public static final int    INDEX_O5                                      = 17;
    public static final int    INDEX_O7                                      = 2;
    public static final int    INDEX_O8                                      = 38;
    /**
     * INDEX_P0 and INDEX_S0 are both 0. INDEX_T0 is 1, INDEX_U0 jumps to 3 leaving 2 unnamed, and
     * INDEX_V0 through INDEX_Z0 follow with 4 to 8.
     */
    public static final int    INDEX_P0                                      = 0;
    public static final int    INDEX_P3                                      = 4;
    public static final int    INDEX_P4                                      = 4;
    public static final int    INDEX_P5                                      = 18;
    public static final int    INDEX_P7                                      = 3;
    public static final int    INDEX_P8                                      = 39;
    public static final int    INDEX_Q3                                      = 5;
    public static final int    INDEX_Q5                                      = 19;
    public static final int    INDEX_Q7                                      = 4;
    public static final int    INDEX_Q8                                      = 40;
    /**
     * INDEX_Q3 is 5 and INDEX_R3 is 7, so 6 is skipped. INDEX_S3 through INDEX_U3 continue with 8
     * to 10.
     */
    public static final int    INDEX_R3                                      = 7;
    public static final int    INDEX_R5                                      = 20;
    public static final int    INDEX_R6                                      = 0;
    public static final int    INDEX_R7                                      = 5;
    public static final int    INDEX_R8                                      = 41;
    public static final int    INDEX_S0                                      = 0;
    public static final int    INDEX_S3                                      = 8;
    public static final int    INDEX_S5                                      = 21;
    public static final int    INDEX_S6                                      = 1;
    public static final int    INDEX_S7                                      = 6;
    public static final int    INDEX_S8                                      = 42;
    public static final int    INDEX_T0                                      = 1;
    public static final int    INDEX_T3                                      = 9;
    public static final int    INDEX_T5                                      = 22;
    public static final int    INDEX_T6                                      = 2;
    public static final int    INDEX_T7                                      = 7;
    public static final int    INDEX_T8                                      = 43;
    public static final int    INDEX_U0                                      = 3;
    public static final int    INDEX_U3                                      = 10;
    public static final int    INDEX_U5                                      = 23;
    public static final int    INDEX_U6                                      = 3;
    public static final int    INDEX_U7                                      = 8;
    public static final int    INDEX_U8                                      = 44;
    public static final int    INDEX_V0                                      = 4;
    public static final int    INDEX_V5                                      = 24;
    public static final int    INDEX_V6                                      = 4;
    public static final int    INDEX_V7                                      = 9;
    public static final int    INDEX_V8                                      = 45;
    public static final int    INDEX_W0                                      = 5;
    /**
     * INDEX_W3 to INDEX_Z3 restart at 0 to 3.
     */
    public static final int    INDEX_W3                                      = 0;
    public static final int    INDEX_W5                                      = 25;
    public static final int    INDEX_W6                                      = 5;
    public static final int    INDEX_W7                                      = 10;
    public static final int    INDEX_W8                                      = 46;
    public static final int    INDEX_X0                                      = 6;
    public static final int    INDEX_X3                                      = 1;
    public static final int    INDEX_X5                                      = 26;
    public static final int    INDEX_X6                                      = 6;
    public static final int    INDEX_X7                                      = 12;
    public static final int    INDEX_X8                                      = 47;
    public static final int    INDEX_Y0                                      = 7;
    public static final int    INDEX_Y3                                      = 2;
    public static final int    INDEX_Y5                                      = 27;
    public static final int    INDEX_Y6                                      = 7;
    public static final int    INDEX_Y7                                      = 14;
    public static final int    INDEX_Y8                                      = 48;
    public static final int    INDEX_Z0                                      = 8;
    public static final int    INDEX_Z3                                      = 3;
    public static final int    INDEX_Z5                                      = 28;
    public static final int    INDEX_Z6                                      = 8;
    public static final int    INDEX_Z8                                      = 49;
    /**
     * INDEX_G through INDEX_Z name 20 consecutive positions, 0 to 19. Any array they index needs
     * at least 20 entries.
     */
    public static final int    INDEX_G                                       = 0;
    public static final int    INDEX_H                                       = 1;
    public static final int    INDEX_I                                       = 2;
    public static final int    INDEX_J                                       = 3;
    public static final int    INDEX_K                                       = 4;
    public static final int    INDEX_L                                       = 5;
    public static final int    INDEX_M                                       = 6;
    public static final int    INDEX_N                                       = 7;
    public static final int    INDEX_O                                       = 8;
    public static final int    INDEX_P                                       = 9;
    public static final int    INDEX_Q                                       = 10;
    public static final int    INDEX_R                                       = 11;
    public static final int    INDEX_S                                       = 12;
    public static final int    INDEX_T                                       = 13;
    public static final int    INDEX_U                                       = 14;
    public static final int    INDEX_V                                       = 15;
    public static final int    INDEX_W                                       = 16;
    public static final int    INDEX_X                                       = 17;
    public static final int    INDEX_Y                                       = 18;
    public static final int    INDEX_Z                                       = 19;

    /**
     * Each array field below refers to one array object, created during class initialization and
     * shared by all readers. final fixes only the reference: a write to an element through any
     * field changes what every reader sees. Within each array the ids rise in ascending order,
     * with values near 16.8 million before values above 2.13 billion. All values stay below
     * Integer.MAX_VALUE, so signed order and numeric order agree. Inserting an id shifts every
     * later id up one slot. This array has 29 ids.
     */
    public static final int[]  styleableIdsPrimary                           = (new int[]{2130968653, 2130968660, 2130968661, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911,
            2130968912, 2130968953, 2130968976, 2130968977, 2130969009, 2130969143, 2130969151, 2130969157,
            2130969158, 2130969162, 2130969181, 2130969204, 2130969335, 2130969490, 2130969547, 2130969555,
            2130969556, 2130969687, 2130969691, 2130969828, 2130969842});

    /**
     * Holds one id, so position 0 is its only valid index. The same id also opens styleableIdsY1,
     * styleableIdsY2 and styleableIdsLowerX5.
     */
    public static final int[]  styleableIdsAndroidBase                       = (new int[]{16842931});

    /**
     * One id. The same value is the first entry of styleableIdsN0Wide and also occurs in
     * styleableIdsT1, styleableIdsU1, styleableIdsW1, styleableIdsLowerB8 and styleableIdsB9.
     */
    public static final int[]  styleableIdsAndroidColor                      = (new int[]{16843071});

    /**
     * Length 0, so any index, even 0, throws ArrayIndexOutOfBoundsException. Callers can only pass
     * it on or read its length.
     */
    public static final int[]  styleableIdsEmpty                             = (new int[]{});

    /**
     * Six ids, five of which also appear in styleableIdsPrimary; 2130968822 is the exception.
     * Shared ids still sit at different positions: 2130969143 is at 3 here and at 13 in
     * styleableIdsPrimary.
     */
    public static final int[]  styleableIdsSecondary                         = (new int[]{2130968653, 2130968660, 2130968822, 2130969143, 2130969691, 2130969842});

    /**
     * Two ids, so positions 0 and 1 are valid.
     */
    public static final int[]  styleableIdsPair                              = (new int[]{2130969038, 2130969188});

    /**
     * Eight ids. The first, 16842994, also sits at position 1 of styleableIdsLowerI7 and of
     * styleableIdsI9.
     */
    public static final int[]  styleableIdsCompound                          = (new int[]{16842994, 2130968728, 2130968731, 2130969323, 2130969324, 2130969485, 2130969624, 2130969632});

    /**
     * Six ids, with the same values in the same order as styleableIdsLowerD7. The two fields still
     * refer to separate arrays: == between them is false, and a write to one leaves the other as
     * it was.
     */
    public static final int[]  styleableIdsFrame                             = (new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533});

    /**
     * Two ids. The 16843161 at position 1 here is at position 0 in styleableIdsInput and is the
     * only entry of styleableIdsLowerE7.
     */
    public static final int[]  styleableIdsText                              = (new int[]{16842960, 16843161});
    /**
     * Four ids; the last three are consecutive values, 16843849 to 16843851.
     */
    public static final int[]  styleableIdsInput                             = (new int[]{16843161, 16843849, 16843850, 16843851});

    /**
     * Nine ids: three lower values, then six upper ones. 2130969009 at position 3 also appears in
     * styleableIdsPrimary and in several later arrays.
     */
    public static final int[]  styleableIdsLayout                            = (new int[]{16842964, 16843919, 16844096, 2130969009, 2130969039, 2130969312, 2130969313, 2130969314,
            2130969677});

    /**
     * Four ids forming two consecutive pairs, 2130969667 and 2130969668, then 2130969672 and
     * 2130969673.
     */
    public static final int[]  styleableIdsU                                 = (new int[]{2130969667, 2130969668, 2130969672, 2130969673});

    /**
     * Three consecutive ids, so position p holds 2130969308 plus p.
     */
    public static final int[]  styleableIdsV                                 = (new int[]{2130969308, 2130969309, 2130969310});

    /**
     * A second empty array. It is a distinct object from styleableIdsEmpty, because each array
     * creation expression produces a new array.
     */
    public static final int[]  styleableIdsEmptyZ                            = (new int[]{});

    /**
     * Four ids: one lower value, then three upper values, the last two consecutive.
     */
    public static final int[]  styleableIdsA                                 = (new int[]{16843033, 2130969654, 2130969825, 2130969826});
    /**
     * Four ids: one lower value, then three consecutive upper values from 2130969819 to
     * 2130969821.
     */
    public static final int[]  styleableIdsB                                 = (new int[]{16843074, 2130969819, 2130969820, 2130969821});
    /**
     * Seven ids, all lower values. The first, 16842804, also opens styleableIdsD, styleableIdsR0,
     * styleableIdsF4, styleableIdsLowerU6, styleableIdsLowerV6, styleableIdsLowerW9 and
     * styleableIdsB9.
     */
    public static final int[]  styleableIdsC                                 = (new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667});

    /**
     * 22 ids. The last four ids of styleableIdsL7 (2130969109, 2130969118, 2130969734 and
     * 2130969789) all appear here, with 2130969232 and 2130969316 placed between them, so their
     * positions differ from those in styleableIdsL7.
     */
    public static final int[]  styleableIdsD                                 = (new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968994, 2130968995, 2130968996, 2130968997, 2130969013, 2130969073,
            2130969109, 2130969118, 2130969232, 2130969316, 2130969734, 2130969789});
    /**
     * Over a hundred ids: two lower values, then the rest upper. Adding or removing one id here
     * moves every id after it, so any position constant that points past the change would then
     * read a neighbouring id.
     */
    public static final int[]  styleableIdsE                                 = (new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968644,
            2130968701, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734,
            2130968768, 2130968779, 2130968835, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841,
            2130968842, 2130968867, 2130968869, 2130968891, 2130968922, 2130968973, 2130968974, 2130968975,
            2130968979, 2130968984, 2130969002, 2130969003, 2130969006, 2130969007, 2130969008, 2130969157,
            2130969175, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969518, 2130969519,
            2130969520, 2130969546, 2130969548, 2130969563, 2130969565, 2130969566, 2130969567, 2130969594,
            2130969597, 2130969598, 2130969599, 2130969642, 2130969643, 2130969698, 2130969757, 2130969759,
            2130969760, 2130969761, 2130969763, 2130969764, 2130969765, 2130969766, 2130969777, 2130969778,
            2130969845, 2130969846, 2130969848, 2130969849, 2130969897, 2130969911, 2130969912, 2130969913,
            2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920});

    /**
     * 27 ids, all upper values. It holds a block from 2130968664 to 2130968680 in which only
     * 2130968669 is absent.
     */
    public static final int[]  styleableIdsF = (new int[]{2130968642, 2130968654, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670,
            2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130969159, 2130969160, 2130969231, 2130969413, 2130969418, 2130969497,
            2130969499, 2130969895, 2130969896});

    /**
     * Ten ids: one lower value at position 0, then nine upper values.
     */
    public static final int[]  styleableIdsH0                                = (new int[]{16843065, 2130969148, 2130969182, 2130969187, 2130969429, 2130969616, 2130969618, 2130969857,
            2130969860, 2130969867});
    /**
     * 17 ids. Seven consecutive values, 2130969057 to 2130969063, fill positions 3 to 9.
     */
    public static final int[]  styleableIdsI0                                = (new int[]{2130968619, 2130968662, 2130969009, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969152, 2130969424, 2130969489, 2130969510, 2130969512, 2130969513,
            2130969577});
    /**
     * Five ids. The last two, 2130969603 and 2130969611, form a pair that appears together in many
     * arrays here, and that pair alone makes up styleableIdsLowerX4.
     */
    public static final int[]  styleableIdsJ0                                = (new int[]{16843072, 2130968897, 2130969198, 2130969603, 2130969611});

    /**
     * 24 ids. Its first five match the first five of styleableIdsI6, so a position below 5 reads
     * the same id from either array. At position 5 they part: 2130968688 here, 2130968924 there.
     */
    public static final int[]  styleableIdsN0                                = (new int[]{16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968688, 2130968689, 2130968690,
            2130968691, 2130968693, 2130968694, 2130968695, 2130968696, 2130969125, 2130969360, 2130969361,
            2130969362, 2130969510, 2130969512, 2130969513, 2130969517, 2130969603, 2130969611, 2130969615});
    /**
     * One id; only position 0 is valid.
     */
    public static final int[]  styleableIdsL0                                = (new int[]{2130968624});
    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[]  styleableIdsM0                                = (new int[]{2130969562, 2130969614});

    /**
     * 13 ids. The two lower values, 16843071 and 16843072, come first. Its last five ids also
     * appear in styleableIdsH6, at other positions.
     */
    public static final int[]  styleableIdsN0Wide                            = (new int[]{16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750,
            2130968913, 2130968914, 2130968916, 2130968917, 2130968919});

    /**
     * Eleven consecutive ids, so the id at position p is 2130968752 plus p. For example, position
     * 4 holds 2130968756 and the last position, 10, holds 2130968762.
     */
    public static final int[]  styleableIdsO0                                = (new int[]{2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759,
            2130968760, 2130968761, 2130968762});

    /**
     * Four ids; after the lower value at position 0 come three consecutive values, 2130968765 to
     * 2130968767.
     */
    public static final int[]  styleableIdsQ0                                = (new int[]{16843016, 2130968765, 2130968766, 2130968767});

    /**
     * 42 ids: seven lower values, then 35 upper. With 42 entries, the highest valid position is
     * 41.
     */
    public static final int[]  styleableIdsR0                                = (new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771, 2130968772,
            2130968776, 2130968777, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786,
            2130968787, 2130968788, 2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799,
            2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969025,
            2130969149, 2130969163, 2130969167, 2130969580, 2130969603, 2130969611, 2130969621, 2130969779,
            2130969794});

    /**
     * Seven ids. Two of them, 2130969600 and 2130969634, also appear in styleableIdsG3.
     */
    public static final int[]  styleableIdsG1                                = (new int[]{2130968770, 2130968791, 2130968792, 2130968793, 2130969600, 2130969633, 2130969634});

    /**
     * Three ids, all upper values.
     */
    public static final int[]  styleableIdsH1                                = (new int[]{2130969183, 2130969185, 2130969186});

    /**
     * Two ids.
     */
    public static final int[]  styleableIdsI1                                = (new int[]{2130968811, 2130968814});

    /**
     * Three ids. 2130969391 at position 1 is also the only entry of styleableIdsLowerK6.
     */
    public static final int[]  styleableIdsL1                                = (new int[]{2130968812, 2130969391, 2130969601});

    /**
     * 24 ids, all upper values. Eight consecutive values, 2130969041 to 2130969048, fill positions
     * 4 to 11.
     */
    public static final int[]  styleableIdsP1                                = (new int[]{2130968826, 2130968827, 2130968828, 2130968920, 2130969041, 2130969042, 2130969043, 2130969044,
            2130969045, 2130969046, 2130969047, 2130969048, 2130969056, 2130969120, 2130969417, 2130969588,
            2130969590, 2130969678, 2130969828, 2130969830, 2130969831, 2130969838, 2130969841, 2130969844});
    /**
     * Two consecutive ids.
     */
    public static final int[]  styleableIdsQ1                                = (new int[]{2130969246, 2130969247});
    /**
     * Five ids. 16843173 at position 0 also opens styleableIdsO2 and appears in styleableIdsZ4.
     */
    public static final int[]  styleableIdsR1                                = (new int[]{16843173, 16843551, 16844359, 2130968625, 2130969227});

    /**
     * Four ids. Three of them, 16843015, 2130968725 and 2130968735, also appear in
     * styleableIdsLowerH4 at positions 0, 1 and 5. 2130968736 does not.
     */
    public static final int[]  styleableIdsS1                                = (new int[]{16843015, 2130968725, 2130968735, 2130968736});

    /**
     * Over a hundred ids. A long stretch from 2130969248 to 2130969303 is complete except for
     * 2130969294. The same stretch recurs in styleableIdsU1, styleableIdsW1 and styleableIdsW2,
     * each with small differences, so the same id sits at a different position in each.
     */
    public static final int[]  styleableIdsT1                                = (new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633,
            2130968682, 2130968683, 2130968684, 2130968764, 2130968902, 2130968903, 2130968988, 2130969089,
            2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
            2130969098, 2130969099, 2130969100, 2130969101, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969139, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969306, 2130969311, 2130969479, 2130969480, 2130969526, 2130969533, 2130969539,
            2130969557, 2130969558, 2130969559, 2130969870, 2130969872, 2130969874, 2130969902});

    /**
     * Over a hundred ids, with 25 lower values first. It shares the long 2130969248 to 2130969303
     * stretch with styleableIdsT1, and also holds 2130969240 and 2130969307, which styleableIdsT1
     * lacks.
     */
    public static final int[]  styleableIdsU1                                = (new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684,
            2130968764, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968899, 2130968902,
            2130968903, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969107, 2130969139, 2130969240, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969307, 2130969311});

    /**
     * Two ids.
     */
    public static final int[]  styleableIdsV1                                = (new int[]{2130968905, 2130969538});

    /**
     * Over a hundred ids. Within the long stretch it lacks 2130969266 and 2130969289, both of
     * which styleableIdsT1 holds. It also holds 16843189 and 16843190, which styleableIdsT1 does
     * not.
     */
    public static final int[]  styleableIdsW1                                = (new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968630, 2130968633, 2130968682, 2130968683, 2130968684, 2130968764, 2130968898, 2130968902,
            2130968903, 2130968971, 2130968988, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969139, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969306, 2130969311, 2130969479, 2130969480, 2130969526,
            2130969533, 2130969539, 2130969559, 2130969665, 2130969872, 2130969874});

    /**
     * Two ids.
     */
    public static final int[]  styleableIdsX1                                = (new int[]{2130969226, 2130969676});
    /**
     * Seven ids, opening with 16842931, the single id of styleableIdsAndroidBase.
     */
    public static final int[]  styleableIdsY1                                = (new int[]{16842931, 2130969243, 2130969244, 2130969245, 2130969294, 2130969304, 2130969305});
    /**
     * Eleven ids. Positions 1 to 9 hold 2130968947 to 2130968956 with 2130968953 skipped, so from
     * position 7 on the id is 2130968947 plus the position.
     */
    public static final int[]  styleableIdsZ1                                = (new int[]{2130968641, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954,
            2130968955, 2130968956, 2130969426});

    /**
     * Eight ids, all upper values.
     */
    public static final int[]  styleableIdsLowerA2                           = (new int[]{2130968639, 2130968640, 2130968681, 2130968834, 2130968993, 2130969124, 2130969641, 2130969800});
    /**
     * One id, 2130969009. It also appears in styleableIdsPrimary, styleableIdsLayout,
     * styleableIdsI0 and several later arrays, at a different position in most of them.
     */
    public static final int[]  styleableIdsLowerB2                           = (new int[]{2130969009});
    /**
     * Seven ids, with 2130969009 at position 1.
     */
    public static final int[]  styleableIdsLowerC2                           = (new int[]{2130968825, 2130969009, 2130969049, 2130969050, 2130969149, 2130969621, 2130969625});

    /**
     * Two consecutive ids. The first one is also the only entry of styleableIdsC2.
     */
    public static final int[]  styleableIdsLowerJ2                           = (new int[]{2130968685, 2130968686});
    /**
     * 17 ids. Position 0 holds 16842766, the only lower value, and the pair 2130969603 and
     * 2130969611 sits at positions 13 and 14.
     */
    public static final int[]  styleableIdsLowerM2                           = (new int[]{16842766, 2130968662, 2130968663, 2130968700, 2130969009, 2130969025, 2130969064, 2130969065,
            2130969149, 2130969161, 2130969416, 2130969553, 2130969580, 2130969603, 2130969611, 2130969621,
            2130969890});

    /**
     * One id, equal to position 0 of styleableIdsLowerJ2.
     */
    public static final int[]  styleableIdsC2                                = (new int[]{2130968685});
    /**
     * Two ids.
     */
    public static final int[]  styleableIdsE2                                = (new int[]{2130969215, 2130969317});
    /**
     * Seven consecutive ids, so position p holds 2130969110 plus p; position 6 holds 2130969116.
     */
    public static final int[]  styleableIdsF2                                = (new int[]{2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116});
    /**
     * Ten ids: five lower values, then five upper.
     */
    public static final int[]  styleableIdsG2                                = (new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969108, 2130969117, 2130969118, 2130969119,
            2130969879});
    /**
     * Three ids.
     */
    public static final int[]  styleableIdsH2                                = (new int[]{16843017, 16843264, 2130969122});
    /**
     * Three lower ids. Dropping the middle one, 16842960, gives styleableIdsM2, so the id at
     * position 2 here is at position 1 there.
     */
    public static final int[]  styleableIdsL2                                = (new int[]{16842755, 16842960, 16842961});
    /**
     * Two ids, both also in styleableIdsL2.
     */
    public static final int[]  styleableIdsM2                                = (new int[]{16842755, 16842961});
    /**
     * Twelve lower ids. The last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[]  styleableIdsN2                                = (new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051});
    /**
     * Two ids. The first also opens styleableIdsR1.
     */
    public static final int[]  styleableIdsO2                                = (new int[]{16843173, 16844052});

    /**
     * 14 ids, all upper values.
     */
    public static final int[]  styleableIdsP2                                = (new int[]{2130968627, 2130968697, 2130968719, 2130968921, 2130968942, 2130969176, 2130969177, 2130969178,
            2130969179, 2130969508, 2130969582, 2130969583, 2130969585, 2130969904});

    /**
     * Eight ids. Seven of them also appear in styleableIdsN0; 2130969515 is the exception.
     */
    public static final int[]  styleableIdsQ2                                = (new int[]{2130969360, 2130969361, 2130969362, 2130969510, 2130969512, 2130969513, 2130969515, 2130969517});
    /**
     * 19 ids. It opens with the ten consecutive values 16843551 to 16843560 at positions 0 to 9.
     */
    public static final int[]  styleableIdsR2                                = (new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968946, 2130969123, 2130969479, 2130969481, 2130969870, 2130969872,
            2130969874});
    /**
     * 21 ids. The first 16 match styleableIdsU2 position for position. This array then ends with
     * 2130969906 to 2130969910, while styleableIdsU2 ends with 2130969905 to 2130969909. So
     * 2130969906 is at position 16 here and at 17 there.
     */
    public static final int[]  styleableIdsS2                                = (new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968946, 2130969123, 2130969479, 2130969481, 2130969872, 2130969874, 2130969906,
            2130969907, 2130969908, 2130969909, 2130969910});

    /**
     * Twelve ids, all upper values.
     */
    public static final int[]  styleableIdsT2                                = (new int[]{2130968946, 2130968988, 2130969123, 2130969224, 2130969481, 2130969526, 2130969528, 2130969529,
            2130969530, 2130969531, 2130969635, 2130969872});

    /**
     * 21 ids. It shares its first 16 entries with styleableIdsS2, and its tail starts one value
     * lower, as traced at styleableIdsS2.
     */
    public static final int[]  styleableIdsU2                                = (new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968946, 2130969123, 2130969479, 2130969481, 2130969872, 2130969874, 2130969905,
            2130969906, 2130969907, 2130969908, 2130969909});
    /**
     * 13 ids, with three runs of three consecutive values: 2130969481 to 2130969483, 2130969876 to
     * 2130969878, and 2130969899 to 2130969901.
     */
    public static final int[]  styleableIdsV2                                = (new int[]{2130969123, 2130969481, 2130969482, 2130969483, 2130969500, 2130969502, 2130969503, 2130969876,
            2130969877, 2130969878, 2130969899, 2130969900, 2130969901});

    /**
     * More than seventy ids. It shares the 2130969248 to 2130969303 stretch with styleableIdsT1
     * but lacks 2130969282 within it. It ends with four ids, 2130969414 to 2130969432, that
     * neither styleableIdsT1 nor styleableIdsU1 holds.
     */
    public static final int[]  styleableIdsW2                                = (new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968682, 2130968683, 2130968684, 2130968764, 2130968902, 2130968903, 2130969139, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969311, 2130969414,
            2130969420, 2130969428, 2130969432});
    /**
     * Nine ids: five lower values, then four upper.
     */
    public static final int[]  styleableIdsX2                                = (new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968977, 2130968982, 2130969422, 2130969619});
    /**
     * Four lower ids, led by 16842931.
     */
    public static final int[]  styleableIdsY2                                = (new int[]{16842931, 16842996, 16842997, 16843137});

    /**
     * Three ids. The last, 2130969866, is also the last entry of styleableIdsO6.
     */
    public static final int[]  styleableIdsZ2                                = (new int[]{2130969180, 2130969184, 2130969866});

    /**
     * Two lower ids.
     */
    public static final int[]  styleableIdsLowerA3                           = (new int[]{16843436, 16843437});
    /**
     * Five ids: four consecutive values from 2130968655 to 2130968658, then 2130968662.
     */
    public static final int[]  styleableIdsLowerB3                           = (new int[]{2130968655, 2130968656, 2130968657, 2130968658, 2130968662});
    /**
     * Six consecutive ids, so position p holds 2130969363 plus p.
     */
    public static final int[]  styleableIdsLowerC3                           = (new int[]{2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368});
    /**
     * Seven ids. It uses a bare array initializer, which creates a new array just as the new int[]
     * form elsewhere does.
     */
    public static final int[]  styleableIdsLowerD3                           = {16843296, 16843916, 2130969001, 2130969628, 2130969629, 2130969630, 2130969631};
    /**
     * 22 ids. Positions 1 to 4 hold 16843191 to 16843194, the same four ids that fill positions 0
     * to 3 of styleableIdsV3.
     */
    public static final int[]  styleableIdsLowerL3                           = (new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968930,
            2130969009, 2130969162, 2130969164, 2130969165, 2130969166, 2130969168, 2130969169, 2130969580,
            2130969603, 2130969611, 2130969679, 2130969680, 2130969843});
    /**
     * Four ids. The last two also appear in styleableIdsG1.
     */
    public static final int[]  styleableIdsG3                                = (new int[]{16842766, 2130968769, 2130969600, 2130969634});
    /**
     * Eleven ids, ending with three consecutive values, 2130969921 to 2130969923.
     */
    public static final int[]  styleableIdsL3                                = (new int[]{16843277, 2130968662, 2130968959, 2130968960, 2130968961, 2130968962, 2130969495, 2130969564,
            2130969921, 2130969922, 2130969923});
    /**
     * Ten ids. The four lower values at positions 0 to 3 are the ones at positions 1 to 4 of
     * styleableIdsLowerL3.
     */
    public static final int[]  styleableIdsV3                                = (new int[]{16843191, 16843192, 16843193, 16843194, 2130969196, 2130969208, 2130969209, 2130969216,
            2130969217, 2130969222});

    /**
     * 13 ids: one lower value at position 0, then twelve upper.
     */
    public static final int[]  styleableIdsLowerG4                           = (new int[]{16843237, 2130968747, 2130968771, 2130968773, 2130968774, 2130968775, 2130968776, 2130969580,
            2130969603, 2130969611, 2130969669, 2130969679, 2130969680});
    /**
     * Eleven ids, of which three are shared with styleableIdsS1.
     */
    public static final int[]  styleableIdsLowerH4                           = (new int[]{16843015, 2130968725, 2130968727, 2130968729, 2130968730, 2130968735, 2130968763, 2130968778,
            2130969027, 2130969034, 2130969892});
    /**
     * Two consecutive ids.
     */
    public static final int[]  styleableIdsLowerS4                           = (new int[]{2130969670, 2130969671});
    /**
     * Five ids.
     */
    public static final int[]  styleableIdsLowerT4                           = (new int[]{2130968978, 2130968980, 2130968981, 2130968983, 2130969233});
    /**
     * Two ids. 2130969892 is also the only entry of styleableIdsLowerH7 and the last entry of
     * styleableIdsLowerH4.
     */
    public static final int[]  styleableIdsLowerU4                           = (new int[]{2130968735, 2130969892});

    /**
     * The pair 2130969603 and 2130969611 on its own. In styleableIdsLowerB8 the same pair sits at
     * positions 62 and 63, the two positions that the LOWER_ run ending in 9 leaves unnamed.
     */
    public static final int[]  styleableIdsLowerX4                           = (new int[]{2130969603, 2130969611});

    /**
     * Seven ids in two runs: 2130969804 to 2130969807, and 2130969861 to 2130969863.
     */
    public static final int[]  styleableIdsA4                                = {2130969804, 2130969805, 2130969806, 2130969807, 2130969861, 2130969862, 2130969863};
    /**
     * Three ids. It differs from styleableIdsF4 only at position 0, so positions 1 and 2 read the
     * same id from both.
     */
    public static final int[]  styleableIdsB4                                = {16843958, 16844159, 2130969316};
    /**
     * Three ids. Only position 0 differs from styleableIdsB4.
     */
    public static final int[]  styleableIdsF4                                = new int[]{16842804, 16844159, 2130969316};
    /**
     * Three ids.
     */
    public static final int[]  styleableIdsJ4                                = {2130968662, 2130968813, 2130969225};
    /**
     * Five ids.
     */
    public static final int[]  styleableIdsK4                                = {2130969336, 2130969338, 2130969489, 2130969688, 2130969829};
    /**
     * Six lower ids. Five of them also appear in styleableIdsR4; 16843232 does not, so the last
     * position here has no counterpart there.
     */
    public static final int[]  styleableIdsQ4                                = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 ids. 16843230 and 16843231 are followed by the consecutive values 16843233 to 16843237,
     * so 16843232 is absent here.
     */
    public static final int[]  styleableIdsR4                                = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968906,
            2130969168, 2130969169, 2130969498, 2130969617, 2130969851};
    /**
     * Nine ids. 16843052 to 16843057 run consecutively at positions 1 to 6.
     */
    public static final int[]  styleableIdsS4                                = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969552, 2130969681};
    /**
     * Six consecutive ids, so position p holds 2130969433 plus p.
     */
    public static final int[]  styleableIdsT4                                = {2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438};
    /**
     * Ten ids, all upper values.
     */
    public static final int[]  styleableIdsU4                                = {2130968630, 2130968633, 2130968988, 2130969478, 2130969480, 2130969526, 2130969557, 2130969558,
            2130969559, 2130969872};
    /**
     * Two ids.
     */
    public static final int[]  styleableIdsV4                                = {2130969501, 2130969504};
    /**
     * Six ids.
     */
    public static final int[]  styleableIdsW4                                = {2130968636, 2130968943, 2130969240, 2130969439, 2130969479, 2130969622};

    /**
     * Two ids.
     */
    public static final int[]  styleableIdsX4                                = {2130968963, 2130969241};
    /**
     * Three consecutive ids, 2130969731 to 2130969733.
     */
    public static final int[]  styleableIdsY4                                = {2130969731, 2130969732, 2130969733};
    /**
     * Five ids: three lower values, then two upper.
     */
    public static final int[]  styleableIdsZ4                                = {16843093, 16843097, 16843173, 2130969359, 2130969603};
    /**
     * 16 ids, all upper values.
     */
    public static final int[]  styleableIdsLowerF5                           = {2130968615, 2130968662, 2130969009, 2130969194, 2130969195, 2130969200, 2130969201, 2130969205,
            2130969206, 2130969207, 2130969219, 2130969220, 2130969221, 2130969222, 2130969230, 2130969423};
    /**
     * Eight ids, ending with the 2130969603 and 2130969611 pair at positions 6 and 7.
     */
    public static final int[]  styleableIdsLowerW5                           = {2130969142, 2130969203, 2130969425, 2130969510, 2130969515, 2130969517, 2130969603, 2130969611};
    /**
     * 36 ids: four lower values, then 32 upper. The 2130969603 and 2130969611 pair sits at
     * positions 29 and 30, and the highest valid position is 35.
     */
    public static final int[]  styleableIdsLowerX5                           = {16842931, 16842964, 16842973, 16843039, 2130968703, 2130968980, 2130968981, 2130968999,
            2130969009, 2130969142, 2130969195, 2130969197, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969218, 2130969220, 2130969222, 2130969223, 2130969423, 2130969603, 2130969611, 2130969682,
            2130969683, 2130969684, 2130969685, 2130969852};

    /**
     * Two ids.
     */
    public static final int[]  styleableIdsLowerF6                           = {2130968810, 2130969729};
    /**
     * 19 ids. They include five consecutive values, 2130969649 to 2130969653, and three more,
     * 2130969853 to 2130969855.
     */
    public static final int[]  styleableIdsLowerG6                           = {2130968643, 2130968985, 2130968986, 2130968987, 2130969315, 2130969410, 2130969419, 2130969484,
            2130969493, 2130969506, 2130969581, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653,
            2130969853, 2130969854, 2130969855};
    /**
     * Three ids.
     */
    public static final int[]  styleableIdsLowerH6                           = {16843126, 16843465, 2130969507};
    /**
     * One id; only position 0 is valid.
     */
    public static final int[]  styleableIdsLowerI6                           = {2130969666};
    /**
     * Five ids: two lower values, then three upper.
     */
    public static final int[]  styleableIdsLowerJ6                           = {16842972, 16843551, 2130969282, 2130969479, 2130969902};
    /**
     * One id, also found at position 1 of styleableIdsL1.
     */
    public static final int[]  styleableIdsLowerK6                           = (new int[]{2130969391});
    /**
     * Two ids.
     */
    public static final int[]  styleableIdsLowerM6                           = (new int[]{2130969430, 2130969894});
    /**
     * Two ids.
     */
    public static final int[]  styleableIdsLowerN6                           = (new int[]{2130969509, 2130969516});
    /**
     * 12 ids. Five consecutive values, 2130969066 to 2130969070, fill positions 3 to 7.
     */
    public static final int[]  styleableIdsLowerO6                           = (new int[]{16842948, 16842987, 16842993, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
            2130969242, 2130969579, 2130969640, 2130969655});
    /**
     * One id.
     */
    public static final int[]  styleableIdsLowerQ6                           = {2130969189};
    /**
     * One id.
     */
    public static final int[]  styleableIdsLowerS6                           = {2130968692};
    /**
     * 13 ids: three lower values, then ten upper.
     */
    public static final int[]  styleableIdsLowerU6                           = {16842804, 16843087, 16843088, 2130968662, 2130968964, 2130968967, 2130969009, 2130969121,
            2130969150, 2130969489, 2130969679, 2130969680, 2130969827};
    /**
     * 29 ids: seven lower values first, then 22 upper.
     */
    public static final int[]  styleableIdsLowerV6                           = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632,
            2130968645, 2130968652, 2130968662, 2130968815, 2130968896, 2130968966, 2130969126, 2130969142,
            2130969150, 2130969170, 2130969239, 2130969560, 2130969561, 2130969591, 2130969592, 2130969593,
            2130969686, 2130969695, 2130969891, 2130969903};
    /**
     * Ten ids from 2130968925 to 2130968935 with 2130968930 absent. So from position 5 on, the id
     * is 2130968926 plus the position; position 9 holds 2130968935.
     */
    public static final int[]  styleableIdsLowerW6                           = {2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935};
    /**
     * Eleven ids. Positions 0 to 6 hold the consecutive values 2130968913 to 2130968919.
     */
    public static final int[]  styleableIdsH6                                = new int[]{2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130969603,
            2130969611, 2130969679, 2130969680};
    /**
     * Eight ids. The first five match those of styleableIdsN0 at the same positions.
     */
    public static final int[]  styleableIdsI6                                = {16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968924, 2130969603, 2130969611};
    /**
     * 30 ids: five lower values, then 25 upper.
     */
    public static final int[]  styleableIdsO6                                = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969140, 2130969141, 2130969228, 2130969229,
            2130969431, 2130969801, 2130969802, 2130969803, 2130969808, 2130969809, 2130969810, 2130969814,
            2130969815, 2130969816, 2130969817, 2130969818, 2130969822, 2130969823, 2130969824, 2130969857,
            2130969858, 2130969859, 2130969864, 2130969865, 2130969866};
    /**
     * Three consecutive ids.
     */
    public static final int[]  styleableIdsP6                                = {2130969637, 2130969638, 2130969639};
    /**
     * Ten ids.
     */
    public static final int[]  styleableIdsQ6                                = {16843039, 2130968613, 2130968634, 2130968659, 2130968662, 2130968663, 2130969009, 2130969411,
            2130969603, 2130969611};
    /**
     * Five ids.
     */
    public static final int[]  styleableIdsLowerB7                           = {16842930, 16843126, 16843131, 16843362, 2130969547};
    /**
     * Two ids. The second also opens styleableIdsE9.
     */
    public static final int[]  styleableIdsLowerC7                           = {16842960, 2130968904};
    /**
     * Six ids, equal in value and order to styleableIdsFrame, but a separate array object.
     */
    public static final int[]  styleableIdsLowerD7                           = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One id, also found in styleableIdsText and styleableIdsInput.
     */
    public static final int[]  styleableIdsLowerE7                           = (new int[]{16843161});
    /**
     * One id.
     */
    public static final int[]  styleableIdsLowerF7                           = (new int[]{2130968968});
    /**
     * 14 ids: three lower values, then eleven upper.
     */
    public static final int[]  styleableIdsLowerG7                           = {16843044, 16843045, 16843074, 2130969623, 2130969648, 2130969696, 2130969697, 2130969699,
            2130969811, 2130969812, 2130969813, 2130969856, 2130969868, 2130969869};
    /**
     * One id.
     */
    public static final int[]  styleableIdsLowerH7                           = {2130969892};
    /**
     * Three lower ids, with 16842994 at position 1.
     */
    public static final int[]  styleableIdsLowerI7                           = {16842754, 16842994, 16843087};
    /**
     * 27 ids running from 2130969700 to 2130969728, with 2130969722 and 2130969725 absent. The run
     * LOWER_K7 through INDEX_K7 names 0 to 26, one name for each position of an array this long.
     */
    public static final int[]  styleableIdsLowerJ7                           = {2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
            2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715,
            2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969723, 2130969724,
            2130969726, 2130969727, 2130969728};
    /**
     * 16 ids: twelve lower values, then four upper.
     */
    public static final int[]  styleableIdsL7                                = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969109, 2130969118, 2130969734, 2130969789};
    /**
     * One id.
     */
    public static final int[]  styleableIdsZ7                                = (new int[]{2130969784});
    /**
     * 74 ids, positions 0 to 73, which is exactly the span named by LOWER_C8 through LOWER_V9.
     * Position 62 holds 2130969603 and position 63 holds 2130969611.
     */
    public static final int[]  styleableIdsLowerB8                           = (new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968718, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968944, 2130968945, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969028, 2130969029,
            2130969030, 2130969031, 2130969032, 2130969033, 2130969035, 2130969036, 2130969040, 2130969144, 2130969145, 2130969146, 2130969147, 2130969153, 2130969154, 2130969155, 2130969156, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969535, 2130969536,
            2130969537, 2130969549, 2130969550, 2130969551, 2130969603, 2130969611, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969692, 2130969693, 2130969694});
    /**
     * Three ids.
     */
    public static final int[]  styleableIdsLowerW9                           = (new int[]{16842804, 2130969023, 2130969024});
    /**
     * 30 ids. Positions 5 to 10 hold 2130968907 to 2130968912, the same run that sits at positions
     * 3 to 8 of styleableIdsPrimary.
     */
    public static final int[]  styleableIdsA9                                = (new int[]{16842927, 16843072, 2130968726, 2130968823, 2130968824, 2130968907, 2130968908, 2130968909,
            2130968910, 2130968911, 2130968912, 2130969335, 2130969337, 2130969412, 2130969423, 2130969487,
            2130969488, 2130969547, 2130969687, 2130969689, 2130969690, 2130969828, 2130969832, 2130969833,
            2130969834, 2130969835, 2130969836, 2130969837, 2130969839, 2130969840});
    /**
     * Nine ids.
     */
    public static final int[]  styleableIdsB9                                = (new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662, 2130969620});
    /**
     * Twelve ids. It opens with nine consecutive values, 16843552 to 16843560, the run that
     * follows 16843551 at the start of styleableIdsR2.
     */
    public static final int[]  styleableIdsC9                                = (new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969870});
    /**
     * Eleven ids.
     */
    public static final int[]  styleableIdsD9                                = (new int[]{16842960, 2130968651, 2130968900, 2130968901, 2130969004, 2130969241, 2130969476, 2130969526,
            2130969656, 2130969871, 2130969873});
    /**
     * Five ids. The first, 2130968904, is also at position 1 of styleableIdsLowerC7.
     */
    public static final int[]  styleableIdsE9                                = (new int[]{2130968904, 2130969573, 2130969574, 2130969575, 2130969576});

    /**
     * Five ids.
     */
    public static final int[]  styleableIdsF9                                = (new int[]{16842752, 16842970, 2130969511, 2130969514, 2130969799});

    /**
     * Three ids.
     */
    public static final int[]  styleableIdsG9                                = (new int[]{16842964, 2130968662, 2130968663});
    /**
     * One id. 16842948 also opens styleableIdsT1, styleableIdsU1, styleableIdsW1, styleableIdsW2
     * and styleableIdsLowerO6.
     */
    public static final int[]  styleableIdsH9                                = (new int[]{16842948});
    /**
     * Three lower ids. 16842994 at position 1 also sits at position 1 of styleableIdsCompound's
     * close relative styleableIdsLowerI7.
     */
    public static final int[]  styleableIdsI9                                = (new int[]{16842960, 16842994, 16842995});

}
