/*
 * No-connection screen: a bare TextView with the message, with no banner and no injection because
 * it extends Activity rather than BaseAppActivity.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ru.pelrorex.dneprmogilev.R;

public class OfflineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.no_connection);
        setContentView(message);
    }
}
