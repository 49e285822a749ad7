package app.alarm;

import a2.f_2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import q1.h_2;

import r1.j_2;

import z1.d_2;
import z1.g_2;
import z1.i_2;

/**
 * Schedules one exact alarm per work spec id, keyed by a system id.
 */
public final class AlarmScheduler {

    public static final String TAG = h_2.e("Alarms");

    /**
     * Schedules an alarm for the given work spec id, reusing its system id when one exists.
     *
     * @param context     The application context
     * @param workManager Holder of the work database
     * @param workSpecId  The work spec id to be scheduled
     * @param triggerAt   The time at which the alarm fires
     */
    public static void scheduleAlarm(
            Context context,
            j_2 workManager,
            String workSpecId,
            long triggerAt) {

        WorkDatabase workDatabase = workManager.c;
        i_2 dao = (i_2) workDatabase.k();
        // An existing mapping keeps its system id, so the old alarm is cancelled and the new one
        // reuses the same PendingIntent request code.
        g_2 systemIdInfo = dao.a(workSpecId);
        if (systemIdInfo != null) {
            cancelAlarm(context, systemIdInfo.b, workSpecId);
            setAlarm(context, workSpecId, systemIdInfo.b, triggerAt);
        } else {
            // Get next system id
            int alarmId;
            // Locking on one class object makes concurrent calls read and write the counter one at
            // a time, so two new work specs never get the same id.
            synchronized (f_2.class) {
                workDatabase.c();
                try {
                    Long nextAlarmManagerId = ((z1.f_2) workDatabase.j())
                            .a("next_alarm_manager_id");
                    if (nextAlarmManagerId != null) {
                        alarmId = nextAlarmManagerId.intValue();
                    } else {
                        alarmId = 0;
                    }

                    // Wraps to 0 instead of overflowing. A stored 5 gives alarm 5 and stores 6; a
                    // missing counter gives 0 and stores 1; Integer.MAX_VALUE stores 0.
                    int nextId = alarmId == Integer.MAX_VALUE ? 0 : alarmId + 1;
                    ((z1.f_2) workDatabase.j()).b(
                            new d_2(
                                    "next_alarm_manager_id",
                                    nextId));
                    workDatabase.h();
                } finally {
                    // The finally block runs f() even when reading or writing the counter throws.
                    workDatabase.f();
                }
            }

            // The work spec to system id mapping is written only after the counter is stored, and
            // outside the lock.
            dao.b(new g_2(workSpecId, alarmId));
            setAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    /**
     * Cancels an existing alarm for a given work spec id if one is present.
     *
     * @param context    The application context
     * @param systemId   Identifier for the alarm
     * @param workSpecId The work spec id
     */
    public static void cancelAlarm(
            Context context,
            int systemId,
            String workSpecId) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        systemId,
                        androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_NO_CREATE);

        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, and then nothing is
        // cancelled.
        if (pendingIntent != null && alarmManager != null) {
            h_2.c().a(TAG, String.format(
                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                    workSpecId,
                    systemId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(
            Context context,
            String workSpecId,
            int alarmId,
            long triggerAt) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and intent and
        // replaces its extras. FLAG_IMMUTABLE exists only from API 23 (M) onward.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // Type 0 is RTC_WAKEUP, so triggerAt is wall-clock milliseconds since the epoch and
            // the alarm wakes the device. With no alarm service, nothing is scheduled.
            alarmManager.setExact(
                    0,
                    triggerAt,
                    pendingIntent);
        }
    }
}
