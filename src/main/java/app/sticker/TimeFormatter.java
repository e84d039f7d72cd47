/*
 * Turns a millisecond count into short clock text by integer division: whole seconds modulo 60 and
 * whole minutes modulo 60, each padded by its own chain of branches, with a tenths digit in two of
 * the three variants. The three static methods share no state and can be called in any order.
 */
package app.sticker;

import com.BelreFen.VideoMaker.MakeVideo.R;

public class TimeFormatter {

    private static final int[] actionBarSizeIds = new int[]{R.attr.actionBarSize};

    /**
     * Minutes are not padded, seconds always take two digits, and hours fall away through the
     * modulo: 3,725,000 ms gives 62 minutes, 62 % 60 = 2, and 5 seconds, so "2:05".
     */
    public static String formatMinutesSeconds(long milliseconds) {
        String minutes;
        String seconds;
        long secondsLong = (milliseconds / 1000) % 60;
        long minutesLong = (milliseconds / 60000) % 60;
        if (minutesLong == 0) {
            minutes = "0";
        } else if (minutesLong < 10) {
            minutes = "" + minutesLong;
        } else {
            minutes = String.valueOf(minutesLong);
        }
        if (secondsLong == 0) {
            seconds = "00";
        } else if (secondsLong < 10) {
            seconds = "0" + secondsLong;
        } else {
            seconds = String.valueOf(secondsLong);
        }
        return minutes + ":" + seconds;
    }

    public static String formatMinutesSecondsTenths(long milliseconds) {
        String minutes;
        String seconds;
        long secondsLong = (milliseconds / 1000) % 60;
        long minutesLong = (milliseconds / 60000) % 60;
        // Tenths is the hundreds digit of the leftover milliseconds, truncated rather than
        // rounded: 65,990 ms gives 990 / 100 = 9, seconds 5 and minutes 1, so "1:05.9".
        String tenths = String.valueOf((milliseconds % 1000) / 100);
        if (minutesLong == 0) {
            minutes = "0";
        } else if (minutesLong < 10) {
            minutes = "" + minutesLong;
        } else {
            minutes = String.valueOf(minutesLong);
        }
        if (secondsLong == 0) {
            seconds = "00";
        } else if (secondsLong < 10) {
            seconds = "0" + secondsLong;
        } else {
            seconds = String.valueOf(secondsLong);
        }
        return minutes + ":" + seconds + "." + tenths;
    }

    /**
     * Takes an int, so the arithmetic runs in int before widening to long; minutes are padded to
     * two digits and a fixed "00:" field leads.
     */
    public static String formatClockMillis(int milliseconds) {
        String minutes;
        String seconds;
        long secondsLong = (milliseconds / 1000) % 60;
        long minutesLong = (milliseconds / 60000) % 60;
        String tenths = String.valueOf((milliseconds % 1000) / 100);
        if (minutesLong == 0) {
            minutes = "00";
        } else if (minutesLong < 10) {
            minutes = "0" + minutesLong;
        } else {
            minutes = String.valueOf(minutesLong);
        }
        if (secondsLong == 0) {
            seconds = "00";
        } else if (secondsLong < 10) {
            seconds = "0" + secondsLong;
        } else {
            seconds = String.valueOf(secondsLong);
        }
        // The tenths digit is followed by two literal zeros: 75,300 ms gives "00:01:15.300", and
        // 75,345 ms gives the same text because only the hundreds digit of 345 is kept.
        return "00:" + minutes + ":" + seconds + "." + (tenths + "00");
    }
}
