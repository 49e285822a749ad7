package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quatetia.appinvest.Notificacoes.OpenApp.Notificacao;

import java.util.Calendar;

/**
 * Agenda o alarme diário que dispara {@link Notificacao} na próxima ocorrência da hora dada.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    /** A próxima ocorrência da hora dada, em milissegundos: hoje, ou amanhã se já passou. */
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
        // Um PendingIntent por hora, para que o alarme das 11h não substitua o das 19h.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour, new Intent(context, Notificacao.class), flag);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextOccurrence(hour), pendingIntent);
    }
}
