/*
 * Shows a request screen with a name field and a start text; the start text gets a click listener
 * whose body is empty, so tapping it has no effect and the typed name is not read here.
 */
package com.velbero.allmovie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbero.allmovie.R;

public class RequestMovieActivity extends AppCompatActivity {

    EditText nameInput;

    TextView startText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_movie);
        nameInput = findViewById(R.id.txt_name);
        startText = findViewById(R.id.txt_start);
        startText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }
}
