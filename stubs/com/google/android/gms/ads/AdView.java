/*
 * Stand-in for Google Mobile Ads' AdView, an ad service that is not rebuilt here: a plain
 * banner-sized view that shows a solid placeholder and fetches no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF9E9E9E);
	}

	/** Fetches nothing: the placeholder stays. */
	public void loadAd(AdRequest adRequest) {
	}
}
