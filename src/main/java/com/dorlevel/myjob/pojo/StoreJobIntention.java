/*
 * Holds job-intention choices. Position, place and type are lists of Jobinhe, and time, salary and
 * industry are single Jobinhe values. All are created non-null when the object is built.
 */
package com.dorlevel.myjob.pojo;

import java.util.ArrayList;

public class StoreJobIntention {

	public ArrayList<Jobinhe> position = new ArrayList<Jobinhe>();
	public ArrayList<Jobinhe> lsPlace = new ArrayList<Jobinhe>();
	public ArrayList<Jobinhe> type = new ArrayList<Jobinhe>();
	public Jobinhe  time = new Jobinhe();
	public Jobinhe  salary = new Jobinhe();
	public Jobinhe  industry = new Jobinhe();
	public String selfDescriptionHint = "";

	public StoreJobIntention() {

	}
}
