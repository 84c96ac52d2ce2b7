/*
 * Works in three passes. First an ordered substring replacement from the glyph table, then moving
 * each "f" (short i) right past the consonant cluster it belongs to, then moving each "Z" (reph)
 * left in front of its cluster. The table has no entry for "f" or "Z" on its own, so both survive
 * the first pass as markers, and the later passes see Unicode consonants around them.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

/** Converts text typed in the Kruti Dev 010 font (legacy Hindi encoding) to Unicode Devanagari. */
public class KrutidevToUnicode {

    /** Kruti Dev glyph sequence → Unicode, applied in this order (longer sequences before their parts). */
    private static final String[] MAP = {
            "‘", "'", "’", "'", "“", "\"", "”", "\"",
            "å", "०", "ƒ", "१", "„", "२", "…", "३", "†", "४", "‡", "५", "ˆ", "६", "‰", "७", "Š", "८", "‹", "९",
            "[+k", "ख़", "[+", "ख़्", "T+", "ज़्", "¶+", "फ़्",
            "Ùk", "त्त", "Ù", "त्त्", "Dr", "क्त", "–", "दृ", "—", "कृ", "é", "न्न", "™", "न्न्",
            "à", "ह्न", "á", "ह्य", "â", "हृ", "ã", "ह्म", "ºz", "ह्र", "º", "ह्", "í", "द्द",
            "{", "क्ष्", "=", "त्र", "«", "त्र्", "Nî", "छ्य", "Vî", "ट्य", "Bî", "ठ्य", "Mî", "ड्य", "<î", "ढ्य",
            "|", "द्य", "K", "ज्ञ", "}", "द्व", "J", "श्र", "Vª", "ट्र", "Mª", "ड्र", "<ªª", "ढ्र", "Nª", "छ्र",
            "Ø", "क्र", "Ý", "फ्र", "nzZ", "र्द्र", "æ", "द्र", "ç", "प्र", "xz", "ग्र", "#", "रु", ":", "रू",
            "v‚", "ऑ", "vks", "ओ", "vkS", "औ", "vk", "आ", "v", "अ", "b±", "ईं", "bZ", "ई", "b", "इ",
            "m", "उ", "Å", "ऊ", ",s", "ऐ", ",", "ए", "_", "ऋ",
            "d", "क", "D", "क्", "[", "ख्", "x", "ग", "X", "ग्", "?", "घ्", "³", "ङ", "p", "च", "P", "च्",
            "N", "छ", "t", "ज", "T", "ज्", ">", "झ", "÷", "झ्", "¥", "ञ", "ê", "ट्ट", "ë", "ट्ठ", "V", "ट", "B", "ठ",
            "ì", "ड्ड", "ï", "ड्ढ", "M", "ड", "<", "ढ", ".", "ण्", "r", "त", "R", "त्", "F", "थ्", ")", "द्ध",
            "n", "द", "/", "ध्", "u", "न", "U", "न्", "i", "प", "I", "प्", "Q", "फ", "¶", "फ्", "c", "ब", "C", "ब्",
            "H", "भ्", "e", "म", "E", "म्", ";", "य", "¸", "य्", "j", "र", "y", "ल", "Y", "ल्", "G", "ळ",
            "o", "व", "O", "व्", "'", "श्", "\"", "ष्", "l", "स", "L", "स्", "g", "ह",
            "È", "ीं", "z", "्र", "‚", "ॉ", "ks", "ो", "kS", "ौ", "k", "ा", "h", "ी", "q", "ु", "w", "ू", "`", "ृ",
            "s", "े", "S", "ै", "a", "ं", "¡", "ँ", "%", "ः", "W", "ॅ", "~j", "्र", "~", "्", "+", "़",
            "\\", "?", "(", ";", "¼", "(", "½", ")", "¿", "{", "À", "}", "¾", "=", "A", "।", "-", ".", "&", "-",
            "]", ",", "@", "/", "^", "‘", "*", "’", "Þ", "“", "ß", "”"
    };
    /**
     * These are the vowel signs and nasal marks the reph must skip while walking left from where
     * it was typed.
     */
    private static final String MATRAS = "ािीुूृेैोौंःँॅ";

    public static String convertToUnicode(String text) {
        for (int i = 0; i < MAP.length; i += 2) {
            // Each replace covers the whole text before the next entry runs, so the order of
            // entries decides the output. "vk" is listed before "v"; the other way round it would
            // become अ followed by ा instead of आ.
            text = text.replace(MAP[i], MAP[i + 1]);
        }
        // a half letter followed by the "k" stroke (or a matra built on it) is the full letter
        text = text.replace("्ा", "").replace("्ो", "ो").replace("्ौ", "ौ");
        StringBuilder s = new StringBuilder(text);
        // "f" (ि) is typed before its consonant (cluster): move it after
        for (int i = s.indexOf("f"); i != -1; i = s.indexOf("f", i)) {
            // Trace for "fक्य": end moves from 1 past क, over the halant to य, and stops at 4.
            // Deleting "f" and inserting ि at index 3 gives "क्यि", and a plain "fक" becomes "कि".
            // The next search starts at end, so it skips the sign just placed.
            int end = i + 1;
            while (end < s.length() && isConsonant(s.charAt(end))) {
                end++;
                if (end < s.length() && s.charAt(end) == '़') {
                    end++;
                }
                if (end + 1 < s.length() && s.charAt(end) == '्' && isConsonant(s.charAt(end + 1))) {
                    end++;
                } else {
                    break;
                }
            }
            // Deleting the "f" first shifts the cluster left by one, so the sign goes in at end −
            // 1, right after the cluster's last character.
            s.deleteCharAt(i).insert(end - 1, 'ि');
            i = end;
        }
        // "Z" (reph, र्) is typed after its consonant cluster and matras: move it before
        for (int z = s.indexOf("Z"); z != -1; z = s.indexOf("Z")) {
            // Starts just left of the "Z". Each pass removes one "Z", so the fresh search from
            // index 0 ends once none remain.
            int start = z - 1;
            while (start > 0 && MATRAS.indexOf(s.charAt(start)) != -1) {
                start--;
            }
            // Steps back two characters for each consonant-plus-halant pair. In "क्यZ" start moves
            // from य at 2 to क at 0, giving "र्क्य"; in "काZ" the matra loop first moves start
            // from ा to क, giving "र्का".
            while (start > 1 && s.charAt(start - 1) == '्') {
                start -= 2;
            }
            // For a "Z" at index 0, start is −1, and Math.max puts the reph at the start of the
            // text.
            s.deleteCharAt(z).insert(Math.max(start, 0), "र्");
        }
        return s.toString();
    }

    /**
     * Consonants are the Unicode range क..ह plus ळ; a nukta after a consonant is handled by the
     * caller's loop, not here.
     */
    private static boolean isConsonant(char c) {
        return c >= 'क' && c <= 'ह' || c == 'ळ';
    }
}
