package general.smart.common.utils;

import com.smart.core.tools.DateUtil;

import java.util.Locale;

public class DateUtils {

    /**
     * Relative post time ("n分钟前" ...) of a timestamp in seconds.
     */
    public static String convertTimeFormat(Long seconds) {
        return DateUtil.getSubTime(seconds);
    }

    /**
     * Player clock text of a position in milliseconds: mm:ss, or HH:mm:ss from one hour on.
     */
    public static String generateTime(int millis) {
        // Integer division truncates, e.g. 59,999 ms gives "00:59" and 3,725,000 ms gives
        // "01:02:05". Hours are not wrapped.
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
