/*
 * Resolves an Html img source name to a drawable resource id through CommonUtils and returns that
 * drawable sized to its intrinsic dimensions.
 */
package com.weltarex.bus.hn.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html 中的 img 标签按资源名加载本地图片
 */
public class ResourceImageGetter implements Html.ImageGetter {
	private final Context context;

	public ResourceImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = CommonUtils.getDrawableResId(source);
		// Id 0 is never a valid resource, so unknown names return null.
		if (id == 0)
			return null;
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
