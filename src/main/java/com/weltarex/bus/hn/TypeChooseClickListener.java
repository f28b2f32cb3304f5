/*
 * Picks a type from TypeChooseActivity's list and returns it. The tapped view's tag is its index
 * into types; the list is redrawn with the choice, and the screen finishes with RESULT_OK carrying
 * the type string under type and the index under index.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TypeChooseClickListener implements View.OnClickListener {
    final TypeChooseActivity activity;

    TypeChooseClickListener(TypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // A view with no tag is ignored, and the screen stays open.
        if (tag != null) {
            int position = Integer.parseInt(tag.toString());

            // An index outside types matches nothing, so the earlier selected value is returned
            // alongside that index.
            for (int i = 0; i < activity.types.length; i++) {
                if (i == position) {
                    activity.selected = activity.types[i];
                }
            }
            activity.renderTypeList();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", activity.selected);
            bundle.putInt("index", position);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
