package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import hlf.compunet.in.hindujaleyland.Fragments.InsuranceFragment;

/**
 * Document upload for a contract: hosts InsuranceFragment, which reads the extras "conNum" and
 * "numYears" from this activity's intent.
 */
public class ClaimLayout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new InsuranceFragment())
                    .commit();
        }
    }
}
