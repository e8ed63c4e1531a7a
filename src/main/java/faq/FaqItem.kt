package faq

/** One row of the "messages not received" troubleshooting list. */
sealed interface FaqItem
