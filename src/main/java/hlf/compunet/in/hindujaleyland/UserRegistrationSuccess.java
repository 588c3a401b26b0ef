/*
 * Shows the registration success screen for a few seconds, then opens LoginActivity and finishes,
 * with the wait run on a background thread.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UserRegistrationSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Blocks for about 4.2 seconds: progress takes 0, 15 and so on up to 90, seven steps of 600
     * ms, so with the earlier 100 ms the screen stays about 4.3 seconds.
     */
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
