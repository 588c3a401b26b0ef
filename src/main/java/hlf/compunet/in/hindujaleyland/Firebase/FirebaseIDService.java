/*
 * When Firebase issues a new instance ID token, stores it under "key" in the default
 * SharedPreferences for other code to read, then hands it to sendRegistrationToServer.
 */
package hlf.compunet.in.hindujaleyland.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
     SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;
   private static final String TAG="FirebaseIDService";
    Context context;
    @Override
    public void onTokenRefresh(){
        String refreshedToken= FirebaseInstanceId.getInstance().getToken();
        context=FirebaseIDService.this;

        sharedpreferences= PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedpreferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.putString("key",refreshedToken).apply();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
