/*
 * Lists every stored notification message as a column of tappable rows, rebuilt from the database
 * each time the screen resumes. onResume binds the views, reloads the messages through
 * NotifyDao.getAll, shows or hides the empty placeholder, then renderMessages clears the container
 * and builds one row per message. Each row carries a tag made of tagPrefix and its index in
 * messages. Each row gets its click listener and a long-click listener, and a rounded background
 * chosen by its position.
 */
package com.weltarex.bus.hn;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

public class NotifyListActivity extends BaseActivity {

    private LinearLayout backLayout;
    RelativeLayout emptyView;
    /**
     * Replaced as a whole on each loadMessages; row tags encode indexes into this list, so it must
     * not change between rendering and handling a tap.
     */
    ArrayList<com.weltarex.bus.hn.model.NotifyMessage> messages = new ArrayList<com.weltarex.bus.hn.model.NotifyMessage>();

    private final String tagPrefix = "itme_tag_";

    private View.OnClickListener backClickListener = new NotifyListBackListener(this);
    private View.OnClickListener itemClickListener = new NotifyItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("消息中心");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
    }

    @Override
    protected void onResume() {
        // Views are looked up on every resume rather than once in onCreate. This must come before
        // loadMessages, which sets the visibility of emptyView.
        findViews();
        loadMessages();
        refreshView();
        super.onResume();
    }

    void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.ly_back);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_data);
        backLayout.setOnClickListener(backClickListener);
    }

    void loadMessages() {
        messages = new com.weltarex.bus.hn.database.NotifyDao().getAll();
        if (messages.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);

    }

    void refreshView() {
        renderMessages();
    }

    final void renderMessages() {
        LinearLayout content = (LinearLayout) findViewById(R.id.content_main);
        content.removeAllViews();

        // content layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // One-pixel-high divider spanning the full width, placed below a row.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.gravity = Gravity.BOTTOM;
        lineParams.setMargins(0, 0, 0, 0);
        com.weltarex.bus.hn.model.NotifyMessage message;
        // Rows are added from the last index down to 0, so the entry at index size-1 appears at
        // the top. With three messages the indexes are added as 2, 1, 0.
        for (int i = messages.size() - 1; i >= 0; i--) {
            message = messages.get(i);
            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setLayoutParams(layoutParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setTag(tagPrefix + i);

            TextView title = new TextView(this);
            CommonUtils.setSingleLineText(title, message.getTitle(), this);

            TextView time = new TextView(this);
            // The smaller second line shows the message content.
            CommonUtils.setSmallSingleLineText(time, message.getContent(), this);

            itemLayout.addView(title);
            itemLayout.addView(time);

            TextView line = new TextView(this);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(getResources().getColor(R.color.oftent_line));

            itemLayout.setOnClickListener(itemClickListener);
            // A new long-click listener is made for each row, while the single click listener is
            // shared by all rows.
            itemLayout.setOnLongClickListener(new NotifyItemLongClickListener(this));
            content.addView(itemLayout);

            // A single message gets four rounded corners. Otherwise, with three messages, index 2
            // at the top gets top corners, index 1 gets none, and index 0 at the bottom gets
            // bottom corners. A divider follows every row except index 0, so none is drawn under
            // the bottom row.
            if (messages.size() == 1) {
                itemLayout.setBackgroundResource(R.drawable.four_corner_selector);
            } else {
                if (i == 0) {
                    itemLayout.setBackgroundResource(R.drawable.two_corner_buttom_selector);
                } else if (i == messages.size() - 1) {
                    itemLayout.setBackgroundResource(R.drawable.two_corner_top_selector);
                    content.addView(line);
                } else {
                    itemLayout.setBackgroundResource(R.drawable.no_corner_selector);
                    content.addView(line);
                }
            }

        }
    }


}
