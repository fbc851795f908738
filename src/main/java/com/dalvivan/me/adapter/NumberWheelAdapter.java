/*
 * Supplies a wheel's entries as the consecutive integers from minValue to maxValue inclusive, each
 * rendered as text. The no-argument form covers 0 to 9, and an optional String.format pattern
 * controls how each value is written.
 */
package com.dalvivan.me.adapter;

public class NumberWheelAdapter implements DataSource {

    private int minValue;
    private int maxValue;
    private String format;

    public NumberWheelAdapter() {
        this(0, 9);
    }

    public NumberWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumberWheelAdapter(int minValue, int maxValue,
                              String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getTitle(int index) {
        // Index 0 maps to minValue, and an index outside 0 to getCount()-1 returns null. With
        // range 0..59 and format "%02d", index 5 gives "05".
        String strResult = null;
        try {
            if (index >= 0 && index < getCount()) {
                final int value = minValue + index;
                strResult = (format != null) ? String.format(format,
                        value) : Integer.toString(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    @Override
    public int getCount() {
        // Inclusive count: 0..9 gives 10. If maxValue is below minValue the result is zero or
        // negative.
        return maxValue - minValue + 1;
    }

    @Override
    public int getType() {
        // Returns the larger magnitude's digit count, plus one for a minus sign. For -12..5, "12"
        // has 2 digits and the negative minimum adds 1, giving 3.
        int type = 0;
        try {
            type = Integer.toString(
                    Math.max(Math.abs(maxValue), Math.abs(minValue)))
                    .length();
            if (minValue < 0) {
                type++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

}
