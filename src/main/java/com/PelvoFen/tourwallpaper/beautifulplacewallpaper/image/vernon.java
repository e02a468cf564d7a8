package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Pre-ad notice: shows the "mesa" text and, after "insects" milliseconds, returns RESULT_OK so
 * that AdManager.handleResult shows the ad. Closed earlier, it returns RESULT_CANCELED.
 */
public class vernon extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        notice.setText(getIntent().getStringExtra("mesa"));
        setContentView(notice);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("insects", 0));
    }
}
