/*
 * Plain holder pairing a name with an int imgId, with no persistence or Gson annotations.
 */
package com.dorlevel.myjob.pojo;

public class Option {
	public String name;
	public int imgId;
}
