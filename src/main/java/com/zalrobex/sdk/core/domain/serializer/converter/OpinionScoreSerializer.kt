/*
 * Converts an OpinionScore to a JSON object with "userScore" and "maxScore" and back. Reading
 * builds a view that takes both values at construction and uses OpinionScore.Defaults for a
 * missing key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.OpinionScore
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class OpinionScoreSerializer : ItemSerializer<OpinionScore> {

    override fun serialize(
        src: OpinionScore?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        val jsonObject = JsonObject()
        // Both scores are written as they are; nothing here checks that userScore lies within
        // maxScore.
        jsonObject.addProperty("userScore", src.userScore)
        jsonObject.addProperty("maxScore", src.maxScore)

        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): OpinionScore? {
        json ?: return null
        // The element must be a JsonObject; both fields are read right away.
        return OpinionScoreJson(json as JsonObject)
    }

    private class OpinionScoreJson(
        json: JsonObject
    ): OpinionScore {
        /**
         * asInt reads a present value; only a missing key falls back to the default.
         */
        override val userScore: Int =
            json.get("userScore")?.asInt ?: OpinionScore.Defaults.userScore
        override val maxScore: Int =
            json.get("maxScore")?.asInt ?: OpinionScore.Defaults.maxScore
    }

}
