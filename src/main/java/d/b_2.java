package d;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import r6.d_2;
import r6.e;
import r6.l_2;

/**
 * Requests multiple permissions from the user.
 */
public final class b_2 extends a_2 {

    @Override
    public final Intent a(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        return intent;
    }

    @Override
    public final Object c(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled request or missing data falls through to l_2.c.
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList grantedList = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // 0 is PackageManager.PERMISSION_GRANTED; any other code counts as denied.
                    grantedList.add(Boolean.valueOf(grantResult == 0));
                }

                ArrayList permissionList = d_2.B(permissions);
                Iterator permissionIterator = permissionList.iterator();
                Iterator grantedIterator = grantedList.iterator();
                ArrayList pairs = new ArrayList<>(Math.min(e.o(permissionList), e.o(grantedList)));

                // Pairing stops at the shorter list, so a length mismatch drops the trailing
                // entries.
                while (permissionIterator.hasNext() && grantedIterator.hasNext()) {
                    Object permission = permissionIterator.next();
                    Object granted = grantedIterator.next();
                    pairs.add(new q6.d_2(permission, granted));
                }

                return e.p(pairs);
            }
        }
        return l_2.c;
    }


    @Override
    public final a_2.a_3 b(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        // An empty request returns l_2.c at once without launching anything.
        if (input.length != 0) {
            boolean allGranted = true;
            for (String permission : input) {
                // One missing permission is enough to need the system dialog, so null is returned
                // to launch it.
                if (c0.a_2.a(context, permission) != 0) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                int mapCapacity = a8.e.j(input.length);
                // Capacity is never below 16; duplicate names collapse to one key, in first-seen
                // order.
                int capacity = mapCapacity < 16 ? 16 : mapCapacity;
                Map map = new LinkedHashMap<>(capacity);
                for (int index = 0; index < input.length; index++) {
                    map.put(input[index], Boolean.TRUE);
                }
                return new a_2.a_3<>(map);
            }
            return null;
        }
        return new a_2.a_3<>(l_2.c);
    }

}
