/*
 * Handles a tap on a pay type row, using the row's tag as an index into the parallel payCodes and
 * payTitles arrays to set the chosen code and name. If the code has an entry in subTypesByCode,
 * the screen either finishes at once (no sub-options) or opens the bank choice dialog. Any
 * exception along the way is swallowed, leaving the screen as it was.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.widget.CheckBox;

import com.weltarex.bus.hn.helper.IntentHelper;

class PayTypeItemClickListener implements View.OnClickListener {
    final OrderSelectPayTypeActivity activity;

    PayTypeItemClickListener(OrderSelectPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Object tag = view.getTag();
            if (tag != null) {
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setChecked(false);
                }
                // A non-numeric tag throws NumberFormatException here, which the outer catch
                // absorbs.
                int position = Integer.parseInt(tag.toString());
                // An index outside the arrays matches no i, so selectedPayType and payTypeName
                // keep their earlier values.
                for (int i = 0; i < activity.payCodes.length; i++) {
                    if (i == position) {
                        activity.selectedPayType = activity.payCodes[i];
                        activity.payTypeName = activity.payTitles[i];
                    }
                }

                // A code absent from subTypesByCode stops here: the choice is stored, but no
                // dialog opens and the screen stays open.
                if (activity.subTypesByCode.keySet().contains(activity.selectedPayType)) {
                    activity.payTypeOptions = activity.subTypesByCode.get(activity.selectedPayType);

                    if (activity.payTypeOptions == null || activity.payTypeOptions.length <= 0) {
                        activity.selectedBankCode = "";
                        activity.finishWithResult();
                    } else {
                        int bankCnt = 0;
                        String[] banks = new String[activity.payTypeOptions.length];
                        String selectedBank = "";
                        for (String option : activity.payTypeOptions) {
                            // Each option must have the form name.code with exactly one dot. For
                            // example, options Bank A.01 and Bank B.02 with selectedBankCode 02
                            // give banks [Bank A, Bank B] and selectedBank Bank B. Options that do
                            // not split into exactly two parts are skipped, leaving null slots at
                            // the end of banks.
                            if (option.split("\\.").length == 2) {
                                banks[bankCnt] = option.split("\\.")[0];
                                if (option.endsWith("." + activity.selectedBankCode)) {
                                    selectedBank = banks[bankCnt];
                                }
                                bankCnt++;
                            }
                        }
                        IntentHelper.showBankSelectDialog(activity, banks, selectedBank, activity.payTypeName, true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
