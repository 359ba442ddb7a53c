// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

/** A resource's type and id, and the document it was read from. */
public class ResourceIdentifier {
    private String type;
    private String id;
    private Document document;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public Document getDocument() { return document; }

    public void setDocument(Document document) { this.document = document; }
}
