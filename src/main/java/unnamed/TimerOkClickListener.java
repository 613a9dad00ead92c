/*
 * Turns the sleep-timer popup's checked radio button into a timer setting on the TabbedActivity
 * when OK is clicked. The checked id is matched against radioButton1..6 to get an option, which
 * picks its minutes from DURATIONS. The activity's alarm, timer service and sleep text all get the
 * same millisecond count, and the popup is dismissed in both branches.
 */
package unnamed;

import android.view.View;

import calbevia.myteluguradio.R;
import calbevia.myteluguradio.TabbedActivity;

/**
 * OK of the sleep-timer popup. radioButton1..6 store timerOption 1..6, each one of the popup's
 * durations; radioButton7 turns the timer off.
 */
public class TimerOkClickListener implements View.OnClickListener {

    /** Minutes for timerOption 1..6, as the popup's labels read. */
    public static final int[] DURATIONS = {15, 30, 45, 60, 90, 120};

    public final TabbedActivity activity;

    public TimerOkClickListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int checkedId = activity.timerGroup.getCheckedRadioButtonId();
        int[] ids = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3,
                R.id.radioButton4, R.id.radioButton5, R.id.radioButton6};
        // Any id outside radioButton1..6, such as radioButton7 or no selection (-1), leaves option
        // at 0 and so takes the off branch.
        int option = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == checkedId) {
                option = i + 1;
            }
        }
        activity.timerRadioId = checkedId;
        if (option == 0) {
            // Off: the alarm and the service's countdown are both cleared.
            activity.cancelSleepTimer();
            activity.startTimerService(0);
        } else {
            activity.timerOption = option;
            // E.g. radioButton5 gives option 5, DURATIONS[4] = 90, and 90 * 60 * 1000L = 5400000
            // ms.
            long millis = DURATIONS[option - 1] * 60 * 1000L;
            activity.setSleepAlarm(millis);
            activity.startTimerService(millis);
            activity.sleepTimeMillis = millis;
            TimerReceiver.showCountdown(activity.sleepText, millis);
        }
        activity.popupDialog.dismiss();
    }
}
