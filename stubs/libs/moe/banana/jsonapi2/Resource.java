// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

/**
 * Base of the app's JSON:API resources. A subclass names its type with @JsonApi and has a no-arg
 * constructor; its fields are read from "attributes" (HasMany fields from "relationships") under
 * their @Json name or else their field name.
 */
public abstract class Resource extends ResourceIdentifier {
    private JsonBuffer meta;
    private JsonBuffer links;

    public JsonBuffer getMeta() { return meta; }

    public void setMeta(JsonBuffer meta) { this.meta = meta; }

    public JsonBuffer getLinks() { return links; }

    public void setLinks(JsonBuffer links) { this.links = links; }
}
