/*
 * Decides from an entry's creation time and lifetime whether its token is within an hour of
 * expiring, and also returns true when the entry has no installation id.
 */
package app.installation;

import android.text.TextUtils;

import persisted.InstallationEntry;
import storage.PreferenceStore;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenValidator {
    /**
     * Matches the whole string: an A followed by exactly 38 word characters or hyphens, 39
     * characters in all.
     */
    public static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static final long EXPIRATION_BUFFER_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static TokenValidator singleton;
    public final PreferenceStore prefs;

    public TokenValidator(PreferenceStore preferenceStore) {
        this.prefs = preferenceStore;
    }

    public final boolean isValid(InstallationEntry installationEntry) {
        if (TextUtils.isEmpty(installationEntry.installationId)) {
            return true;
        }
        long expiresIn = installationEntry.expiresIn;
        long expiresAt = installationEntry.creationTime + expiresIn;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Objects.requireNonNull(this.prefs);
        // Times are compared in seconds: creation 1000 plus lifetime 3600 gives 4600, and at now
        // 1500 the bound 5100 exceeds it, so the result is true.
        return expiresAt < timeUnit.toSeconds(System.currentTimeMillis()) + EXPIRATION_BUFFER_SECONDS;
    }
}
