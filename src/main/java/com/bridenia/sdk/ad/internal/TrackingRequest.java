/*
 * Serializable record of a tracking URL and its request time, with the %%TIMESTAMP%% placeholder
 * filled in from that time. The resolved URL stays empty when the URL is empty or the date is
 * null, which makes the request queue reject it.
 */
package com.bridenia.sdk.ad.internal;

import com.bridenia.sdk.ad.support.StringUtils2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackingRequest implements Serializable {
	private static final long serialVersionUID = -5691023006054852117L;
	
	public String url;
	public String resolvedUrl = "";
	public Date date; 
	
	public TrackingRequest(final String url, final Date requestDate) {
		this.url = url;
		this.date = requestDate;
		
		if (StringUtils2.isNotEmpty(url) && requestDate != null) {			
			// format timestamp: yyyyMMddHHmmssSSS
			if (url.contains("%%TIMESTAMP%%")) {
				// replace substitutes every occurrence; the pattern yields 17 digits, from a
				// four-digit year to three-digit milliseconds, in the device's default time zone.
				this.resolvedUrl = url.replace("%%TIMESTAMP%%", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(requestDate));
			}
			else {
				this.resolvedUrl = url;
			}
		}
	}
}
