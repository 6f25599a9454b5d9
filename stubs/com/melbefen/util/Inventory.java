package com.melbefen.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory: the purchases that the store knows of, by product.
 */
public class Inventory {
	private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
