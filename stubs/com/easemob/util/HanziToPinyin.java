// Stands in for the Easemob SDK class HanziToPinyin; working replacement: pinyin of Chinese characters through
// the platform's ICU transliterator.
package com.easemob.util;

import java.util.ArrayList;
import java.util.Locale;

import android.icu.text.Transliterator;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private Transliterator transliterator;

	public static class Token {
		public String target;

		Token(String target) {
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	// One token (upper-case pinyin without tones) per Chinese character, one per run of other characters.
	public synchronized ArrayList<Token> get(String input) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder run = new StringBuilder();
		for (int i = 0; i < input.length();) {
			int cp = input.codePointAt(i);
			i += Character.charCount(cp);
			if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				if (run.length() > 0) {
					tokens.add(new Token(run.toString()));
					run.setLength(0);
				}
				tokens.add(new Token(transliterator.transliterate(new String(Character.toChars(cp))).trim().toUpperCase(Locale.ROOT)));
			} else {
				run.appendCodePoint(cp);
			}
		}
		if (run.length() > 0) {
			tokens.add(new Token(run.toString()));
		}
		return tokens;
	}
}
