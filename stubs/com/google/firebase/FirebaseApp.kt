// Stand-in for Firebase, which no package registry serves: the default app that SplashActivity
// and EncryptedChatActivity initialise, held once per process.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val options: FirebaseOptions) {
    companion object {
        private val apps = mutableListOf<FirebaseApp>()

        @JvmStatic
        @Synchronized
        fun getApps(context: Context): List<FirebaseApp> = apps.toList()

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context, options: FirebaseOptions): FirebaseApp {
            check(apps.isEmpty()) { "FirebaseApp name [DEFAULT] already exists!" }
            return FirebaseApp(options).also { apps.add(it) }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp = apps.firstOrNull()
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}

class FirebaseOptions private constructor(val projectId: String?, val applicationId: String, val apiKey: String) {
    class Builder {
        private var projectId: String? = null
        private var applicationId: String? = null
        private var apiKey: String? = null

        fun setProjectId(value: String) = apply { projectId = value }
        fun setApplicationId(value: String) = apply { applicationId = value }
        fun setApiKey(value: String) = apply { apiKey = value }
        /**
         * Only a null application ID or API key fails here, with IllegalStateException; Firebase
         * also rejects an empty or blank application ID.
         */
        fun build() = FirebaseOptions(projectId, checkNotNull(applicationId), checkNotNull(apiKey))
    }
}
