/*
 * Lists the kinds of persistent field values; each constant carries a display name returned by
 * toString, a numeric id that Store writes as a one-byte type marker, and a size in bytes.
 */
package eu.elnovel.gaia.db.descriptor;

/**
 * Type of a persistent value of an object field
 */
public enum ValueType {

	NULL("null", 1, 0), 
	BOOLEAN("boolean", 2, 1), 
	BYTE("byte", 3, 1), 
	SHORT("short", 4, 2), 
	INTEGER("int", 5, 4), 
	LONG("long", 6, 8), 
	FLOAT("float", 7, 4), 
	DOUBLE("double", 8, 8), 
	CHAR("char", 9, 2),

	/**
	 * A size of -1 marks kinds with no fixed length.
	 */
	STRING("String", 10, -1), 
	OBJECT("Object", 20, -1), 
	REF("Reference", 21, 8), 
	COLLECTION("Collection", 22, -1), 
	MAP("Map", 23, -1), 
	ARRAY("Array", 25, -1),

	;

	private String name;
	private int id;
	private int size;

	private ValueType(String name, int id, int size) {
	
		this.name = name;
		this.id = id;
		this.size = size;
	}

	public String getName() {
	
		return name;
	}

	public int getId() {
	
		return id;
	}

	public int getSize() {
	
		return size;
	}
	
	@Override
	public String toString() {
		return getName();
	}
}
