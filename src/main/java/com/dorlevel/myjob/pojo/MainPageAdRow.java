/*
 * Gson model for an ad list: a size count plus pictures left as raw JSON for the caller to parse.
 * size is taken as given and is not checked against pictures.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * 广告列表
 */
public class MainPageAdRow {
	/*
	 "size": 3,
		"pictures": "json array data"
	 */
	@Expose
	public int size;
	@Expose
	public JsonElement pictures;
	@Override
	public String toString() {
		return "MainPageAdRow [size=" + size + ", pictures=" + pictures + "]";
	}
	
	
}
