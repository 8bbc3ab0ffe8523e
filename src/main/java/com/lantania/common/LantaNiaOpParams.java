/*
 * Ordered string key-value parameters: a HashMap holds the values, and a parallel list records the
 * order in which keys were first added, so entries can be read by position. Adding a key that is
 * already present replaces its value without moving the key.
 */
package com.lantania.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数类
 */

public class LantaNiaOpParams {

	private Map<String, String> parameters = new HashMap<String, String>();
	private List<String> keys = new ArrayList<String>();

	public void add(String key, String value) {
		// contains scans the list, so each add is linear in the number of keys.
		if (this.keys.contains(key)) {
			this.parameters.put(key, value);
		} else {
			this.keys.add(key);
			this.parameters.put(key, value);
		}
	}

	public void remove(String key) {
		this.keys.remove(key);
		this.parameters.remove(key);
	}

	public String getValue(String key) {
		return this.parameters.get(key);
	}

	/**
	 * Throws IndexOutOfBoundsException for a bad position, whereas getKey returns an empty string
	 * instead.
	 */
	public String getValue(int location) {
		String key = this.keys.get(location);
		return this.parameters.get(key);
	}

	public String getKey(int location) {
		if (location < 0 || location >= keys.size())
			return "";
		return this.keys.get(location);
	}

	public int size() {
		return this.keys.size();
	}

	public void clear() {
		this.keys.clear();
		this.parameters.clear();
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * Replacing only the map or only the list can put them out of step; size and the positional
	 * reads follow the list.
	 */
	public void setParameters(Map<String, String> mParameters) {
		this.parameters = mParameters;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> mKeys) {
		this.keys = mKeys;
	}

}
