/*
 * Progress-style dialog with a title, optional content text, an optional loading message and a
 * close button. onCreate inflates the layout, finds the views and wires the close button to
 * ReturnCloseClickListener, which dismisses the dialog and then calls the OnReturnListener if one
 * is set. The setters write to views found in onCreate, so they work only once the dialog has been
 * created, for example after show().
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

public class ReturnProgressDialog extends Dialog{
    private TextView contentText, loadingMsgText, titleText;
    private ImageButton closeButton;
    private LinearLayout loadingLayout;
    /**
     * Set only by the listener constructor; with the other constructors it stays null, and closing
     * just dismisses.
     */
    OnReturnListener listener;
    ReturnProgressDialog self;

    public interface OnReturnListener {
        public void onReturn();
    }

    /**
     * strMessage and flag are ignored.
     */
    public ReturnProgressDialog(Context context, String strMessage, boolean flag) {
        super(context, R.style.ark_ProgressDialog);
        this.self = this;
        setCanceledOnTouchOutside(false);
    }

    public ReturnProgressDialog(Context context) {
        super(context, R.style.ark_ProgressDialog);
        this.self = this;
        setCanceledOnTouchOutside(false);
    }

    public ReturnProgressDialog(Context context, OnReturnListener listener) {
        super(context, R.style.ark_ProgressDialog);
        this.self = this;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the other constructors, this one keeps the theme's touch-outside behaviour.
     */
    public ReturnProgressDialog(Context context, int theme) {
        super(context, theme);
        this.self = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_return);
        initViews();
        bindListeners();
    }

    private void bindListeners(){
        closeButton.setOnClickListener(new ReturnCloseClickListener(this));
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.dialog_content);
        loadingMsgText = (TextView) findViewById(R.id.dialog_loading_msg);
        titleText = (TextView) findViewById(R.id.dialog_title);
        closeButton = (ImageButton) findViewById(R.id.dialog_close);
        loadingLayout = (LinearLayout) findViewById(R.id.ly_loading);
    }

    /**
     * For a String argument this overload is chosen over Dialog.setTitle(CharSequence) and writes
     * to the layout's own title view instead of the window title.
     */
    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setContentText(String text){
        // Blank text still goes into the view but hides it; non-blank text makes it visible.
        if(CommonUtils.isBlank(text)){
            contentText.setText(text);
            contentText.setVisibility(View.GONE);
        }
        else {
            contentText.setText(text);
            contentText.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingMsg(String text){
        // The loading message shows or hides the whole loading container, not just the message
        // text.
        if(CommonUtils.isBlank(text)){
            loadingMsgText.setText(text);
            loadingLayout.setVisibility(View.GONE);
        }
        else {
            loadingMsgText.setText(text);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
