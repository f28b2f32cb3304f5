/*
 * Progress dialog that shows a message over a translucent body and can carry a background task and
 * a string payload. The constructors store the task, the closable flag and the context, and they
 * turn off dismissal by outside touch. onCreate inflates the layout and decides whether the close
 * icon is shown. When the icon is wired, LoadingCloseListener cancels the task and dismisses the
 * dialog.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.BaseActivity.BaseActivityTask;

public class LoadingDialog extends Dialog {
  View.OnClickListener closeClickListener = new LoadingCloseListener(this);
  /**
   * Always refers to this dialog; LoadingCloseListener reaches the dialog through this field.
   */
  LoadingDialog dialog;
  private String message;

  private TextView messageView;
  private boolean closable;
  private ImageView closeView;
  /**
   * Task cancelled by the close handler; the theme-only constructor leaves it null.
   */
  BaseActivityTask task;
  private RelativeLayout bodyLayout;
  /**
   * Free-form string carried with the dialog; only the four-argument constructor and setData set
   * it.
   */
  private String data;
  Context context;

  public LoadingDialog(Context context, BaseActivityTask task, String data,
                       boolean closable) {
    super(context, R.style.ark_ProgressDialog);
    this.task = task;
    this.dialog = this;
    this.closable = closable;
    this.data = data;
    this.context = context;
    dialog.setCanceledOnTouchOutside(false);
  }

  public LoadingDialog(Context context, BaseActivityTask task, boolean closable) {
    super(context, R.style.ark_ProgressDialog);
    this.task = task;
    this.dialog = this;
    this.closable = closable;
    this.context = context;
    dialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Leaves task and context null, so the close handler skips both its cancel step and its dismiss
   * step.
   */
  public LoadingDialog(Context context, int theme) {
    super(context, theme);
    this.dialog = this;
    dialog.setCanceledOnTouchOutside(false);
  }

  public void setMessage(String message) {
    this.message = message;
    // Before onCreate, messageView is null and the text is only stored; onCreate does not copy it
    // into the view afterwards.
    if (messageView != null) {
      messageView.setText(this.message);
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ark_progressdialog);
    messageView = (TextView) findViewById(R.id.loading_msg);
    closeView = (ImageView) findViewById(R.id.img_close);
    bodyLayout = (RelativeLayout) findViewById(R.id.rl_body);
    // An alpha of 180 out of 255 makes the body background partly transparent.
    bodyLayout.getBackground().setAlpha(180);
    // closable is forced to false here, replacing the constructor's value, so the branch below
    // always hides the close icon and never attaches closeClickListener.
    closable = false;
    if (closable) {
      closeView.setOnClickListener(closeClickListener);
      closeView.setVisibility(View.VISIBLE);
    } else {
      closeView.setVisibility(View.GONE);
    }
  }

  public String getData() {
    return this.data;
  }

  public void setData(String data) {
    this.data = data;
  }
}
