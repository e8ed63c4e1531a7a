/*
 * Converts BasicAmazonCredentials to and from a three-key JsonObject. serialize writes the key,
 * the secret and the expiry date's millis. BasicAmazonCredentialsJson reads them back when it is
 * built, substituting AmazonCredentials.Default values for any missing key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AmazonCredentials
import com.zalrobex.weplansdk.BasicAmazonCredentials
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class BasicAmazonCredentialsSerializer: ItemSerializer<BasicAmazonCredentials> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BasicAmazonCredentials? {
        return json?.let { BasicAmazonCredentialsJson(it as JsonObject) }
    }

    override fun serialize(src: BasicAmazonCredentials?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(KEY_KEY, src.key)
                addProperty(KEY_SECRET, src.secret)
                // The expiry is stored as the Long from WeplanDate.millis and rebuilt with
                // WeplanDate(Long) on read, so the round trip keeps the same millisecond value.
                addProperty(KEY_EXPIRES_AT, src.expireDate.millis)
            }
        }
    }

    class BasicAmazonCredentialsJson(json: JsonObject): BasicAmazonCredentials {

        /**
         * Each key falls back on its own, so a partial object yields a mix of stored and default
         * values. For example, an object with only key gives that key alongside the default secret
         * and expiry.
         */
        override val key: String = json[KEY_KEY]?.asString ?: AmazonCredentials.Default.key
        override val secret: String = json[KEY_SECRET]?.asString ?: AmazonCredentials.Default.secret
        override val expireDate: WeplanDate = json[KEY_EXPIRES_AT]?.let { WeplanDate(it.asLong) } ?: AmazonCredentials.Default.expireDate
    }

    companion object {
        private const val KEY_KEY = "key"
        private const val KEY_SECRET = "secret"
        private const val KEY_EXPIRES_AT = "expiresAt"
    }
}
