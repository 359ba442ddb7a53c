// Stand-in for moshi-jsonapi 3.5 (moe.banana:moshi-jsonapi, not served): a JSON:API resource's type and id, and
// the document it came in.
package moe.banana.jsonapi2;

public class ResourceIdentifier {
    private String type;
    private String id;
    private Document document;

    public ResourceIdentifier() {
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }
}
