package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class UserRegistrationSuccess extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.registration_success);

        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(100);
                    doWork();
                    Intent i = new Intent(getBaseContext(),
                            LoginActivity.class);
                    startActivity(i);

                    finish();
                } catch (Exception e) {

                }

            }
        };
        welcomeThread.start();
    }

    private void doWork() {
        for (int progress = 0; progress < 100; progress += 15) {
            try {
                Thread.sleep(600);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
