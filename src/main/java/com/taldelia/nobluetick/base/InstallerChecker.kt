package com.taldelia.nobluetick.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.util.CommonUtils

class InstallerChecker(private val context: Context) {

    companion object {

        /**
         * Installer package name through PackageManager: getInstallSourceInfo() on API 30+,
         * getInstallerPackageName() below it. Returns null if the package is not found.
         */
        private fun legacyInstaller(context: Context): String? {
            return try {
                val pm: PackageManager
                val packageName = context.packageName
                pm = context.packageManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pm.getInstallSourceInfo(packageName).installingPackageName
                } else {
                    pm.getInstallerPackageName(packageName) 
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Only this path turns a missing package into null, which isFromTrustedInstaller
                // treats as trusted.
                null
            }
        }

        /**
         * Installer package name from getInstallSourceInfo(); null below API 30.
         */
        private fun installSourceInstaller(context: Context): String? {
            // NameNotFoundException is not caught here, so on API 30+ it propagates out of
            // installer() and isFromTrustedInstaller().
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val pm = context.packageManager
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else null
        }

        fun installer(context: Context): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installSourceInstaller(context)
            } else {
                legacyInstaller(context)
            }
        }
    }

    // Diagnostic messages are built lazily and not emitted
    private fun log(info: () -> String) {
    }

    init {

        // log never invokes its lambda, so these PackageManager lookups do not run when the
        // checker is constructed.
        log { "install pack name one: ${legacyInstaller(context)}" }

        log { "install pack name two: ${installSourceInstaller(context)}" }

        log { "is pack name ok? ${MyAppClass.getAppPackageName() == context.packageName}" }

    }

    // A basic anti-piracy, check if user installed from play store or not
    fun isFromTrustedInstaller(): Boolean {

        val trustedInstallers = listOf(
                "com.android.vending", // play store
                "com.google.android.feedback"
        )

        // get the package name of the app that installed the application
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            installSourceInstaller(context)
        }
        else {
            legacyInstaller(context)
        }

        log { "installer pack $installer" }

        // A null installer counts as trusted, and the skip flag passes any installer.
        return installer == null ||
                installer in trustedInstallers || 
                CommonUtils.isInstallerCheckSkipped()
    }

    fun isInvalidInstall(): Boolean {
        val isInvalidPackName = MyAppClass.getAppPackageName() != context.packageName
        // Either a package name that differs from the expected one or an untrusted installer marks
        // the install invalid.
        return isInvalidPackName || !isFromTrustedInstaller()
    }

}
