/*
 * Translates one set of integer codes into another through a fixed lookup table. getMappedCode
 * looks its argument up in the table that buildCodeMap builds anew on each call. Any code the
 * table does not list falls back to 0.
 */
package app.dial.dfu.codes;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state, so any instance gives the same answers as any other.
 */
public class CodeMapper {
    public CodeMapper() {
    }

    /**
     * Rebuilds the whole table for each lookup. For example, 4104 maps to 100 and 7 maps to 1,
     * while a code the table does not list, such as 1, maps to 0.
     */
    public int getMappedCode(int realCode) {
        // get autoboxes realCode to an Integer key; the cast is needed because the map is raw.
        Integer integer = (Integer)this.buildCodeMap().get(realCode);
        // Unboxing happens only after the null check. No entry maps to 0, so 0 can only mean that
        // the code was not found.
        return null == integer ? 0 : integer;
    }

    /**
     * Returns a fresh, mutable HashMap on each call, so a caller that changes it does not affect
     * later lookups; keys and values are autoboxed Integers.
     */
    public final Map buildCodeMap() {
        HashMap codeMap = new HashMap();
        // Keys are incoming codes and values are the results getMappedCode returns; the order of
        // the puts has no effect on lookups.
        codeMap.put(4104, 100);
        codeMap.put(5, 3);
        codeMap.put(3, 101);
        codeMap.put(159, 102);
        codeMap.put(4101, 103);
        codeMap.put(7, 1);
        codeMap.put(136, 2);
        codeMap.put(143, 104);
        codeMap.put(147, 105);
        codeMap.put(129, 6);
        codeMap.put(158, 106);
        codeMap.put(142, 107);
        codeMap.put(160, 108);
        codeMap.put(4103, 109);
        codeMap.put(218, 110);
        codeMap.put(140, 111);
        codeMap.put(4096, 4);
        codeMap.put(4097, 112);
        codeMap.put(4, 113);
        codeMap.put(217, 114);
        codeMap.put(220, 115);
        codeMap.put(4100, 11);
        codeMap.put(135, 7);
        codeMap.put(141, 116);
        codeMap.put(2, 117);
        codeMap.put(4352, 118);
        codeMap.put(131, 18);
        codeMap.put(128, 8);
        codeMap.put(144, 12);
        codeMap.put(161, 119);
        codeMap.put(130, 13);
        codeMap.put(221, 120);
        codeMap.put(214, 121);
        codeMap.put(226, 122);
        codeMap.put(228, 123);
        codeMap.put(4608, 124);
        codeMap.put(222, 125);
        codeMap.put(4098, 126);
        codeMap.put(203, 127);
        codeMap.put(210, 128);
        codeMap.put(205, 129);
        codeMap.put(165, 130);
        codeMap.put(219, 131);
        codeMap.put(216, 132);
        codeMap.put(166, 133);
        codeMap.put(209, 134);
        codeMap.put(207, 135);
        codeMap.put(164, 136);
        codeMap.put(199, 137);
        codeMap.put(229, 138);
        codeMap.put(202, 139);
        codeMap.put(200, 140);
        codeMap.put(4102, 141);
        codeMap.put(162, 142);
        codeMap.put(223, 143);
        codeMap.put(167, 144);
        codeMap.put(6, 145);
        codeMap.put(208, 146);
        codeMap.put(172, 147);
        codeMap.put(4099, 148);
        codeMap.put(190, 149);
        codeMap.put(192, 150);
        codeMap.put(134, 151);
        codeMap.put(194, 152);
        codeMap.put(193, 153);
        codeMap.put(148, 154);
        codeMap.put(198, 155);
        codeMap.put(191, 156);
        codeMap.put(187, 157);
        codeMap.put(132, 158);
        codeMap.put(133, 16);
        codeMap.put(189, 159);
        codeMap.put(188, 160);
        codeMap.put(196, 161);
        codeMap.put(238, 162);
        codeMap.put(146, 163);
        codeMap.put(184, 164);
        codeMap.put(180, 165);
        codeMap.put(183, 166);
        codeMap.put(181, 167);
        codeMap.put(240, 168);
        codeMap.put(239, 169);
        codeMap.put(149, 170);
        codeMap.put(182, 171);
        codeMap.put(248, 172);
        codeMap.put(169, 173);
        codeMap.put(173, 174);
        codeMap.put(171, 175);
        codeMap.put(170, 176);
        codeMap.put(168, 177);
        codeMap.put(224, 178);
        codeMap.put(225, 179);
        codeMap.put(177, 180);
        codeMap.put(195, 181);
        codeMap.put(178, 182);
        codeMap.put(179, 183);
        codeMap.put(138, 184);
        codeMap.put(137, 185);
        codeMap.put(175, 186);
        codeMap.put(176, 187);
        codeMap.put(242, 188);
        codeMap.put(242, 189);
        codeMap.put(174, 190);
        codeMap.put(236, 191);
        codeMap.put(186, 192);
        codeMap.put(185, 193);
        codeMap.put(235, 194);
        codeMap.put(234, 195);
        codeMap.put(232, 196);
        codeMap.put(231, 197);
        codeMap.put(215, 198);
        codeMap.put(212, 199);
        codeMap.put(230, 200);
        codeMap.put(145, 201);
        codeMap.put(213, 202);
        codeMap.put(154, 203);
        codeMap.put(237, 204);
        codeMap.put(233, 205);
        codeMap.put(204, 206);
        codeMap.put(206, 207);
        codeMap.put(201, 208);
        codeMap.put(246, 209);
        codeMap.put(244, 210);
        codeMap.put(139, 211);
        codeMap.put(243, 212);
        codeMap.put(245, 213);
        codeMap.put(156, 214);
        codeMap.put(157, 215);
        codeMap.put(211, 216);
        codeMap.put(247, 217);
        // Mapped values lie between 1 and 217.
        return codeMap;
    }
}
