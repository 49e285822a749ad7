/*
 * An activity-result contract for requesting several runtime permissions at once. a packs the
 * requested names into a request-permissions intent. b answers without launching anything when
 * nothing needs to be asked. c turns the returned names and grant codes into a map from permission
 * to Boolean, kept in request order.
 */
package d;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests multiple permissions from the user.
 */
public final class b_2 extends a_2 {

    @Override
    public final Intent a(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public final Object c(int resultCode, Intent intent) {
        // A cancelled request or missing data gives an empty map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList grantedList = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Any other code counts as denied.
                    grantedList.add(Boolean.valueOf(grantResult == PackageManager.PERMISSION_GRANTED));
                }

                // Names and results are paired by position. When the two arrays differ in length,
                // the extra entries of the longer one are dropped. A repeated name keeps its first
                // position but takes its last result.
                ArrayList permissionList = new ArrayList(Arrays.asList(permissions));
                Iterator permissionIterator = permissionList.iterator();
                Iterator grantedIterator = grantedList.iterator();
                Map pairs = new LinkedHashMap<>(Math.min(permissionList.size(), grantedList.size()));

                while (permissionIterator.hasNext() && grantedIterator.hasNext()) {
                    Object permission = permissionIterator.next();
                    Object granted = grantedIterator.next();
                    pairs.put(permission, granted);
                }

                return pairs;
            }
        }
        return Collections.emptyMap();
    }


    @Override
    public final a_2.a_3 b(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        // An empty request returns an empty map at once without launching anything.
        if (input.length != 0) {
            boolean allGranted = true;
            for (String permission : input) {
                // The scan stops at the first permission that is not granted.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // The capacity is sized so the map need not grow at load factor 0.75. For example,
                // 5 names give 5 / 0.75 + 1 = 7, which is raised to the floor of 16, while 30
                // names give 41.
                int mapCapacity = input.length < 3 ? input.length + 1 : (int) (input.length / 0.75f + 1.0f);
                int capacity = mapCapacity < 16 ? 16 : mapCapacity;
                Map map = new LinkedHashMap<>(capacity);
                for (int index = 0; index < input.length; index++) {
                    map.put(input[index], Boolean.TRUE);
                }
                return new a_2.a_3<>(map);
            }
            return null;
        }
        return new a_2.a_3<>(Collections.emptyMap());
    }

}
