/*
 * Static text helpers for applying spans, null-to-empty, money and decimal formatting, masking,
 * removing Chinese characters and lenient float parsing. Each works independently on its input.
 */
package com.evnotra.pray.utils;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * description:字符处理类
 */
public final class StringUtils {
    /**
     * 匹配特殊符号
     */
    public static final Pattern PUNCTUATION_PATTERN = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

    /**
     * 将多个 Span 应用到字符串上
     */
    public static SpannableString applySpans(CharSequence text, Object... spans) {
        // Each span is set across the whole text. An empty spans array returns the text unstyled.
        SpannableString spannableString = new SpannableString(text);
        for (Object span : spans) {
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * NPE→""
     */
    @NonNull
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 格式化小数点
     */
    public static String formatDecimal(double value) {
        // The pattern has no digit before the point and always two after, rounding half-even:
        // 3.14159 gives "3.14" and 0.5 gives ".50". The decimal separator follows the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        return decimalFormat.format(value);
    }

    /**
     * 3672120 → 36,721.20
     */
    public static String formatFen(long fen) {
        // Treats the amount as cents. Lengths 1 and 2 are padded (5 → "0.05", 42 → "0.42"); longer
        // values split off the last two digits as the decimals.
        String number = String.valueOf(fen);
        if (!number.matches("\\-?[0-9]+")) {
            return "0.00";
        }
        int signum = 0; //标记正负，0则为正数，1则为负数
        if (number.charAt(0) == '-') {
            signum = 1;
            number = number.substring(1);
        }
        StringBuffer result = new StringBuffer();
        if (number.length() == 1) {
            result.append("0.0").append(number);
        } else if (number.length() == 2) {
            result.append("0.").append(number);
        } else {
            String intString = number.substring(0, number.length() - 2);
            // Whole-part digits are appended from the right, with a comma before each new group of
            // three, then reversed. For 3672120 the whole part 36721 builds "127,63", which
            // reverses to "36,721", and ".20" is appended.
            for (int i = 1; i <= intString.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    result.append(","); //每隔3位添加一个","
                }
                result.append(intString.substring(intString.length() - i, intString.length() - i + 1));
            }
            result.reverse().append(".").append(number.substring(number.length() - 2));
        }
        // The sign was stripped earlier and is added back here, so -5 becomes "-0.05".
        return signum == 1 ? "-" + result.toString() : result.toString();
    }

    /**
     * 隐藏字符串最后两位 334743791375...→3347437913**
     */
    public static String maskLastTwo(String str) {
        String result = "";
        try {
            // Strings longer than two have their last two characters replaced: "12345" → "123**".
            // Two or fewer get "**" appended: "ab" → "ab**". Null throws at length(), and the
            // catch returns "".
            boolean isLongThanTwo = str.length() > 2;
            boolean isHasValue = !TextUtils.isEmpty(str);
            result = (isLongThanTwo & isHasValue) ? (str.substring(0, str.length() - 2) + "**") : (str + "**");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 去除中文字符
     */
    public static String removeChinese(@NonNull String str) {
        // Removes every character in U+4E00–U+9FA5, the common CJK ideograph range; Chinese
        // punctuation is kept.
        Pattern compile = Pattern.compile("[\\u4e00-\\u9fa5]");
        return compile.matcher(str).replaceAll("");
    }

    /**
     * Parse float safely, and return defaultValue if throw NumberFormatException.
     */
    public static float parseFloatOrDefault(String s, float defaultValue) {
        float result = defaultValue;
        if (null != s) {
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms such as "NaN".
                // Only a NumberFormatException falls back to defaultValue, as does null input.
                result = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
