// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

/** A to-many relationship: the type and id of each related resource, resolved against a document. */
public final class HasMany<T extends Resource> {
    private final List<ResourceIdentifier> linkage;

    HasMany(List<ResourceIdentifier> linkage) {
        this.linkage = linkage;
    }

    /** The related resources that the document carries, in the relationship's order. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> result = new ArrayList<>();
        for (ResourceIdentifier identifier : linkage) {
            Resource resource = document == null ? null : document.find(identifier);
            if (resource != null) result.add((T) resource);
        }
        return result;
    }
}
