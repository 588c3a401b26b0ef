/*
 * Checks that DatabaseHelper.insert and getData round-trip a tblHlfAddressBook row on a fresh
 * Robolectric database.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void masterRowsRoundTripThroughTheSchema() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase writable = db.getWritableDatabase();
        HashMap<String, String> row = new HashMap<>();
        row.put("add_Id", "7");
        row.put("add_Address", "12 Anna Salai, Chennai");
        row.put("add_GpsX", "null");
        // A key with no matching column must not make the insert fail, since the assertion below
        // needs a positive row id.
        row.put("no_such_column", "x");
        assertTrue(db.insert(writable, "tblHlfAddressBook", row) > 0);

        Cursor cursor = db.getData("tblHlfAddressBook");
        // Exactly one row shows the table started empty for this test and the insert was not
        // duplicated.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("12 Anna Salai, Chennai", cursor.getString(cursor.getColumnIndex("add_Address")));
        // The text null written for add_GpsX reads back as an empty string.
        assertEquals("", cursor.getString(cursor.getColumnIndex("add_GpsX")));
        cursor.close();
    }
}
