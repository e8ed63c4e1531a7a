// Stand-in for DivKit (com.yandex.div:div), not served on Maven Central. Declarations only: nothing here
// renders, downloads or parses.
package com.yandex.div.json

import org.json.JSONObject

class ParsingException(message: String) : RuntimeException(message)

fun templateNotFound(json: JSONObject, templateId: String): ParsingException =
    ParsingException("Template '$templateId' is missing in $json")
