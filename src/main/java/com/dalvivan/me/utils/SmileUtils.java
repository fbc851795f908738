/*
 * Turns chat face codes in a message into inline pictures and tells whether a string is one of the
 * known codes. Two parallel arrays tie each code to its drawable by position. getSmiledText walks
 * every code and covers each of its occurrences with an image span; nothing is kept between calls.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.dalvivan.me.R;

/**
 * 聊天表情：the expression grids name the fields ee_1..ee_42 and read them by reflection, so they stay
 * public static String fields of this class (keep it out of obfuscation). Each holds the text code
 * sent for face R.drawable.ee_N. ee_1..ee_7 are the paid gifts that ChatActivity and
 * HomePageActivity count by their "[(X)]" codes (Z ee_1 … B ee_7); the faces start at ee_8.
 */
public class SmileUtils {

	public static final String ee_1 = "[(Z)]";
	public static final String ee_2 = "[(M)]";
	public static final String ee_3 = "[(Q)]";
	public static final String ee_4 = "[(T)]";
	public static final String ee_5 = "[(G)]";
	public static final String ee_6 = "[(P)]";
	public static final String ee_7 = "[(B)]";
	public static final String ee_8 = "[e8]";
	public static final String ee_9 = "[e9]";
	public static final String ee_10 = "[e10]";
	public static final String ee_11 = "[e11]";
	public static final String ee_12 = "[e12]";
	public static final String ee_13 = "[e13]";
	public static final String ee_14 = "[e14]";
	public static final String ee_15 = "[e15]";
	public static final String ee_16 = "[e16]";
	public static final String ee_17 = "[e17]";
	public static final String ee_18 = "[e18]";
	public static final String ee_19 = "[e19]";
	public static final String ee_20 = "[e20]";
	public static final String ee_21 = "[e21]";
	public static final String ee_22 = "[e22]";
	public static final String ee_23 = "[e23]";
	public static final String ee_24 = "[e24]";
	public static final String ee_25 = "[e25]";
	public static final String ee_26 = "[e26]";
	public static final String ee_27 = "[e27]";
	public static final String ee_28 = "[e28]";
	public static final String ee_29 = "[e29]";
	public static final String ee_30 = "[e30]";
	public static final String ee_31 = "[e31]";
	public static final String ee_32 = "[e32]";
	public static final String ee_33 = "[e33]";
	public static final String ee_34 = "[e34]";
	public static final String ee_35 = "[e35]";
	public static final String ee_36 = "[e36]";
	public static final String ee_37 = "[e37]";
	public static final String ee_38 = "[e38]";
	public static final String ee_39 = "[e39]";
	public static final String ee_40 = "[e40]";
	public static final String ee_41 = "[e41]";
	public static final String ee_42 = "[e42]";

	/**
	 * The order must match ICONS slot for slot, because KEYS[i] is drawn with ICONS[i]. Adding a
	 * face means adding to both arrays at the same position.
	 */
	private static final String[] KEYS = { ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10, ee_11, ee_12, ee_13, ee_14, ee_15,
			ee_16, ee_17, ee_18, ee_19, ee_20, ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27, ee_28, ee_29,
			ee_30, ee_31, ee_32, ee_33, ee_34, ee_35, ee_36, ee_37, ee_38, ee_39, ee_40, ee_41, ee_42 };
	private static final int[] ICONS = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
			R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
			R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
			R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
			R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
			R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
			R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35,
			R.drawable.ee_36, R.drawable.ee_37, R.drawable.ee_38, R.drawable.ee_39, R.drawable.ee_40,
			R.drawable.ee_41, R.drawable.ee_42 };

	/** The text with every face code shown as its picture. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text);
		// The text must not be null, since it is dereferenced here and in the line above.
		String s = text.toString();
		// No code lies inside another: each has one '[' at its start and one ']' at its end. So
		// spans from different codes never overlap, whatever order they are checked in.
		for (int i = 0; i < KEYS.length; i++) {
			// Each search resumes just past the previous match. For "[e8][e8]" the first hit is at
			// 0 and the next search starts at 4, giving two spans.
			for (int at = s.indexOf(KEYS[i]); at >= 0; at = s.indexOf(KEYS[i], at + KEYS[i].length())) {
				// ImageSpan(context, resId) draws the picture at its own intrinsic size, not at a
				// dp size as in EmojiUtils.
				spannable.setSpan(new ImageSpan(context, ICONS[i]), at, at + KEYS[i].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * This is an exact, case-sensitive match against the 42 codes. A code inside longer text, or
	 * null, gives false.
	 */
	public static boolean containsKey(String key) {
		for (String k : KEYS) {
			if (k.equals(key)) {
				return true;
			}
		}
		return false;
	}
}
