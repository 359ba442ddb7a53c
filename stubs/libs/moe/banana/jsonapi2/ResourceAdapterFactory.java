// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a JSON:API document ({"data": one resource or a list, "included", "meta", "links"}) as the
 * List of its primary resources, built from the classes added to the builder. Every resource keeps
 * the document, so HasMany relationships resolve against "data" and "included". Resources of a type
 * that was not added are left out.
 */
public final class ResourceAdapterFactory implements JsonAdapter.Factory {
    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        public Builder add(Class<? extends Resource> type) {
            types.put(type.getAnnotation(JsonApi.class).type(), type);
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(types));
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty() || Types.getRawType(type) != List.class) return null;
        Type element = Types.collectionElementType(type, List.class);
        return Resource.class.isAssignableFrom(Types.getRawType(element)) ? new DocumentAdapter(moshi) : null;
    }

    private final class DocumentAdapter extends JsonAdapter<List<Resource>> {
        private final Moshi moshi;
        private final JsonAdapter<Object> values;

        DocumentAdapter(Moshi moshi) {
            this.moshi = moshi;
            this.values = moshi.adapter(Object.class);
        }

        @Override
        public List<Resource> fromJson(JsonReader reader) throws IOException {
            Object value = reader.readJsonValue();
            if (!(value instanceof Map)) throw new JsonDataException("Expected a JSON:API document at " + reader.getPath());
            Map<?, ?> json = (Map<?, ?>) value;
            Document document = new Document();
            document.setMeta(buffer(json.get("meta")));
            document.setLinks(buffer(json.get("links")));
            Object data = json.get("data");
            List<Resource> primary = new ArrayList<>();
            for (Object item : data instanceof List ? (List<?>) data : Collections.singletonList(data)) {
                Resource resource = read(item, document);
                if (resource != null) primary.add(resource);
            }
            if (json.get("included") instanceof List) {
                for (Object item : (List<?>) json.get("included")) read(item, document);
            }
            return primary;
        }

        private Resource read(Object value, Document document) {
            if (!(value instanceof Map)) return null;
            Map<?, ?> json = (Map<?, ?>) value;
            Class<? extends Resource> type = types.get(json.get("type"));
            if (type == null) return null;
            try {
                Constructor<? extends Resource> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Resource resource = constructor.newInstance();
                resource.setType((String) json.get("type"));
                resource.setId(json.get("id") == null ? null : json.get("id").toString());
                resource.setDocument(document);
                resource.setMeta(buffer(json.get("meta")));
                resource.setLinks(buffer(json.get("links")));
                Map<?, ?> attributes = json.get("attributes") instanceof Map ? (Map<?, ?>) json.get("attributes") : Collections.emptyMap();
                Map<?, ?> relationships = json.get("relationships") instanceof Map ? (Map<?, ?>) json.get("relationships") : Collections.emptyMap();
                for (Class<?> c = type; c != Resource.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                        Json name = field.getAnnotation(Json.class);
                        String key = name != null ? name.name() : field.getName();
                        field.setAccessible(true);
                        // Only HasMany fields are filled from "relationships" in this stub, unlike
                        // moshi-jsonapi, which also fills HasOne fields from there; here a field
                        // of any other type, HasOne included, is looked up in "attributes"
                        // instead.
                        if (field.getType() == HasMany.class) {
                            Object relationship = relationships.get(key);
                            if (relationship instanceof Map && ((Map<?, ?>) relationship).get("data") instanceof List) {
                                field.set(resource, new HasMany<>(identifiers((List<?>) ((Map<?, ?>) relationship).get("data"))));
                            }
                        } else if (attributes.containsKey(key)) {
                            field.set(resource, moshi.adapter(field.getGenericType()).fromJsonValue(attributes.get(key)));
                        }
                    }
                }
                document.add(resource);
                return resource;
            } catch (ReflectiveOperationException e) {
                throw new JsonDataException("Cannot build JSON:API resource " + type.getName(), e);
            }
        }

        private List<ResourceIdentifier> identifiers(List<?> data) {
            List<ResourceIdentifier> identifiers = new ArrayList<>();
            for (Object item : data) {
                if (!(item instanceof Map)) continue;
                ResourceIdentifier identifier = new ResourceIdentifier();
                identifier.setType((String) ((Map<?, ?>) item).get("type"));
                identifier.setId(String.valueOf(((Map<?, ?>) item).get("id")));
                identifiers.add(identifier);
            }
            return identifiers;
        }

        private JsonBuffer buffer(Object value) {
            return value == null ? null : new JsonBuffer(values.toJson(value));
        }

        @Override
        public void toJson(JsonWriter writer, List<Resource> value) {
            // Writing fails in this stub, unlike moshi-jsonapi, which can also serialize resources
            // into a JSON:API document.
            throw new UnsupportedOperationException("The app only reads JSON:API documents");
        }
    }
}
