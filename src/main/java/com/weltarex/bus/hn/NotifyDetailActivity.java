/*
 * Shows one notification message handed over in the launching intent, marks it read in the local
 * store, and on back decides where to go from an integer "flag" extra. onCreate calls readIntent,
 * findViews and showMessageContent in that order, because the text views are filled from the
 * message model that readIntent sets. The back key is taken over in onKeyDown and routed to
 * handleBackPress.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotifyDetailActivity extends BaseActivity {

    private com.weltarex.bus.hn.model.NotifyMessage messageModel;
    private TextView contentView;
    private TextView titleView;
    private LinearLayout backLayout;
    /**
     * Read from the "flag" extra, defaulting to -1 when the extra is absent. handleBackPress opens
     * the home screen and finishes for -1 and 1, only finishes for 0, and does nothing for any
     * other value.
     */
    private int flag;

    View.OnClickListener backClickListener = new NotifyDetailClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("消息详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        readIntent();
        findViews();
        showMessageContent();
    }


    /**
     * Must run before showMessageContent, which reads the fields set here.
     */
    void readIntent() {
        Intent intent = getIntent();
        messageModel = (com.weltarex.bus.hn.model.NotifyMessage) intent.getSerializableExtra("MessageModel");
        flag = intent.getIntExtra("flag", -1);
        // Only a positive id is passed to markRead; zero or negative leaves the stored message
        // unread. A missing "MessageModel" extra fails here with a null pointer.
        if (messageModel.getId() > 0) {
            new com.weltarex.bus.hn.database.NotifyDao().markRead(messageModel.getId());
        }
    }

    void findViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        backLayout = (LinearLayout) findViewById(R.id.ly_back);
        backLayout.setOnClickListener(backClickListener);
    }

    void showMessageContent() {
        contentView.setText(messageModel.getContent());
        titleView.setText(messageModel.getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeated events from a held key go to the
        // base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void handleBackPress() {
        switch (flag) {
            case -1:
                com.weltarex.bus.hn.helper.IntentHelper.openHome(this);
                finish();
                break;
            case 0:
                finish();
                break;
            case 1:
                com.weltarex.bus.hn.helper.IntentHelper.openHome(this);
                finish();
                break;
            // For any other flag value the back key is still consumed by onKeyDown, so the screen
            // stays open.
            default:
                break;
        }
    }

}
