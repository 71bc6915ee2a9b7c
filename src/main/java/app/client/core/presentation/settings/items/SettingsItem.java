/*
 * A base for settings rows that are built from data rather than the layout. Its nested subtype
 * HiddenButton holds four strings as public final fields.
 */
package app.client.core.presentation.settings.items;

/**
 * A row of the settings page that is not fixed in its layout.
 */
public abstract class SettingsItem {

    /** The remotely configured extra button: its texts, icon and the link it opens. */
    public static final class HiddenButton extends SettingsItem {
        public final String title;
        public final String subtitle;
        public final String icon;
        public final String link;

        /**
         * No argument is checked, so any field may be null.
         */
        public HiddenButton(String title, String subtitle, String icon, String link) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
            this.link = link;
        }
    }
}
