/*
 * Turns mood codes inside a text into inline pictures. parseEmoji finds each "[m" + number + "]",
 * maps number n to slot n-1 of the drawable array, and covers the code with an image span sized in
 * dp. The drawable array and the code array are built in the same order, so one index serves both.
 * The other public names are further references to the same two arrays and the same method, not
 * copies.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dalvivan.me.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 心情表情：the 50 mood pictures (drawables bg_mood1..bg_mood50, the same pictures as the grid of
 * ShareApplication.moodBackgrounds) and the text code each one is written as, "[m1]".."[m50]".
 * Index i of the drawable arrays and of the code arrays is the same mood; the screens use several
 * names for the two arrays.
 */
public class EmojiUtils {

	public static final int[] emojiResIds = {
			R.drawable.bg_mood1, R.drawable.bg_mood2, R.drawable.bg_mood3, R.drawable.bg_mood4, R.drawable.bg_mood5,
			R.drawable.bg_mood6, R.drawable.bg_mood7, R.drawable.bg_mood8, R.drawable.bg_mood9, R.drawable.bg_mood10,
			R.drawable.bg_mood11, R.drawable.bg_mood12, R.drawable.bg_mood13, R.drawable.bg_mood14, R.drawable.bg_mood15,
			R.drawable.bg_mood16, R.drawable.bg_mood17, R.drawable.bg_mood18, R.drawable.bg_mood19, R.drawable.bg_mood20,
			R.drawable.bg_mood21, R.drawable.bg_mood22, R.drawable.bg_mood23, R.drawable.bg_mood24, R.drawable.bg_mood25,
			R.drawable.bg_mood26, R.drawable.bg_mood27, R.drawable.bg_mood28, R.drawable.bg_mood29, R.drawable.bg_mood30,
			R.drawable.bg_mood31, R.drawable.bg_mood32, R.drawable.bg_mood33, R.drawable.bg_mood34, R.drawable.bg_mood35,
			R.drawable.bg_mood36, R.drawable.bg_mood37, R.drawable.bg_mood38, R.drawable.bg_mood39, R.drawable.bg_mood40,
			R.drawable.bg_mood41, R.drawable.bg_mood42, R.drawable.bg_mood43, R.drawable.bg_mood44, R.drawable.bg_mood45,
			R.drawable.bg_mood46, R.drawable.bg_mood47, R.drawable.bg_mood48, R.drawable.bg_mood49, R.drawable.bg_mood50 };
	/**
	 * This is the same array object as emojiResIds, so a change made through either name shows
	 * through both.
	 */
	public static final int[] emojiDrawables = emojiResIds;

	public static final String[] emojiCodes = {
			"[m1]", "[m2]", "[m3]", "[m4]", "[m5]", "[m6]", "[m7]", "[m8]", "[m9]", "[m10]",
			"[m11]", "[m12]", "[m13]", "[m14]", "[m15]", "[m16]", "[m17]", "[m18]", "[m19]", "[m20]",
			"[m21]", "[m22]", "[m23]", "[m24]", "[m25]", "[m26]", "[m27]", "[m28]", "[m29]", "[m30]",
			"[m31]", "[m32]", "[m33]", "[m34]", "[m35]", "[m36]", "[m37]", "[m38]", "[m39]", "[m40]",
			"[m41]", "[m42]", "[m43]", "[m44]", "[m45]", "[m46]", "[m47]", "[m48]", "[m49]", "[m50]" };
	public static final String[] emojiNames = emojiCodes;
	public static final String[] emojiTexts = emojiCodes;

	/**
	 * Matches a digit run of any length, not only 1..50; out-of-range numbers are dropped in the
	 * loop.
	 */
	private static final Pattern CODE = Pattern.compile("\\[m(\\d+)\\]");

	/**
	 * The text with each known code shown as its picture, width x height dp; other text is kept.
	 */
	public static CharSequence parseEmoji(Context context, CharSequence text, int width, int height) {
		// Null in gives null out, so callers can pass an unset message straight through.
		if (text == null) {
			return null;
		}
		SpannableString spannable = new SpannableString(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int index;
			try {
				// A digit run too long for an int, such as "[m99999999999]", throws here and is
				// skipped instead of failing the whole text.
				index = Integer.parseInt(m.group(1)) - 1;
			} catch (NumberFormatException e) {
				continue;
			}
			// Codes are 1-based: "[m1]" gives index 0 and "[m50]" index 49, while "[m0]" and
			// "[m51]" stay as plain text.
			if (index < 0 || index >= emojiResIds.length) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(emojiResIds[index]);
			// An ImageSpan needs bounds to draw. For example, a width of 20 dp on a density-2
			// screen gives 20*2+0.5, truncated to 40 px.
			drawable.setBounds(0, 0, DensityUtils.dip2px(context, width), DensityUtils.dip2px(context, height));
			// Both ends are exclusive, so text typed right next to the code does not join the
			// span.
			spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	public static CharSequence getEmojiText(Context context, CharSequence text, int width, int height) {
		return parseEmoji(context, text, width, height);
	}

	public static CharSequence toEmojiText(Context context, CharSequence text, int width, int height) {
		return parseEmoji(context, text, width, height);
	}

	public static CharSequence convertToEmoji(Context context, CharSequence text, int width, int height) {
		return parseEmoji(context, text, width, height);
	}
}
