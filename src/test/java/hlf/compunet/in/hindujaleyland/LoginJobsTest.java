package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Test;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

public class LoginJobsTest extends JobTest {

    @Test
    public void existingCustomerLogsInWithTheOtpTheServerSent() {
        Activity dashboard = login(EXISTING_MOBILE);

        assertTrue(dashboard instanceof ExistingUserDashboard);
        assertEquals("1001", prefs().getString("cusId", ""));
        Cursor contracts = DatabaseHelper.getInstance(dashboard).getData("tblContractData");
        assertEquals(2, contracts.getCount());
        contracts.close();
    }
}
