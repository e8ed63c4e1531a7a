package app.div.parsing

import com.yandex.div.data.EntityTemplate
import com.yandex.div.serialization.ParsingContext
import com.yandex.div.serialization.TemplateDeserializer

/**
 * Helper object for Template deserialization operations.
 */
object TemplateHelper {

    /**
     * Helper method for template deserialization.
     */
    fun deserializeTemplate(
        deserializer: TemplateDeserializer,
        context: ParsingContext,
        value: Any?
    ): EntityTemplate<*> {
        // The template overload passes null as its middle argument, while deserializeValue uses
        // the two-argument form.
        return deserializer.deserialize<EntityTemplate<*>>(context, null, value)
    }

    /**
     * Helper method for template value deserialization.
     */
    fun deserializeValue(
        deserializer: TemplateDeserializer,
        context: ParsingContext,
        value: Any?
    ): Any? {
        // Unlike deserializeTemplate, the result may be null.
        return deserializer.deserialize<Any>(context, value)
    }
}
