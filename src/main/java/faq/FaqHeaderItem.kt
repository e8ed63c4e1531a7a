package faq

import app.chat3.UiText

/** A section heading in the troubleshooting list. */
data class FaqHeaderItem(val title: UiText) : FaqItem
