package app.quotes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.R;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.util.TextBuilder;

// One class serving several callbacks; mode selects the behaviour used.
public final class ToolbarCallback implements 
  Toolbar.OnMenuItemClickListener, 
  q3.o_2.a_2,
  j6.f_2.a_2,
  q5.f_2 {
  
	/**
	 * Selects which interface behaviour applies. Mode values without their own case fall through
	 * to the default branches.
	 */
	public final int mode;
	
	public ToolbarCallback(int mode) {
		this.mode = mode;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final ViewPager pager = MainPagerHolder.pager;
		
		final boolean handled;
		// Only the search action is handled. It moves the shared pager to page 0, the search tab.
		// MainPagerHolder must have created the pager before any click.
		if (item.getItemId() != R.id.action_search) {
			handled = false;
		} else {
			MainPagerHolder.pager.setCurrentItem(0);
		    handled = true;
		}
		
		return handled;
  }

	@Override
	public List a(ComponentRegistrar componentRegistrar) {
		return componentRegistrar.getComponents();
	}
	
	@Override
	public String b(Context context) {
		// Mode 6 reports the target SDK. Every other mode reports the installer package, or ""
		// when none is recorded, as with sideloaded installs.
		switch (mode) {
		    case 6: {
		      final ApplicationInfo applicationInfo = context.getApplicationInfo();
		      return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
		    }
		    default: {
		      final String installerPackageName = context.getPackageManager()
		          .getInstallerPackageName(context.getPackageName());
		      return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
		    }
		}
	}
	
	@Override
	public Object apply(Object input) {
		switch (mode) {
		    case 2: {
		      final SQLiteDatabase database = (SQLiteDatabase) input;
		      // Lists each transport context that has at least one event, once each.
		      return (List) q3.o_2.R(database.rawQuery(
		              "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
		              new String[0]), new TextBuilder());
		    }
		    // Mode 3 gives 0 when the cursor has no rows. The default branch gives null instead.
		    case 3: {
		      final Cursor query = (Cursor) input;
		      Object l = 0L;
		      if (query.moveToNext()) {
		        l = query.getLong(0);
		        return l;
		      }
		      return l;
		    }
		    case 4: {
		      // Concatenates the first-column blobs of all rows in cursor order. For example,
		      // blobs of 3 and 5 bytes give one 8-byte array.
		      final Cursor cursor3 = (Cursor) input;
		      final List<byte[]> arrayList = new ArrayList<byte[]>();
		      int n = 0;
		      while (cursor3.moveToNext()) {
		        final byte[] blob = cursor3.getBlob(0);
		        arrayList.add(blob);
		        n += blob.length;
		      }
		      final byte[] array = new byte[n];
		      int index = 0;
		      for (int i = 0; i < arrayList.size(); ++i) {
		        final byte[] array2 = arrayList.get(i);
		        System.arraycopy(array2, 0, array, index, array2.length);
		        index += array2.length;
		      }
		      return array;
		    }
		    default: {
		      final Cursor query2 = (Cursor) input;
		      Object value = null;
		      if (query2.moveToNext()) {
		        value = query2.getLong(0);
		      }
		      return value;
		    }
		}
	}
}
