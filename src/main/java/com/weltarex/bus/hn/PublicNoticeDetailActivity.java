/*
 * Shows one public notice taken from the intent extra "noticeDetail", which has the form
 * "title|html". The title goes in the header and the body is rendered as HTML.
 */
package com.weltarex.bus.hn;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PublicNoticeDetailActivity extends BaseActivity {

    private TextView titleText;

    private TextView contentText;

    private LinearLayout backLayout;

    private String noticeContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_notice_detail);

        // readIntent must run before showNotice, and findViews before showNotice, which fills its
        // text views.
        readIntent();
        findViews();
        showNotice();

    }

    void readIntent(){
        noticeContent = getIntent().getStringExtra("noticeDetail");
    }

    void findViews(){
        titleText = (TextView)findViewById(R.id.hear_title);
        contentText = (TextView)findViewById(R.id.txt_content);
        backLayout = (LinearLayout)findViewById(R.id.ly_back);
        backLayout.setOnClickListener(this);
    }

    void showNotice(){
        // The extra must contain "|". For example "News|<b>Hi</b>" gives title "News" and a bold
        // "Hi" body; text after a second "|" is dropped.
        String title = noticeContent.split("\\|")[0];
        String content = noticeContent.split("\\|")[1];
        titleText.setText(title);
        contentText.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View view) {
        // Only defers to the base handler, which receives the back-row click registered in
        // findViews.
        super.onClick(view);
    }
}
