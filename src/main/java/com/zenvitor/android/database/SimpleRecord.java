/*
 * Mutable Record holding an id, name and version. equals and hashCode use only name and version,
 * so records with different ids but the same name and version are equal.
 */
package com.zenvitor.android.database;

public class SimpleRecord implements Record {
	private int id;
	private String name;
	private int version;

	public SimpleRecord() {
		// Defaults to an empty name, version 0 and id 0.
		this(new String(), 0);
	}

	public SimpleRecord(String name, int version) {
		this(0, name, version);
	}

	public SimpleRecord(int id, String name, int version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}

	@Override
	public int getVersion() {
		return version;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		// Exact class match, so a subclass instance never equals a SimpleRecord.
		if (obj == null || obj.getClass() != getClass())
			return false;
		
		SimpleRecord record = (SimpleRecord) obj;
		// Names are compared null-safely; two null names match.
		return version == record.version && ((name == record.name) || (name != null && name.equals(record.name)));
	}

	@Override
	public int hashCode() {
		// E.g. a null name with version 2 hashes to 2; the id is left out, as in equals.
		return 31 * (name == null ? 0 : name.hashCode()) + version;
	}

	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public String toString() {
		// Returns null when the name is null.
		return getName();
	}
}
