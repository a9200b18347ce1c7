/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that is not rebuilt here: a request
 * that asks for nothing, since the AdView stand-in fetches no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/** Test devices matter only to the real ad service. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
