/*
 * Looks up a template by id in the given provider and throws the library's template-not-found
 * error, built from the JSON and the id, when it is missing.
 */
package template

import com.yandex.div.data.EntityTemplate
import com.yandex.div.json.templateNotFound
import com.yandex.div.json.templates.TemplateProvider
import org.json.JSONObject

abstract class TemplateLookup {
    companion object {
        fun <T : EntityTemplate<*>> resolve(provider: TemplateProvider<T>, templateId: String, json: JSONObject): T {
            return provider.get(templateId) ?: throw templateNotFound(json, templateId)
        }
    }
}
