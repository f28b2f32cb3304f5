/*
 * Screen that lists type names from the intent as rows with checkboxes. onCreate reads the extras,
 * builds a map from type to icon URL out of a pipe-separated config string, then inflates one row
 * per type. Each icon comes from a drawable resource or a remote URL; a remote icon is looked up
 * in the memory cache, then the file cache, and otherwise loaded. Types missing from the supported
 * list are greyed out and cannot be clicked, and the row matching the selected extra starts
 * checked.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageFileCache;
import com.weltarex.bus.hn.util.ImageLoader;
import com.weltarex.bus.hn.util.ImageMemoryCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择类型列表
 */
public class TypeChooseActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout backLayout;
    private LinearLayout typeListLayout;
    /**
     * Type names to list, never null after findViews. Each row's index in this array is stored as
     * that row's tag.
     */
    String[] types;
    private ArrayList<String> supportPassports;
    /**
     * Type whose row starts checked. When null, no row is checked.
     */
    String selected;

    private HashMap<String, String> iconUrls = new HashMap<String, String>();

    /**
     * Taken from the hasIcon extra. When false, every row hides its icon.
     */
    private boolean hasIcon = false;

    //图片缓存
    ImageMemoryCache imageCache;
    //图片缓存文件
    ImageFileCache fileImageCache;
    private ImageLoader imageLoader;

    /**
     * findViews reads the extras and views that the later steps use, and initViews builds the icon
     * map that renderTypeList needs, so the order must not change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);
        findViews();
        initViews();
        renderTypeList();
    }

    private void findViews() {
        backLayout = (LinearLayout) this.findViewById(R.id.ly_back);
        typeListLayout = (LinearLayout) this.findViewById(R.id.ly_type_list);

        Intent intent = getIntent();
        // Any of these extras may be absent. No types list shows no rows. A null supportPassport
        // list means every type is selectable (see renderTypeList).
        types = intent.getStringArrayExtra("types");
        if (types == null) {
            types = new String[0];
        }
        supportPassports = intent.getStringArrayListExtra("supportPassport");
        selected = intent.getStringExtra("selected");
        hasIcon = intent.getBooleanExtra("hasIcon", false);
        String title = intent.getStringExtra("title");
        TextView titleTextView = (TextView) this.findViewById(R.id.hear_title);
        titleTextView.setText(title);
    }

    private void initViews() {
        backLayout.setOnClickListener(this);

        String payBankIcons = BusAppUtils.getPayTypeBankIcon();
        if (CommonUtils.isNotBlank(payBankIcons)) {
            String[] payBankIconsArray = payBankIcons.split("\\|");
            for (int i = 0; i < payBankIconsArray.length; i++) {
                String bankType = payBankIconsArray[i].split(",")[0];
                String bankIconUrl = payBankIconsArray[i].split(",")[1];
                iconUrls.put(bankType, bankIconUrl);
            }
        }
    }

    final void renderTypeList() {
        // Removing the old rows first means a second call rebuilds the list instead of appending
        // to it.
        typeListLayout.removeAllViews();

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < types.length; i++) {
            View typeView = vi.inflate(R.layout.bank_type_item, null);

            CheckBox checkBox = (CheckBox) typeView.findViewById(R.id._chkBox);
            TextView text = (TextView) typeView.findViewById(R.id.type_name);
            ImageView iconView = (ImageView) typeView.findViewById(R.id.bank_icon);
            ImageView iconViewForDisable = (ImageView) typeView.findViewById(R.id.ico_unselectable);

            checkBox.setFocusable(false);
            String type = types[i];
            if (hasIcon) {
                iconView.setVisibility(View.VISIBLE);
                String iconUrl = iconUrls.get(type);
                // A missing or empty URL hides the icon even when hasIcon is true.
                if (iconUrl == null || iconUrl.equals("")) {
                    iconView.setVisibility(View.GONE);
                } else {
                    if (iconUrl.startsWith("local://")) { // 本地
                        int drawableId = CommonUtils.getDrawableResId(iconUrl.replace("local://", "").replace(".png", ""));
                        iconView.setBackgroundResource(drawableId);
                    } else {// 远程
                        iconView.setBackgroundColor(Color.TRANSPARENT);
                        //图片内存缓存
                        imageCache = new ImageMemoryCache(this);
                        //图片缓存文件
                        fileImageCache = new ImageFileCache();
                        // A memory-cache hit is shown directly. A file-cache hit is shown and also
                        // put into memory. A miss in both starts an asynchronous load that is
                        // given the row's icon view and URL.
                        Bitmap bitmap = imageCache.get(iconUrl);
                        if (null == bitmap) {
                            bitmap = fileImageCache.getBitmap(iconUrl);
                            if (null == bitmap) {
                                imageLoader = new ImageLoader();
                                imageLoader.loadImage(iconUrl, new TypeChooseImageCallback(this, iconView, iconUrl));
                            } else {
                                iconView.setImageBitmap(bitmap);
                                imageCache.put(iconUrl, bitmap);
                            }
                        } else {
                            iconView.setImageBitmap(bitmap);
                        }
                    }
                }
            } else {
                iconView.setVisibility(View.GONE);
            }
            // When a support list exists, types not in it get the disabled mark, a hidden checkbox
            // that cannot be clicked, and grey text. A null list skips this check.
            if (supportPassports != null && !supportPassports.contains(type)) {
                iconViewForDisable.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setClickable(false);
                typeView.setClickable(false);
                text.setTextColor(Color.parseColor("#999999"));
            } else {
                iconViewForDisable.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);

                text.setTextColor(Color.parseColor("#666666"));
                checkBox.setOnClickListener(new TypeChooseClickListener(this));
                typeView.setOnClickListener(new TypeChooseClickListener(this));
            }

            // The match is an exact string comparison.
            if (selected != null && type.equals(selected)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            text.setText(type);
            LinearLayout line = (LinearLayout) typeView.findViewById(R.id.line);
            // With one type or none, the divider is hidden. Otherwise every row except the last is
            // set visible, and the last keeps its layout default; for example, with 3 types, rows
            // 0 and 1 show the divider.
            if (types.length <= 1) {
                line.setVisibility(View.GONE);
            } else {
                if (types.length - i > 1) {
                    line.setVisibility(View.VISIBLE);
                }
            }
            // The row index is stored as the tag on both views, so a click can map back to
            // types[index].
            checkBox.setTag(i);
            typeView.setTag(i);
            typeListLayout.addView(typeView);
        }
    }

    /**
     * Back finishes with no result. A checkbox click reads its index tag and returns that type as
     * "selected" with RESULT_OK before finishing; if the tag is missing, index 0 is used.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            int tag = 0;
            switch (id) {
                case R.id.ly_back:
                    finish();
                    break;
                case R.id._chkBox:
                    Object tagObj = view.getTag();
                    if (tagObj != null) {
                        tag = Integer.valueOf(tagObj.toString());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selected", types[tag]);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };
}
