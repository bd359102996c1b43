package example.qahost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.config.Constants;

/**
 * The host's part of the QA SDK (com.norvavo.android), as an app that embeds it writes it: on start it begins an
 * SDK session with its application key and a Configuration. The key and the mode come with the launching intent
 * (extras "api_key", "mode", and "utest" for a test-cycle build); the server is the one the system property qa.server.url names (the stub server's
 * QaApi in tests), else the SDK's own default.
 */
public class QaHostActivity extends Activity {
    public static final String EXTRA_API_KEY = "api_key";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_UTEST = "utest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("QA host");
        setContentView(text);

        // Without a mode extra the session runs in QA mode. Otherwise the name must match an
        // Applause.Mode constant exactly, or valueOf throws IllegalArgumentException.
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        Configuration configuration = new Configuration.Builder(this)
                .withAPIKey(getIntent().getStringExtra(EXTRA_API_KEY))
                .withUTestEnabled(getIntent().getBooleanExtra(EXTRA_UTEST, false))
                .withMode(mode == null ? Applause.Mode.QA : Applause.Mode.valueOf(mode))
                .withServerURL(System.getProperty("qa.server.url", Constants.SDK_URL))
                .build();
        // This runs on every onCreate, so an activity that is created again starts another
        // session.
        Applause.startNewSession(this, configuration);
    }
}
