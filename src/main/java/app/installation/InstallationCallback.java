/*
 * Bundles several unrelated callbacks in one class, with the int type chosen at construction
 * picking what create and apply do. create builds either the registrar's component or a
 * ProviderSet over a lazily made shared DefaultProvider. apply either turns a Throwable into a
 * DatabaseTimeoutException, answers a question about a Cursor, or encodes a ProtoMessage to bytes,
 * and getDeviceType classifies the device from its system features.
 */
package app.installation;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import components.ComponentFactory;
import components.DeleteCarteiraListener;
import encoding.ObjectEncoder;
import errors.DatabaseTimeoutException;
import logging.LogSink;
import messages.ProtoMessage;
import platform.DefaultProvider;
import platform.ProviderSet;
import platform.ProviderType;
import platform.SystemInfo;
import sessions.Session;
import sessions.SessionEvents;
import store.DatabaseOps;
import support.EncoderRegistry;
import support.TaskStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public final class InstallationCallback implements ComponentFactory, OnCompleteListener, DatabaseOps.Mapper, SystemInfo.Provider, SessionEvents.Listener, Continuation {
    /**
     * Set once by the constructor and switched on in create and apply.
     */
    public final int type;

    public InstallationCallback(int type) {
        this.type = type;
    }

    @Override // components.ComponentFactory
    public Object create(DeleteCarteiraListener deleteCarteiraListener) {
        // Type 0 hands the listener to FirebaseInstallationsRegistrar.a; every other type builds a
        // ProviderSet from all ProviderType entries the listener returns.
        switch (this.type) {
            case 0:
                return FirebaseInstallationsRegistrar.a(deleteCarteiraListener);
            default:
                Set providerTypes = deleteCarteiraListener.getAll(ProviderType.class);
                DefaultProvider defaultProvider = DefaultProvider.INSTANCE;
                // Lazily creates the shared DefaultProvider; the second read inside the class lock
                // stops two threads from each creating and storing their own instance.
                if (defaultProvider == null) {
                    synchronized (DefaultProvider.class) {
                        defaultProvider = DefaultProvider.INSTANCE;
                        if (defaultProvider == null) {
                            defaultProvider = new DefaultProvider();
                            DefaultProvider.INSTANCE = defaultProvider;
                        }
                    }
                }
                return new ProviderSet(providerTypes, defaultProvider);
        }
    }

    @Override // platform.SystemInfo.Provider
    public String getDeviceType(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Features are checked in a fixed order and the first match wins: tv, then watch, then
        // automotive only from API 23, then embedded only from API 26; a device matching none, or
        // an automotive one below API 23, gets an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (sdkInt < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? (sdkInt < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto";
    }

    @Override // sessions.SessionEvents.Listener
    public void onSessionChanged(Session session) {
    }

    @Override // store.DatabaseOps.Mapper
    public Object apply(Object obj) {
        // Types 2 and 3 treat the input as the cause of a timeout and always throw; 4 and 5 read a
        // Cursor; any other type encodes a ProtoMessage.
        switch (this.type) {
            case 2:
                Throwable th = (Throwable) obj;
                LogSink logSink = DatabaseOps.log;
                throw new DatabaseTimeoutException("Timed out while trying to open db.", th);
            case 3:
                Throwable th2 = (Throwable) obj;
                LogSink logSink2 = DatabaseOps.log;
                throw new DatabaseTimeoutException("Timed out while trying to acquire the lock.", th2);
            case 4:
                Cursor cursor = (Cursor) obj;
                LogSink logSink3 = DatabaseOps.log;
                // True when the query returned at least one row; the cursor position is not moved.
                return Boolean.valueOf(cursor.getCount() > 0);
            case 5:
                // Advances the cursor and reports whether a row was there.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                ProtoMessage protoMessage = (ProtoMessage) obj;
                // The getClass calls throw NullPointerException for a null message or encoder
                // before anything is written.
                protoMessage.getClass();
                ObjectEncoder objectEncoder = EncoderRegistry.ENCODER;
                objectEncoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // If the encoder throws IOException, the bytes written up to that point are still
                // returned.
                try {
                    objectEncoder.encode(protoMessage, byteArrayOutputStream);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        int timerState = SplashAtualizadaTimerData14do11de22.timerState;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        Object status = TaskStatus.pending;
        return 403;
    }
}
