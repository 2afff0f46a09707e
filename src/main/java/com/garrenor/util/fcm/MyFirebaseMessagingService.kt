/*
 * Receives Firebase Cloud Messaging callbacks and turns incoming messages into system
 * notifications. A refreshed registration token is stored on AppController.mInstance. A message is
 * shown only when the stored isPushOn flag is true. onMessageReceived decides whether to post and
 * hands the message to sendNotification. sendNotification builds a notification that opens
 * DashboardActivity, creates the "channel_id" channel on API 26+ and posts the result under a
 * fixed id.
 */
package com.garrenor.util.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garrenor.R
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.util.others.AppController

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Stored on the app-wide controller so other code can read the newest token; FCM calls
        // this on first registration and again whenever it rotates the token.
        AppController.mInstance.deviceToken = token
        Log.d(ContentValues.TAG, "Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(ContentValues.TAG, "From: " + remoteMessage.from)
        Log.i(ContentValues.TAG, "notification" + remoteMessage.data)
        // The user's push preference gates everything: when isPushOn is false, the message is only
        // logged and no notification is posted.
        val isOn = AppController.mInstance.getBoolean("isPushOn")
        if (isOn) {
            if (remoteMessage.data.isNotEmpty()) {
                Log.d(ContentValues.TAG, "Message data payload: " + remoteMessage.data)
                sendNotification(remoteMessage)
            }
            // Check if message contains a notification payload.
            if (remoteMessage.notification != null) {
                Log.d(
                    ContentValues.TAG,
                    "Message Notification Body: " + remoteMessage.notification!!.body
                )
                sendNotification(remoteMessage)
            }
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A new action on every call makes this Intent differ under Intent.filterEquals, so
        // getActivity with request code 0 builds a fresh PendingIntent instead of returning an
        // earlier one-shot one that was already used.
        intent.action = System.currentTimeMillis().toString()
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The collapsed text is the notification payload's title and the expanded text is the data
        // map's "message" entry. For a data-only message the title is null, and a missing entry
        // leaves the expanded text null. The channel id given here is replaced by setChannelId
        // before build.
        val notificationBuilder = NotificationCompat.Builder(this, "")
            .setSmallIcon(notificationIcon)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentTitle(getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setContentText(remoteMessage.notification?.title)
            .setDefaults(Notification.DEFAULT_ALL)
            .setStyle(NotificationCompat.BigTextStyle().bigText(remoteMessage.data[NOTIFY_MESSAGE]))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setWhen(System.currentTimeMillis())
            .setCategory("msg")
        // From API 26 a notification is shown only through a channel, so the "channel_id" channel
        // is created on every call. For an id that already exists, the system keeps its first
        // importance, lights and vibration and updates only the name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val importance = NotificationManager.IMPORTANCE_HIGH //Set the importance level
            val notificationChannel =
                NotificationChannel("channel_id", getString(R.string.app_name), importance)
            notificationChannel.description = remoteMessage.notification?.title
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = ContextCompat.getColor(this, R.color.colorPrimary)
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.canShowBadge()
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            notificationBuilder.setVibrate(longArrayOf(100, 250))
                .setLights(
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    500,
                    5000
                )
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setSmallIcon(R.mipmap.ic_launcher)
        }

        // Whichever branch ran, the small icon ends up as R.mipmap.ic_launcher and the colour as
        // colorPrimary, because these later setters overwrite the earlier ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder.color = ContextCompat.getColor(this, R.color.colorPrimary)
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        }
        notificationBuilder.setChannelId("channel_id")
        // Every post uses id 0, so a new notification replaces the one still showing instead of
        // stacking. A message that passes both payload checks in onMessageReceived therefore
        // leaves one notification.
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {
        const val NOTIFY_MESSAGE = "message"

        /**
         * Returns R.mipmap.ic_launcher on every API level.
         */
        private val notificationIcon: Int
            private get() {
                val resID: Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                }
                resID = R.mipmap.ic_launcher
                return resID
            }
    }
}
