// Stand-in for moshi-jsonapi (moe.banana:jsonapi2), which no registry serves: only what the app calls.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;

/** A JSON value (such as "meta" or "links") kept as text until a caller reads it with an adapter. */
public final class JsonBuffer {
    private final String json;

    JsonBuffer(String json) {
        this.json = json;
    }

    public <T> T get(JsonAdapter<T> adapter) {
        try {
            return adapter.fromJson(json);
        } catch (IOException e) {
            throw new JsonDataException(e);
        }
    }
}
