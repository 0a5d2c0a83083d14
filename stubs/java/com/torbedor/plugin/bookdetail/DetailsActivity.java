/*
 * Plain stand-in for the book details plug-in, which is not rebuilt: it only shows which
 * collection it was asked to open.
 */
package com.torbedor.plugin.bookdetail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("compilation " + getIntent().getStringExtra("compilation_id"));
        setContentView(text);
    }
}
