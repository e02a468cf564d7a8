package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Result screen: shows what was just done, stored under "unified" by touring, and leads on to
 * the more-apps screen.
 */
public class attack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attack);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(getSharedPreferences("dheeman", MODE_PRIVATE).getString("unified", ""));

        findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(attack.this, ridiculous.class));
            }
        });
    }
}
