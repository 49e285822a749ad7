package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quatetia.appinvest.Notificacoes.OpenApp.Notificacao;

import java.util.Calendar;

/**
 * Sets the daily alarm that fires {@link Notificacao} at the next occurrence of the given hour.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    /** The next occurrence of the hour, in milliseconds: today, or tomorrow if it has passed. */
    public static long nextOccurrence(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static void schedule(Context context, int hour) {

        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // One PendingIntent per hour, so that the 11:00 alarm does not replace the 19:00 one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour, new Intent(context, Notificacao.class), flag);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextOccurrence(hour), pendingIntent);
    }
}
