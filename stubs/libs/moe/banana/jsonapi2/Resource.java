// Stand-in for moshi-jsonapi 3.5 (moe.banana:moshi-jsonapi, not served): a JSON:API resource; subclasses hold
// its attributes, and its meta and links stay as JSON until read with an adapter.
package moe.banana.jsonapi2;

public class Resource extends ResourceIdentifier {
    private JsonBuffer meta;
    private JsonBuffer links;

    public JsonBuffer getMeta() {
        return meta;
    }

    public void setMeta(JsonBuffer meta) {
        this.meta = meta;
    }

    public JsonBuffer getLinks() {
        return links;
    }

    public void setLinks(JsonBuffer links) {
        this.links = links;
    }
}
