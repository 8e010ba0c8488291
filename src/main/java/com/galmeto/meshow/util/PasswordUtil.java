/*
 * Rates a password as -1, 0, 1 or 2 from its length and how many character classes it mixes, and
 * shows that rating in an icon and a tip text. getPasswordStrength produces the byte that
 * showStrength takes.
 */
package com.galmeto.meshow.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.ResourceUtil;

public class PasswordUtil {

    /**
     * Complexity counts which classes are present among digits, lowercase, uppercase and other
     * characters, from 0 to 4. Under 6 characters gives -1. From 6 to 12 characters, fewer than
     * two classes give 0, exactly two give 1, and three or more give 2. Longer passwords give 0
     * below two classes and 2 otherwise. For example, "abc123" is 1, "Abc123" is 2, and a
     * 14-letter lowercase word is 0. An empty string returns 0, not -1.
     */
    public static byte getPasswordStrength(String password) {
        if (TextUtils.isEmpty(password))
            return 0;
        boolean isDigit = hasDigit(password);
        int complexity = 0;
        if (isDigit)
            complexity++;
        if (hasLowercase(password))
            complexity++;
        if (hasUppercase(password))
            complexity++;
        if (hasSpecialChar(password))
            complexity++;

        int length = password.length();
        if (length < 6)
            return -1;
        else if (length >= 6 && length <= 12) {
            if (complexity < 2) {
                return 0;
            } else if (complexity == 2) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (complexity < 2) {
                return 0;
            } else {
                return 2;
            }
        }
    }

    public static void showStrength(byte strength, ImageView strengthIcon, TextView strengthTip) {
        // -1 hides both views; 0, 1 and 2 show them with the icon, text and colour resources for
        // that level; any other value leaves the views as they were.
        switch (strength) {
            case -1:
                strengthIcon.setVisibility(View.GONE);
                strengthTip.setVisibility(View.GONE);
                break;
            case 0:
                strengthIcon.setVisibility(View.VISIBLE);
                strengthTip.setVisibility(View.VISIBLE);
                strengthIcon.setImageResource(2131233781);
                strengthTip.setText(2131826748);
                strengthTip.setTextColor(ResourceUtil.getColor2(2131100771));
                break;
            case 1:
                strengthIcon.setVisibility(View.VISIBLE);
                strengthTip.setVisibility(View.VISIBLE);
                strengthIcon.setImageResource(2131233779);
                strengthTip.setText(2131822311);
                strengthTip.setTextColor(ResourceUtil.getColor2(2131100865));
                break;
            case 2:
                strengthIcon.setVisibility(View.VISIBLE);
                strengthTip.setVisibility(View.VISIBLE);
                strengthIcon.setImageResource(2131233780);
                strengthTip.setText(2131826355);
                strengthTip.setTextColor(ResourceUtil.getColor2(2131099929));
                break;
        }
    }

    private static boolean hasLowercase(String str) {
        return str.matches(".*[a-z]+.*");
    }

    private static boolean hasUppercase(String str) {
        return str.matches(".*[A-Z]+.*");
    }

    /**
     * Anything outside ASCII letters and digits counts, including spaces and non-ASCII letters.
     */
    private static boolean hasSpecialChar(String str) {
        return str.matches(".*[^0-9a-zA-Z].*");
    }

    private static boolean hasDigit(String str) {
        return str.matches(".*\\d+.*");
    }


}
