/*
 * Dialog for typing a verification code of codeLength characters next to a refresh button whose
 * background shows the code image. A refresh click shows the progress bar and asks refreshListener
 * for a new image. setRefreshDrawable or resetRefreshButton later hide the progress bar again.
 * RandCodeTextWatcher watches the input and, once codeLength characters are typed, reports the
 * code and dismisses the dialog. Outside touches do not close the dialog; the close button
 * dismisses it and notifies closeListener.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

public class RandCodeDialog extends Dialog implements View.OnClickListener {

  private static int theme = R.style.ark_ProgressDialog;

  private Context context;

  private Button refreshButton;

  private Drawable refreshDrawable;

  private ProgressBar progressBar;

  EditText codeInput;

  /**
   * Input length that triggers submission; RandCodeTextWatcher compares the edit text's length
   * with this value.
   */
  int codeLength = 4;

  private TextView messageView;

  private ImageButton closeButton;

  private RandCodeDialog self;

  private OnRefreshListener refreshListener;

  OnCodeInputListener inputListener;

  private OnCloseListener closeListener;

  private TextWatcher watcher = new RandCodeTextWatcher(this);

  /**
   * Needs onCreate to have run, because refreshButton and progressBar are only assigned in
   * initViews; an earlier call throws NullPointerException.
   */
  public void setRefreshDrawable(Drawable drawable) {
    this.refreshDrawable = drawable;
    CommonUtils.setBackground(refreshButton, refreshDrawable);
    progressBar.setVisibility(View.GONE);
    refreshButton.setText("");
  }

  /**
   * Replaces the image with a plain #D8D8D8 background and a refresh prompt, and hides the
   * progress bar.
   */
  public void resetRefreshButton() {
    refreshButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
    refreshButton.setText("点击刷新");
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Like the other setters, this works only after onCreate has found messageView.
   */
  public void setMessage(String message) {
    messageView.setText(message);
  }

  /**
   * This constructor sets no listeners; a refresh click then does nothing.
   */
  public RandCodeDialog(Context context) {
    super(context, theme);
    this.context = context;
    self = this;
    self.setCanceledOnTouchOutside(false);
  }

  public RandCodeDialog(Context context, OnCodeInputListener inputListener,
      OnRefreshListener refreshListener, OnCloseListener closeListener, Drawable refreshDrawable) {
    super(context, theme);
    this.inputListener = inputListener;
    this.refreshListener = refreshListener;
    this.closeListener = closeListener;
    this.context = context;
    this.refreshDrawable = refreshDrawable;
    self = this;
    self.setCanceledOnTouchOutside(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rand_code_dialog);
    initViews();
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    refreshButton = (Button) findViewById(R.id.img_refresh_rangcode);
    progressBar = (ProgressBar) findViewById(R.id.pgb_refresh);
    codeInput = (EditText) findViewById(R.id.etxt_randcode);
    closeButton = (ImageButton) findViewById(R.id.dialog_close);
    messageView = (TextView) findViewById(R.id.dialog_content);
    // The watcher is attached before any typing, so every edit is checked against codeLength.
    codeInput.addTextChangedListener(watcher);
    refreshButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    // Applies the drawable given to the constructor; setRefreshDrawable can replace it later.
    CommonUtils.setBackground(refreshButton, refreshDrawable);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_close:
        // Dismisses first, so closeListener runs with the dialog already closing.
        dismiss();
        if (closeListener != null) {
          closeListener.onClose();
        }
        break;
      case R.id.img_refresh_rangcode:
        // Without a refreshListener, the click changes nothing on the button or the progress bar.
        if (refreshListener == null) {
          break;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Clears the prompt text so only the spinner shows until setRefreshDrawable or
        // resetRefreshButton hides it.
        refreshButton.setText("");
        refreshListener.onRefresh();
        break;
    }
  }

  /**
   * Package-private so RandCodeTextWatcher can hide the soft keyboard before it dismisses the
   * dialog.
   */
  final void hideKeyboard() {
    InputMethodManager inputMgr = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMgr.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is not passed on to Dialog.onKeyDown; all other keys are.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Called on a refresh click, after the progress bar is shown and the button text is cleared.
   */
  public interface OnRefreshListener {
    void onRefresh();
  }

  public interface OnCloseListener {
    void onClose();
  }

  /**
   * Receives the full text once it reaches codeLength characters, just before the dialog is
   * dismissed.
   */
  public interface OnCodeInputListener {
    void onCodeInput(String code);
  }
}
