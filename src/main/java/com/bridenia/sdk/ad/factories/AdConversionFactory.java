/*
 * Builds conversion-tracking objects through static methods that all forward to one shared factory
 * instance, so replacing that instance changes what every call returns. Event-id overloads use a
 * separate constructor path from conversion-type overloads, and only the five-argument form also
 * sets an order number.
 */
package com.bridenia.sdk.ad.factories;

import android.content.Context;

import com.bridenia.sdk.ad.open.AdConversion;

public class AdConversionFactory {
	
	/**
	 * Protected and non-final, so a subclass or same-package code can assign a factory whose
	 * innerCreate overrides change every static method's result.
	 */
	protected static AdConversionFactory instance = new AdConversionFactory();

	public static AdConversion createAdConversion(final Context context, final String adId, final AdConversion.ConversionType conversionType){
		// Passes null as the order price when the caller gives none.
		return instance.innerCreate(context, adId, conversionType, null);
	}
	
	public static AdConversion createAdConversion(final Context context, final String adId, final AdConversion.ConversionType conversionType,final String orderPrice){
		return instance.innerCreate(context, adId, conversionType, orderPrice);
	}

	protected AdConversion innerCreate(Context context, String adId, AdConversion.ConversionType conversionType,String orderPrice) {
		return new AdConversion(context, adId, conversionType, orderPrice);
	}
	
	public static AdConversion createAdConversion(final Context context, final String adId, final String eventId){
		return instance.innerCreate(context, adId, eventId, null);

	}
	public static AdConversion createAdConversion(final Context context, final String adId, final String eventId,final String orderPrice){
		return instance.innerCreate(context, adId, eventId, orderPrice);

	}
	
	/**
	 * The order number is set on the already built object, after construction, rather than through
	 * the constructor.
	 */
	public static AdConversion createAdConversion(final Context context, final String adId, final String eventId,final String orderPrice,String orderId){
		AdConversion adC = instance.innerCreate(context, adId, eventId, orderPrice);
		adC.setOrderNo(orderId);
		return adC;
	}

	protected AdConversion innerCreate(Context context, String adId, String eventId,String orderPrice) {
		return new AdConversion(context, adId, eventId, orderPrice);
	}
	
	/**
	 * Returns a fixed string that matches the log tag used by the bid requester.
	 */
	public static String getVersion() {
		return "PYSDK_V1.6";
	}
}
