package calbevia.myteluguradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

// Broadcast Receiver that relays the alarm and stops the PlayService
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //Notify local listeners that the alarm fired
        Intent messageIntent = new Intent("alarmKey");
        // Listeners registered for the "alarmKey" action get the "aKey" extra. CategoryActivity
        // registers AlarmReceiverHandler on that action.
        messageIntent.putExtra("aKey", "Alarm");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(messageIntent);
        //Stop the streaming service
        context.stopService(new Intent(context.getApplicationContext(), PlayService.class));
    }

}
