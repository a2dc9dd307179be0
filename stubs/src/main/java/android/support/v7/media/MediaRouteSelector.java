// Stand-in for the support library's android.support.v7.media.MediaRouteSelector (mediarouter-v7, which no
// registry serves), over the served androidx.mediarouter 1.3.0 selector with the same API.
package android.support.v7.media;

import java.util.Collection;
import java.util.List;

/**
 * Offers only part of the library's selector: no contains, isValid, asBundle or fromBundle.
 */
public final class MediaRouteSelector {
    public static final MediaRouteSelector EMPTY =
            new MediaRouteSelector(androidx.mediarouter.media.MediaRouteSelector.EMPTY);

    final androidx.mediarouter.media.MediaRouteSelector selector;

    MediaRouteSelector(androidx.mediarouter.media.MediaRouteSelector selector) {
        this.selector = selector;
    }

    public List<String> getControlCategories() {
        return selector.getControlCategories();
    }

    public boolean hasControlCategory(String category) {
        return selector.hasControlCategory(category);
    }

    public boolean isEmpty() {
        return selector.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaRouteSelector && selector.equals(((MediaRouteSelector) o).selector);
    }

    @Override
    public int hashCode() {
        return selector.hashCode();
    }

    @Override
    public String toString() {
        return selector.toString();
    }

    /**
     * Only adds categories; the library's Builder also starts from a selector and has addSelector.
     */
    public static final class Builder {
        private final androidx.mediarouter.media.MediaRouteSelector.Builder builder =
                new androidx.mediarouter.media.MediaRouteSelector.Builder();

        public Builder addControlCategory(String category) {
            builder.addControlCategory(category);
            return this;
        }

        public Builder addControlCategories(Collection<String> categories) {
            builder.addControlCategories(categories);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(builder.build());
        }
    }
}
