package com.dorlevel.myjob.pojo;

import java.io.Serializable;

/**
 * An id and its name, as the pickers hand them on. Two are equal when their ids are: a chip
 * restored from stored names must match the row it came from.
 */
public class Jobinhe implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;

	@Override
	public boolean equals(Object o) {
		return o instanceof Jobinhe && ((Jobinhe) o).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return "Jobinhe [id=" + id + ", name=" + name + "]";
	}
}
