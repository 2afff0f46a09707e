/*
 * Keyboard helpers, and a label for a seconds timestamp: today, yesterday or a date, in the
 * default locale.
 */
package com.garrenor.util.others;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UtilJava {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide from, so a new view stands in.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * created is in seconds since the epoch. Today and yesterday are named; older dates are
     * written out.
     */
    public static String getFormattedDate(int created) {
        Calendar time = Calendar.getInstance();
        // 1000L keeps the product a long; in int, 1,700,000,000 seconds times 1000 would overflow.
        time.setTimeInMillis(created * 1000L);
        Calendar now = Calendar.getInstance();
        String hour = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(time.getTime());

        // Year and day of year must both match, since a day number repeats every year.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + hour;
        }
        // add carries across the year boundary, so on 1 January the second check compares with 31
        // December of the previous year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + hour;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(time.getTime());
    }
}
