/*
 * Only sets activity_choice_group as its content view; it reads no extras and makes no requests.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.open;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braberio.onlinehospitaldoctor.R;

public class ChoiceGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_group);
    }
}
