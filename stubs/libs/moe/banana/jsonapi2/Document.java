// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

import java.util.HashMap;
import java.util.Map;

/** One JSON:API response: its top-level meta and links, and every resource it carries by type and id. */
public final class Document {
    private final Map<String, Resource> resources = new HashMap<>();
    private JsonBuffer meta;
    private JsonBuffer links;

    public JsonBuffer getMeta() { return meta; }

    public JsonBuffer getLinks() { return links; }

    void setMeta(JsonBuffer meta) { this.meta = meta; }

    void setLinks(JsonBuffer links) { this.links = links; }

    void add(Resource resource) {
        resources.put(resource.getType() + ":" + resource.getId(), resource);
    }

    public Resource find(ResourceIdentifier identifier) {
        return resources.get(identifier.getType() + ":" + identifier.getId());
    }
}
