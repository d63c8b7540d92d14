package com.ib.xmlshop.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Porter stemmer for Russian (the Snowball algorithm): cuts a perfective gerund, or else a
 * reflexive and then an adjectival, verb or noun ending; then a final "и", a derivational ending
 * lying in R2, and a superlative, double "н" or soft sign. All endings are searched in RV and the
 * longest one is taken. Words without Russian vowels (Latin names, numbers) come back unchanged.
 * Only endings are cut, so the stem keeps the letters and case of the input: SQLite's LIKE
 * ignores case for ASCII letters only.
 */
public class Porter {

    private static final String VOWELS = "аеиоуыэюя";

    private static final Pattern PERFECTIVE_GERUND = Pattern.compile("(ив|ивши|ившись|ыв|ывши|ывшись|(?<=[ая])(в|вши|вшись))$");
    private static final Pattern REFLEXIVE = Pattern.compile("(ся|сь)$");
    private static final Pattern ADJECTIVE = Pattern.compile("(ее|ие|ые|ое|ими|ыми|ей|ий|ый|ой|ем|им|ым|ом|его|ого|ему|ому|их|ых|ую|юю|ая|яя|ою|ею)$");
    private static final Pattern PARTICIPLE = Pattern.compile("(ивш|ывш|ующ|(?<=[ая])(ем|нн|вш|ющ|щ))$");
    private static final Pattern VERB = Pattern.compile("(ила|ыла|ена|ейте|уйте|ите|или|ыли|ей|уй|ил|ыл|им|ым|ен|ило|ыло|ено|ят|ует|уют|ит|ыт|ены|ить|ыть|ишь|ую|ю"
            + "|(?<=[ая])(ла|на|ете|йте|ли|й|л|ем|н|ло|но|ет|ют|ны|ть|ешь|нно))$");
    private static final Pattern NOUN = Pattern.compile("(а|ев|ов|ие|ье|е|иями|ями|ами|еи|ии|и|ией|ей|ой|ий|й|иям|ям|ием|ем|ам|ом|о|у|ах|иях|ях|ы|ь|ию|ью|ю|ия|ья|я)$");
    private static final Pattern SUPERLATIVE = Pattern.compile("(ейш|ейше)$");
    private static final Pattern DERIVATIONAL = Pattern.compile("(ост|ость)$");

    public String stem(String word) {
        String lower = word.toLowerCase(Locale.ROOT).replace('ё', 'е');
        int rv = 0;
        while (rv < lower.length() && !isVowel(lower, rv)) rv++;
        rv++; // RV starts after the first vowel
        if (rv >= lower.length()) return word;
        int r2 = regionEnd(lower, regionEnd(lower, 0));

        // Step 1
        String s = lower.substring(rv);
        String cut = cut(PERFECTIVE_GERUND, s);
        if (cut == null) {
            s = orSame(cut(REFLEXIVE, s), s);
            cut = cut(ADJECTIVE, s);
            if (cut != null) cut = orSame(cut(PARTICIPLE, cut), cut);
            if (cut == null) cut = cut(VERB, s);
            if (cut == null) cut = orSame(cut(NOUN, s), s);
        }
        s = cut;
        // Step 2
        if (s.endsWith("и")) s = s.substring(0, s.length() - 1);
        // Step 3: the derivational ending must lie wholly in R2
        Matcher m = DERIVATIONAL.matcher(s);
        if (m.find() && rv + m.start() >= r2) s = s.substring(0, m.start());
        // Step 4
        s = orSame(cut(SUPERLATIVE, s), s);
        if (s.endsWith("нн") || s.endsWith("ь")) s = s.substring(0, s.length() - 1);

        int length = rv + s.length();
        return lower.length() == word.length() ? word.substring(0, length) : lower.substring(0, length);
    }

    private static boolean isVowel(String w, int i) {
        return VOWELS.indexOf(w.charAt(i)) >= 0;
    }

    /**
     * End of the region starting at from, as for R1: the position after the first non-vowel that
     * follows a vowel. R2 is the same taken from R1.
     */
    private static int regionEnd(String w, int from) {
        for (int i = Math.max(from, 1); i < w.length(); i++) {
            if (!isVowel(w, i) && isVowel(w, i - 1)) return i + 1;
        }
        return w.length();
    }

    /**
     * The word without the longest ending matching the pattern, or null when none matches. The
     * leftmost match anchored at the end is the longest ending.
     */
    private static String cut(Pattern ending, String s) {
        Matcher m = ending.matcher(s);
        return m.find() ? s.substring(0, m.start()) : null;
    }

    private static String orSame(String cut, String s) {
        return cut != null ? cut : s;
    }
}
