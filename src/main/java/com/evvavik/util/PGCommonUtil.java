package com.evvavik.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.List;

public class PGCommonUtil {
    /** Mainland province codes, the first two digits of an identity number. */
    private static final List<String> MAINLAND_REGIONS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65");
    /** Residence permits of Hong Kong, Macao and Taiwan residents. */
    private static final List<String> SHARE_REGIONS = Arrays.asList("810000", "820000", "830000");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    public static void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public static boolean isEmptyOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** An 18-digit mainland identity number: region, birth date and ISO 7064 MOD 11-2 check digit. */
    public static boolean checkIdentify(String identity) {
        return checkLayout(identity) && MAINLAND_REGIONS.contains(identity.substring(0, 2));
    }

    /** A residence permit number: the identity layout with region 810000, 820000 or 830000. */
    public static boolean checkShareCode(String identity) {
        return checkLayout(identity) && SHARE_REGIONS.contains(identity.substring(0, 6));
    }

    private static boolean checkLayout(String identity) {
        if (identity == null || !identity.toUpperCase().matches("\\d{17}[\\dX]") || birthday(identity) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (identity.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == Character.toUpperCase(identity.charAt(17));
    }

    private static LocalDate birthday(String identity) {
        try {
            LocalDate date = LocalDate.parse(identity.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.getYear() >= 1900 && !date.isAfter(LocalDate.now()) ? date : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Full years since the birth date in the number; -1 for a number without a valid date. */
    public static int getAgeFromIdentity(String identity) {
        LocalDate birthday = identity == null || identity.length() < 14 ? null : birthday(identity);
        return birthday == null ? -1 : Period.between(birthday, LocalDate.now()).getYears();
    }
}
