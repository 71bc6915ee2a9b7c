/*
 * An immutable value for one offline article row; two rows are equal only when id, locale and
 * rubric all match.
 */
package app.crypto.news.core.model;

import java.util.Objects;

/** A row of offline_articles: an article offered for reading offline in a language, under a rubric. */
public final class OfflineArticle {
    public final int id;
    public final String locale;
    public final int rubricId;

    public OfflineArticle(int id, String locale, int rubricId) {
        this.id = id;
        this.locale = locale;
        this.rubricId = rubricId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OfflineArticle)) {
            return false;
        }
        OfflineArticle other = (OfflineArticle) o;
        // This article's locale must not be null, since equals is called on it; a null locale on
        // the other article simply compares unequal.
        return id == other.id && rubricId == other.rubricId && locale.equals(other.locale);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal rows give equal hashes.
        return Objects.hash(id, locale, rubricId);
    }

    @Override
    public String toString() {
        // For example, id 5, locale "en" and rubric 2 give "5/en/2".
        return id + "/" + locale + "/" + rubricId;
    }
}
