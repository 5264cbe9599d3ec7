/*
 * Shows a page with a title bar. The "title" extra fills the title text, the "web_url" extra is
 * loaded into the WebView, and the left image closes the screen.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;

/**
 * 显示 web_url 的网页
 */
public class TextView_Link_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_link);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // The left image acts as the back button and simply finishes the activity.
        findViewById(R.id.leftImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("web_url"));
    }
}
