/*
 * Shows the start layout and, when btnStart is clicked, starts MainActivity on top of it; this
 * screen never calls finish, so Back from the player returns here.
 */
package com.brivotec.god.ramdev.ramdevpirchalisa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The way into the player: one button that opens MainActivity.
 */
public class StartScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, or btnStart is not found and the next line throws.
        setContentView(R.layout.activity_start_screen);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartScreen.this, MainActivity.class));
            }
        });
    }
}
