/*
 * ViewModel that receives a FeedbackMailer and a MediaDeleter through its constructor and keeps
 * both as private properties.
 */
package app.mediapicker

import androidx.lifecycle.ViewModel
import app.mail.FeedbackMailer
import app.media2.MediaDeleter

class ContactUsViewModel(
    private val contactUsIntent: FeedbackMailer,
    private val actions: MediaDeleter
) : ViewModel() {

}
