// Stand-in for Firebase's project options (com.google.firebase:firebase-common), which is not served here.
package com.google.firebase

class FirebaseOptions private constructor(val applicationId: String, val projectId: String?) {
    class Builder {
        private var applicationId: String = ""
        private var projectId: String? = null

        fun setApplicationId(applicationId: String): Builder = apply { this.applicationId = applicationId }
        fun setProjectId(projectId: String?): Builder = apply { this.projectId = projectId }
        fun build(): FirebaseOptions = FirebaseOptions(applicationId, projectId)
    }
}
