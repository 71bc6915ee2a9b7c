/*
 * Turns incoming push messages into system notifications and keeps the backend's push registration
 * in step with the device token. onMessageReceived reads the title and body from the notification
 * payload and the routing values from the data map. Article messages open ArticleActivity when
 * tapped, and all other types open NotificationsActivity. onNewToken stores the token, then
 * registers or unregisters the device depending on the notifications setting.
 */
package com.pribevik.cryptonews.base

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.appsflyer.AppsFlyerLib
import com.cryptonews.R
import com.pribevik.cryptonews.App
import com.pribevik.cryptonews.presentation.article.ArticleActivity
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CryptoNewsFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Timber.d("Message received " + remoteMessage.data)

        Timber.d(remoteMessage.data.toString())
        // Data-only messages, and messages without a title or body, produce no notification.
        val title = remoteMessage.notification?.title ?: return
        val text = remoteMessage.notification?.body ?: return

        // A missing or unrecognised "type" value also drops the message.
        @Suppress("IMPLICIT_CAST_TO_ANY")
        val notificationType = when (remoteMessage.data["type"]) {
            "global" -> NotificationType.GLOBAL
            "article" -> NotificationType.ARTICLE
            "coin" -> NotificationType.COIN
            else -> null
        } ?: return

        val nextActivityClass = if (notificationType == NotificationType.ARTICLE) {
            ArticleActivity::class.java
        } else {
            NotificationsActivity::class.java
        }
        // Missing keys fall back to article id 0 and notification id -1. Both extras are sent
        // whichever activity is the target.
        val articleId = remoteMessage.data["articleId"]?.toInt() ?: 0
        val notificationId = remoteMessage.data["notificationCenterId"]?.toInt() ?: -1
        val intent = Intent(this, nextActivityClass)
        intent.putExtra("extra_article_id", articleId)
        intent.putExtra("extra_from", 1)
        intent.putExtra("notification_id", notificationId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new message rewrite the extras of the
        // same pending intent, and FLAG_ONE_SHOT lets that intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
                this, 0 /* request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Must equal the id of the channel created below for Android O and later.
        val channelId = "default_chanel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Primary channel",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // A fixed id makes each new notification replace the one still shown instead of stacking.
        notificationManager.notify(322812, notificationBuilder.build())
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)

        val preferences = App.getAppComponent().preferences()
        val api = App.getAppComponent().articlesApiProvider.get()

        // The token is saved before any network call, so the stored value is current even if the
        // request fails.
        preferences.setPushToken(token)

        if (preferences.isNotificationsEnabled()) {
            // With the rank filter on, the stored min and max ranks are sent; otherwise both
            // bounds are sent as -1.
            val isAllSelected = preferences.isRankFilterEnabled()
            // This call and the unregister call both run on the io scheduler with empty handlers,
            // so responses and errors are discarded.
            api.registerPushToken(
                preferences.getDeviceId(),
                token,
                preferences.getLanguageCode(),
                if (isAllSelected) preferences.minRank() else -1,
                if (isAllSelected) preferences.maxRank() else -1,
                Build.MODEL,
                "android",
                "4.0.5"
            ).subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        } else {
            api.unregisterPushToken(preferences.getDeviceId()).subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        }
    }

    /**
     * Each value matches one "type" string in the data map.
     */
    enum class NotificationType {
        ARTICLE,
        GLOBAL,
        COIN
    }
}
