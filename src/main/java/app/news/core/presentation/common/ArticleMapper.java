/*
 * Helpers that the Kotlin map extensions build on: a bold title, a time text and the placeholder
 * image.
 */
package app.news.core.presentation.common;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.cryptonews.R;

/**
 * Turns article fields into what the lists show.
 */
public class ArticleMapper {
    public final int placeholder = R.drawable.ic_no_image_rectangle;

    /** The title in bold. */
    public SpannableString highlight(String title) {
        SpannableString text = new SpannableString(title);
        // One bold span over the whole title. With exclusive ends, text added later at either end
        // is not bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The server's time text, or the date of the timestamp when there is none. */
    public String formatDate(String time, long millis) {
        // A null or empty time text falls through to the timestamp.
        if (time != null && !time.isEmpty()) {
            return time;
        }
        // A medium date in the device's default locale, built from milliseconds.
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new java.util.Date(millis));
    }
}
