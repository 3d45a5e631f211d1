package com.jalmevio.max.data.notification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.onesignal.OneSignal
import timber.log.Timber

class NotificationManager(
    private val context: Context
) {

    // Vérifie si la permission notification est accordée (Android 13+)
    fun isNotificationPermissionGranted(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true // Pour les versions < Android 13, la permission est implicitement accordée
        }
    }

    // Demande la permission notification après onboarding (Android 13+)
    fun requestNotificationPermissionAfterOnboarding(permissionLauncher: ActivityResultLauncher<String>?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (isNotificationPermissionGranted()) {
                // Permission déjà accordée, activer OneSignal
                Timber.d("POST_NOTIFICATIONS already granted. Enabling OneSignal consent.")
                // On Android 13+ consent is lifted only once POST_NOTIFICATIONS is already
                // granted; otherwise it stays required.
                OneSignal.consentRequired = false
            } else {
                // With a null launcher no request is made, so consent stays required.
                if (permissionLauncher != null) {
                    Timber.d("Requesting POST_NOTIFICATIONS permission after onboarding")
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    Timber.e("Permission launcher is null")
                }
            }
        } else {
            // Below Android 13 no runtime request exists, so consent is lifted directly.
            Timber.d("Android 12 or below: Enabling OneSignal consent")
            OneSignal.consentRequired = false // Activer pour Android 12 et versions inférieures
        }
    }

    // Fonction pour initialiser OneSignal avec consentRequired à true
    fun initializeOneSignalWithConsentRequired() {
        // Consent is set to required right after init, so OneSignal waits until
        // consentRequired is set to false.
        OneSignal.initWithContext(context, "YOUR_ONESIGNAL_APP_ID") // Remplace par ton app id OneSignal
        OneSignal.consentRequired = true
        Timber.d("OneSignal initialized. consentRequired set to true.")
    }
}
