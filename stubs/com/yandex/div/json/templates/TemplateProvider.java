// Stand-in for DivKit (com.yandex.div:div), not served on Maven Central. Declarations only: nothing here
// renders, downloads or parses.
package com.yandex.div.json.templates;

import com.yandex.div.data.EntityTemplate;

public interface TemplateProvider<T extends EntityTemplate<?>> {
    T get(String templateId);
}
