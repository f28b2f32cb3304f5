package com.weltarex.bus.hn;

/**
 * Named only by ContentDialogClickListener, which nothing creates, and opened by nothing; the
 * notice content is shown by PublicNoticeDetailActivity.
 */
public class ShowContentDialogActivity extends BaseActivity {
}
