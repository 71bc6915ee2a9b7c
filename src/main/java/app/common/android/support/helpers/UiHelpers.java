/*
 * Static helpers shared by screens for links, sharing, selection dialogs and analytics. Each works
 * only on its arguments and none keeps state.
 */
package app.common.android.support.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.pribevik.cryptonews.analytics.Analytics;

/**
 * Small helpers the screens share: links, sharing, analytics of opened posts.
 */
public final class UiHelpers {
    private UiHelpers() {
    }

    /** The host of a link, "" when it has none. */
    public static String host(String url) {
        // A null url, or one with no host such as a relative path, yields the empty string rather
        // than null.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The language part of a user group such as "en_free". */
    public static String languageOf(String userGroup) {
        // Cuts at the first underscore: "en_free" gives "en", and a group with no underscore is
        // returned whole. A null group throws.
        int end = userGroup.indexOf('_');
        return end < 0 ? userGroup : userGroup.substring(0, end);
    }

    /** The sign of a currency code, such as "$" for "USD". */
    public static String currencySign(String currencyCode) {
        try {
            // The symbol is taken for the US locale. A code that Currency does not know throws
            // IllegalArgumentException, and the code itself is returned instead.
            return java.util.Currency.getInstance(currencyCode).getSymbol(java.util.Locale.US);
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /** Opens a link in another app. */
    public static void openLink(Context context, String url) {
        // If no installed app can view the link, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A chooser that shares the text. */
    public static Intent shareIntent(String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent so the user picks the target app, with title as its
        // heading.
        return Intent.createChooser(send, title);
    }

    /** The text shared for an article: its title and link. */
    public static String shareText(CharSequence title, int articleId, String url) {
        // The result is the title, a newline, then the url. A null title or url is written out as
        // "null".
        return title + "\n" + url;
    }

    /** A Custom Tab for the link. */
    public static CustomTabsIntent customTab(Context context, String url) {
        return new CustomTabsIntent.Builder().build();
    }

    /** Reports a post opened outside the app once its viewer returns. */
    public static void reportPost(Analytics analytics, String link, int screenCode, boolean fromPush,
            String author, boolean twitter) {
        analytics.trackEvent("Post", params -> {
            params.put("Link", link);
            params.put("Screen", screenCode);
            params.put("Author", author);
            // When twitter is false the post type is reported as "Youtube".
            params.put("Type", twitter ? "Twitter" : "Youtube");
            // The Kotlin lambda has to return Unit, hence the explicit instance.
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A dialog that offers the items by their labels, the current one checked; a choice closes it. */
    public static <T> void showSelectDialog(androidx.fragment.app.Fragment fragment, String title,
            kotlin.jvm.functions.Function1<? super T, String> label, java.util.List<? extends T> items, T current,
            kotlin.jvm.functions.Function1<? super T, kotlin.Unit> onSelect) {
        // Labels are built in list order, so the chosen index maps straight back through
        // items.get(which).
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label.invoke(items.get(i));
        }
        new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setSingleChoiceItems(labels, items.indexOf(current), (dialog, which) -> {
                    // The dialog is dismissed before onSelect runs, so the callback always sees it
                    // closed.
                    dialog.dismiss();
                    onSelect.invoke(items.get(which));
                })
                .show();
    }
}
