/*
 * Checks several Android-facing helpers under Robolectric: cache keys that depend on night mode,
 * the storage chosen by PlatformStorageFactory, transactions through SQLiteDatabaseWrapper, and
 * two factories for platform objects. The storage test changes the process-wide AppContext flag
 * and Build.VERSION.SDK_INT, and sets them back to false and 35 in finally blocks so later tests
 * see those values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannelGroup;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.metrics.PlaybackErrorEvent;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilityTest {

    @Test
    public void nightModeKeysFollowTheAppAndTheNightMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two keys built from the same context must agree in the three ways a cache can compare
        // them: equals, hashCode and the bytes fed to a digest.
        CacheKey first = NightModeKey.create(context);
        CacheKey second = NightModeKey.create(context);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertArrayEquals(digest(first), digest(second));

        // Copying the current configuration and changing only uiMode makes night mode the sole
        // difference; UI_MODE_TYPE_NORMAL keeps the type bits set alongside the night bit.
        Configuration night = new Configuration(context.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        CacheKey nightKey = NightModeKey.create(context.createConfigurationContext(night));
        assertNotEquals(first, nightKey);
        assertFalse(MessageDigest.isEqual(digest(first), digest(nightKey)));
    }

    /**
     * Hashes whatever the key writes through updateDigest, so two keys are compared by the exact
     * bytes they contribute.
     */
    private static byte[] digest(CacheKey key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDigest(digest);
        return digest.digest();
    }

    @Test
    public void storageFollowsAvailabilityAndApiLevel() {
        // Mounted storage at the default API level yields ApiStorage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new PlatformStorageFactory().get() instanceof ApiStorage);
        // The disabled flag outranks mounted storage and yields NullStorage.
        AppContext.getInstance().storageDisabled = true;
        try {
            assertTrue(new PlatformStorageFactory().get() instanceof NullStorage);
        } finally {
            AppContext.getInstance().storageDisabled = false;
        }
        // ReflectionHelpers writes the static final field, so the factory sees API 28 and picks
        // LegacyStorage.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(new PlatformStorageFactory().get() instanceof LegacyStorage);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Removed storage yields NullStorage with the flag cleared and the API level back at 35.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(new PlatformStorageFactory().get() instanceof NullStorage);
    }

    @Test
    public void databaseWrapperRunsOnSqlite() {
        // Passing null to SQLiteDatabase.create gives an in-memory database that is discarded on
        // close.
        Database db = new SQLiteDatabaseWrapper(SQLiteDatabase.create(null));
        db.execSQL("CREATE TABLE t (name TEXT)");
        Statement insert = db.compileStatement("INSERT INTO t (name) VALUES (?)");
        db.beginTransaction();
        insert.bindString(1, "kept");
        insert.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        // This second transaction ends without setTransactionSuccessful, so its insert is rolled
        // back.
        db.beginTransaction();
        assertTrue(db.inTransaction());
        insert.bindString(1, "rolled back");
        insert.execute();
        db.endTransaction();
        // A count of 1 holding "kept" shows the first insert committed and the second did not.
        try (Cursor cursor = db.rawQuery("SELECT name FROM t", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("kept", cursor.getString(0));
        }
        db.close();
    }

    @Test
    public void androidObjectFactories() {
        NotificationChannelGroup group = NotificationChannelGroups.createChannelGroup("im", "Messages");
        assertEquals("im", group.getId());
        assertEquals("Messages", group.getName());
        // The error code passed to the builder must survive build() unchanged.
        PlaybackErrorEvent event = PlaybackErrorEventFactory.newBuilder()
                .setException(new IllegalStateException()).setErrorCode(3).build();
        assertEquals(3, event.getErrorCode());
    }
}
