/*
 * Turns each incoming Firebase message into a system notification titled "HLF" that opens
 * LoginActivity when tapped.
 */
package hlf.compunet.in.hindujaleyland.Firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hlf.compunet.in.hindujaleyland.LoginActivity;
import hlf.compunet.in.hindujaleyland.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG="FCM Service";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        // A data-only message has no notification part; it is still shown, without a text.
        String body=remoteMessage.getNotification()==null ? null : remoteMessage.getNotification().getBody();
        Intent intent=new Intent(this, LoginActivity.class);
        // CLEAR_TOP reuses a LoginActivity already in the task and closes the activities above it,
        // rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A time-based request code keeps each PendingIntent distinct; the int cast truncates the
        // milliseconds value.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,(int)System.currentTimeMillis(),intent,0);

        NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification=new Notification.Builder(getApplicationContext())
                .setContentTitle("HLF")
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo)
                .build();

        // Makes the notification disappear once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 0 makes each new message replace the notification shown before it.
        notificationManager.notify(0,notification);



    }
}
