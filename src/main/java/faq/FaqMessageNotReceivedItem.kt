/*
 * FaqItem row data: title, summary, an optional subtitle and activation flag, plus a MenuAction.
 */
package faq

import io.MenuAction
import app.chat3.UiText

data class FaqMessageNotReceivedItem(
    val isActivated: Boolean? = null,
    val titleText: UiText,
    val subTitleText: UiText? = null,
    val summaryText: UiText,
    val action: MenuAction,
) : FaqItem
