/*
 * Builds the order payment-method picker and returns the user's choice to the caller. initData
 * reads the preselected type and bank code from the intent, then parses two config strings from
 * BusAppUtils: a "|"-separated list of pay entries, and a map from bank to icon URL.
 * buildPayTypeList inflates one row per entry into three index-aligned arrays, ticks the row
 * matching the preselected type, and shows an arrow instead of a checkbox where the entry has
 * sub-types. Row clicks go to the shared PayTypeItemClickListener. When a result comes back,
 * onActivityResult matches it against payTypeOptions, and finishWithResult packs the choice into a
 * Contact and closes the screen.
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
import android.widget.TextView;

import com.weltarex.bus.hn.bean.Contact;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageFileCache;
import com.weltarex.bus.hn.util.ImageLoader;
import com.weltarex.bus.hn.util.ImageMemoryCache;

import java.util.HashMap;

public class OrderSelectPayTypeActivity extends BaseActivity {

    private LinearLayout backLayout;
    private LinearLayout typeListLayout;
    /**
     * Code part (before "&") of each pay entry; the same index is used in payTitles and
     * payDescriptions.
     */
    String[] payCodes;
    /**
     * Starts as an empty array so buildPayTypeList builds no rows when the pay-type config string
     * is blank.
     */
    String[] payTitles = new String[0];
    String[] payTypeOptions;
    String selectedPayType;
    String selectedBankCode;

    String payTypeName;

    ImageMemoryCache memoryCache;
    ImageFileCache fileCache;

    /**
     * Maps each pay code to its sub-types (the comma list after "="), or to an empty array when
     * the entry has none.
     */
    HashMap<String, String[]> subTypesByCode = new HashMap<String, String[]>();
    /**
     * Maps a bank name to its icon URL; loadBankIcon looks it up by row title, so keys must equal
     * pay titles.
     */
    private HashMap<String, String> bankIcons = new HashMap<String, String>();
    private ImageLoader imageLoader;
    private String selectedPayTitle;
    private String[] payDescriptions;
    private String selectedBankName;
    /**
     * highlightName and highlightColor stay empty unless the config's number field is set, and an
     * empty name disables highlighting.
     */
    private String highlightName = "";
    private String highlightColor = "";

    /**
     * One listener instance is shared by every row and checkbox; the row index travels in each
     * view's tag.
     */
    View.OnClickListener itemClickListener = new PayTypeItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);

        // initData must run before buildPayTypeList, which reads its arrays, and findViews must
        // run first because the list builder needs typeListLayout.
        findViews();
        initData();
        bindListeners();

        buildPayTypeList();

        trackEvent("DGPC");
    }

    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.ly_back);
        typeListLayout = (LinearLayout) findViewById(R.id.ly_type_list);

        TextView titleTextView = (TextView) findViewById(R.id.hear_title);
        titleTextView.setText("订单支付");
    }

    private void initData() {

        Intent intent = getIntent();
        selectedPayType = intent.getStringExtra("selectedPayType");
        selectedBankCode = intent.getStringExtra("selectedBankCode");

        // The ContactInfo's type field carries the pay entries and its number field carries the
        // "name,color" highlight pair.
        ContactInfo contactInfo = BusAppUtils.getPayTypeBank();
        String typeBankInfo = contactInfo.getType();
        String highlightBankInfo = contactInfo.getNumber();
        if(CommonUtils.isNotBlank(highlightBankInfo)) {
            // For example "Card,#FF0000" gives name "Card" and color "#FF0000"; the value needs a
            // comma because highlightArr[1] is read.
            String[] highlightArr = highlightBankInfo.split(",");
            highlightName = highlightArr[0];
            highlightColor = highlightArr[1];
        }
        if(CommonUtils.isNotBlank(typeBankInfo)){

            // Trace of an entry "Card.3&Fast pay=x,y": code "Card.3", description "Fast pay",
            // title "Card", sub-types [x, y]. Each entry must contain "&". An entry with two or
            // more "=" still gets a row but no map entry.
            String[] lines = typeBankInfo.split("\\|");

            payCodes = new String[lines.length];
            payTitles = new String[lines.length];
            payDescriptions = new String[lines.length];

            int i = 0;
            for(String line : lines ){
                String[] strs = line.split("=");
                if(strs.length == 1){
                    subTypesByCode.put(strs[0].split("&")[0], new String[0]);
                } else if(strs.length == 2){
                    String[] subTypes = strs[1].split(",");
                    subTypesByCode.put(strs[0].split("&")[0], subTypes);
                }

                payCodes[i] = strs[0].split("&")[0];
                payDescriptions[i] = strs[0].split("&")[1];
                payTitles[i] = strs[0].split("\\.")[0];
                // The row whose code ends in "." plus the preselected type is pre-ticked; if
                // several match, the last one wins.
                if(strs[0].split("&")[0].endsWith("." + selectedPayType)) {
                    selectedPayTitle = payTitles[i];
                }
                i++;
            }
        }
        String iconInfo = BusAppUtils.getPayTypeBankIcon();
        if(CommonUtils.isNotBlank(iconInfo)) {
            // Format is "bank,url|bank,url"; each pair must contain a comma.
            String[] bankIconInfos = iconInfo.split("\\|");
            for(int j=0; j<bankIconInfos.length; j++) {
                String bank = bankIconInfos[j].split(",")[0];
                String bankIconUrl = bankIconInfos[j].split(",")[1];
                bankIcons.put(bank, bankIconUrl);
            }
        }

    }

    private void bindListeners() {
        backLayout.setOnClickListener(new PayTypeBackListener(this));
    }

    /**
     * 创建支付方式列表
     */
    private void buildPayTypeList() {
        // Clearing first lets the list be rebuilt without duplicating rows.
        typeListLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // payTitles is only filled when the pay-type string is non-blank; otherwise no row is built.
        for (int i = 0; i < payTitles.length; i++) {

            View mView = inflater.inflate(R.layout.type_item_new, null);
            CheckBox _chkBox = (CheckBox) mView.findViewById(R.id._chkBox);
            TextView type_name = (TextView) mView.findViewById(R.id.type_name);
            TextView type_introduce = (TextView) mView.findViewById(R.id.type_introduce);
            ImageView img_arr_gray_right = (ImageView) mView
                    .findViewById(R.id.img_arr_gray_right);
            ImageView imgBankIcon = (ImageView) mView.findViewById(R.id.img_bank_icon);

            type_introduce.setVisibility(View.VISIBLE);

            _chkBox.setFocusable(false);
            String payTitle = payTitles[i];
            String payDescription = payDescriptions[i];
            // Entries with sub-types get a drill-down arrow and no checkbox; entries without them
            // are picked directly with the checkbox.
            if(subTypesByCode.get(payCodes[i]) != null && subTypesByCode.get(payCodes[i]).length != 0) {
                //选择银行类型
                img_arr_gray_right.setVisibility(View.VISIBLE);
                _chkBox.setVisibility(View.GONE);
            } else {
                img_arr_gray_right.setVisibility(View.GONE);
                _chkBox.setVisibility(View.VISIBLE);
            }
            //设置复选框初始化状态
            if(selectedPayTitle != null && payTitle.equals(selectedPayTitle)) {
                _chkBox.setChecked(true);
            } else {
                _chkBox.setChecked(false);
            }
            type_name.setText(payTitle);

            // The highlight color is only applied to the row whose title equals highlightName, and
            // it must be a string Color.parseColor accepts, such as "#RRGGBB".
            if(CommonUtils.isNotBlank(highlightName) && highlightName.equals(payTitle)) {
                type_introduce.setTextColor(Color.parseColor(highlightColor));
            } else {
                type_introduce.setTextColor(getResources().getColor(R.color.txt_french_gray_color));
            }
            type_introduce.setText(payDescription);
            LinearLayout lineView = (LinearLayout) mView.findViewById(R.id.line);
            lineView.setVisibility(View.VISIBLE);

            // The divider is hidden only on the last row: with 3 titles, i=0 and 1 give 3 and 2
            // (shown), and i=2 gives 1 (hidden).
            if (payTitles.length - i > 1) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            loadBankIcon(payTitle, imgBankIcon);

            // The tag is the index into payCodes, payTitles and payDescriptions that the click
            // listener uses to identify the row.
            _chkBox.setTag(i);
            mView.setTag(i);
            _chkBox.setOnClickListener(itemClickListener);
            mView.setOnClickListener(itemClickListener);

            typeListLayout.addView(mView);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception, for example from a null result intent, is swallowed and the screen stays
        // open.
        try {
            if (resultCode == RESULT_OK) {
                String type = data.getStringExtra("type");
                for (String payOption : payTypeOptions) {
                    // Options have the form "name.code". For example, "X.01" with returned type
                    // "X" sets the bank name to X and the bank code to 01. Only the first match
                    // finishes the screen.
                    String[] opt = payOption.split("\\.");
                    if (opt.length == 2 && opt[0].equals(type)) {
                        selectedBankCode = opt[1];
                        selectedBankName = opt[0];
                        finishWithResult();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires selectedPayType to contain "." (the part after the first dot becomes the Contact
     * name) and payTypeName to be non-null. The Contact carries the name, the pay type name as
     * address, the bank code as phone and the bank name as remark. Only the first keyword that
     * matches payTypeName records its analytics event.
     */
    final void finishWithResult() {
            Intent data = new Intent();
            Contact contact = new Contact();
            contact.setName(selectedPayType.split("\\.")[1]);
            contact.setAddress(payTypeName);
            contact.setPhone(selectedBankCode);
            contact.setRemark(selectedBankName);
            data.putExtra("SelectPayModel", contact);
            if (payTypeName.contains("支付宝")) {
                trackEvent("DGPC_zhifubao");
            }else if (payTypeName.contains("信用卡")) {
                trackEvent("DGPC_credit");
            }else if (payTypeName.contains("储蓄卡")) {
                trackEvent("DGPC_saving_card");
            }else if (payTypeName.contains("财付通")) {
                trackEvent("DGPC_caifutong");
            }else if (payTypeName.contains("微信")) {
                trackEvent("DGPC_weixin");
            }else if (payTypeName.contains("QQ钱包")) {
                trackEvent("DGPC_qqwallet");
            }
            setResult(RESULT_OK, data);
            finish();
    }

    private void loadBankIcon(String bank, ImageView view) {
        String bankIconUrl = bankIcons.get(bank);
        if(bankIconUrl != null && !bankIconUrl.equals("")) {
            if(bankIconUrl.startsWith("local://")) {
                String rId = bankIconUrl.replace("local://", "").replace(".png", "");
                view.setBackgroundResource(CommonUtils.getDrawableResId(rId));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
                // New cache and loader objects are created on every call and overwrite the fields.
                memoryCache = new ImageMemoryCache(this);
                fileCache = new ImageFileCache();
                Bitmap bitmap = memoryCache.get(bankIconUrl);
                if (bitmap == null) {
                    bitmap = fileCache.getBitmap(bankIconUrl);
                    if (bitmap == null) {
                        imageLoader = new ImageLoader();
                        imageLoader.loadImage(bankIconUrl,
                                new PayTypeImageLoadListener(this, view,
                                        bankIconUrl));
                    } else {
                        view.setImageBitmap(bitmap);
                        memoryCache.put(bankIconUrl, bitmap);

                    }

                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }

    }


}
