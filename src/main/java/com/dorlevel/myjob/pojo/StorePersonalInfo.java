/*
 * Holds personal details the user has entered. Text fields start as "", and choice fields start as
 * a new Jobinhe, so reading any field needs no null check. It implements Serializable, which also
 * requires the Jobinhe values to be serializable.
 */
package com.dorlevel.myjob.pojo;

import java.io.Serializable;

/**
 * @category 标记部分用户输入的数据
 */
public class StorePersonalInfo implements Serializable{
	private static final long serialVersionUID = -8144266667443460466L;

	public String name = "";
	public String sex = "";
	public String birthdaty = "";
	public String phoneNumber = "";
	public Jobinhe workExprience = new Jobinhe();
	public Jobinhe Address = new Jobinhe();
	public Jobinhe registAddress = new Jobinhe();
	
	public String Email = "";
	public Jobinhe maxCollage = new Jobinhe();
	
	public String height = "";
	public String QQ = "";
	public String StartWorkDate="";
	

	public StorePersonalInfo() 
	{

	}
}
