/*
 * Shows two buttons and reports the user's choice to whichever screen started this one for a
 * result. onCreate sets the layout before initUI looks up the buttons, and initUI must run before
 * initClickEvents, which attaches listeners to those buttons.
 */
package com.calvidor.casual.shirt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The exit screen: asks whether to leave. Yes returns RESULT_OK, no returns RESULT_CANCELED.
 */
public class AdsActivity extends ParentActivity {
    private Button btnYes, btnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity);
        initUI();
        initClickEvents();
    }

    @Override
    public void initUI() {
        btnYes = (Button) findViewById(R.id.btnYes);
        btnNo = (Button) findViewById(R.id.btnNo);
    }

    @Override
    public void initClickEvents() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish, so the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
