/*
 * Serializable Gson model pairing a kindName with kindContent, which stays a raw JsonElement whose
 * shape the reader must check before use.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 公告类型
 *
 */
public class Kind  implements Serializable{
	private static final long serialVersionUID = -5506244121465691784L;

	@Expose
	public String kindName;
	@Expose
	public JsonElement kindContent;

	@Override
	public String toString() {
		return "Kind [kindName=" + kindName + ", kindContent=" + kindContent
				+ "]";
	}
	
	
}
