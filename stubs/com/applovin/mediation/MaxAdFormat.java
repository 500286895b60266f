// Stand-in for the ad SDK's ad formats (an ad service, not rebuilt here): the one AdClass names.
package com.applovin.mediation;

public enum MaxAdFormat {
	MREC
}
