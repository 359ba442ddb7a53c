/*
 * Converts FeedbackForm to and from a JSON object through Moshi. fromJson reads each known key
 * into a local, skips unknown keys, and then builds the model; only choices is required. toJson
 * writes all four keys in a fixed order. Both directions hand each value to adapters that are
 * built once in the constructor.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FeedbackFormJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackForm>() {
  /**
   * The position of each name in this list is the index selectName returns, so the order must
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "choices", "cta",
      "membership_till")

  /**
   * Header, cta and membership_till all share this one String adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "header")

  private val listOfChoiceAdapter: JsonAdapter<List<Choice>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Choice::class.java),
      emptySet(), "choices")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FeedbackForm").append(')')
  }

  public override fun fromJson(reader: JsonReader): FeedbackForm {
    var header: String? = null
    var choices: List<Choice>? = null
    var cta: String? = null
    var membershipTill: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> header = nullableStringAdapter.fromJson(reader)
        1 -> {
          // An explicit JSON null for choices fails here, while a missing choices key fails only
          // after the loop.
          choices = listOfChoiceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choices",
              "choices", reader)
        }
        2 -> cta = nullableStringAdapter.fromJson(reader)
        3 -> membershipTill = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional keys that never appeared stay null, because their locals start as null.
    return FeedbackForm(
        header = header,
        choices = choices ?: throw Util.missingProperty("choices", "choices", reader),
        cta = cta,
        membershipTill = membershipTill
    )
  }

  public override fun toJson(writer: JsonWriter, model: FeedbackForm?) {
    if (model == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null, and the writer's own null setting decides
    // what is emitted.
    writer.name("header")
    nullableStringAdapter.toJson(writer, model.header)
    writer.name("choices")
    listOfChoiceAdapter.toJson(writer, model.choices)
    writer.name("cta")
    nullableStringAdapter.toJson(writer, model.cta)
    writer.name("membership_till")
    nullableStringAdapter.toJson(writer, model.membershipTill)
    writer.endObject()
  }
}
