// Stand-in for moshi-jsonapi 3.5 (moe.banana:moshi-jsonapi, not served): a JSON value (as Moshi's readJsonValue
// gives it) read later into a type with a Moshi adapter.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;

public final class JsonBuffer {
    private final Object value;

    private JsonBuffer(Object value) {
        this.value = value;
    }

    public static JsonBuffer of(Object jsonValue) {
        return new JsonBuffer(jsonValue);
    }

    public <T> T get(JsonAdapter<T> adapter) {
        return adapter.fromJsonValue(value);
    }
}
