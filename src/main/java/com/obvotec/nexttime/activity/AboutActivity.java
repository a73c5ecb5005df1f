/*
 * Shows the about screen by inflating its layout through data binding and keeps the resulting
 * binding for later access to its views.
 */
package com.obvotec.nexttime.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.ConstraintTextBinding;

import com.obvotec.nexttime.R;

public class AboutActivity extends AppCompatActivity {
    public ConstraintTextBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
    }
}
