/*
 * Builds a bottom action sheet as a full-width PopupWindow. One button row is inflated for each
 * entry of items, and each row is wired to the listener at the same index. A separate cancel
 * button dismisses the sheet. All setup happens in the constructor, so the popup is ready to show
 * once it is built.
 */
package com.weltarex.bus.hn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weltarex.bus.hn.R;

import java.util.ArrayList;

public class ActionSheetPopup extends PopupWindow {

  private LinearLayout itemList;

  private Button cancelButton;

  private View contentView;

  /**
   * items and listeners are matched by index, so listeners needs at least items.length entries or
   * listeners.get(i) throws IndexOutOfBoundsException. An empty items array gives a sheet with
   * only the cancel button.
   */
  public ActionSheetPopup(Activity activity, String[] items,
      ArrayList<View.OnClickListener> listeners) {
    super(activity);
    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.alert_dialog, null);
    itemList = (LinearLayout) contentView.findViewById(R.id.ly_list);
    // Clears any children the layout already declares, so the list holds only the rows built
    // below.
    itemList.removeAllViews();
    for (int i = 0; i < items.length; i++) {
      View itemView = inflater.inflate(R.layout.item_alert_dialog, null);
      Button button = (Button) itemView.findViewById(R.id.btn_item);
      View line = itemView.findViewById(R.id.gray_line);
      // The first row hides its gray line, so lines appear only between rows.
      if (i == 0) {
        line.setVisibility(View.GONE);
      }
      button.setText(items[i]);
      button.setOnClickListener(listeners.get(i));
      itemList.addView(itemView);
    }
    // The entry animation starts on the content view before that view is set as the popup's
    // content.
    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
    contentView.startAnimation(animation);
    cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
    setContentView(contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    // 0xA0000000 is ARGB black with alpha 0xA0 (160 of 255), which gives a translucent dark
    // background.
    setBackgroundDrawable(new ColorDrawable(0xA0000000));
  }
}
