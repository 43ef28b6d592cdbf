/*
 * Enumerates the value kinds with a display name, a numeric id and a byte size, where -1 marks
 * kinds whose size varies.
 */
package eu.elnovel.gaia.db.object;

public enum Type {

	NULL("null", 1, 0),
	BOOLEAN("boolean", 2, 1),
	BYTE("byte", 3, 1),
	SHORT("short", 4, 2),
	INTEGER("int", 5, 4),
	LONG("long", 6, 8),
	FLOAT("float", 7, 4),
	DOUBLE("double", 8, 8),
	CHAR("char", 9, 2),
	STRING("String", 10, -1),
	ENUM("Enumeration", 12, -1),
	
	PERSISTENT("Persistent", 20, -1),
	REF("Reference", 21, 8),
	DATE("Date", 22, 8),
	
	COLLECTION("Collection", 30, -1),
	MAP("Map", 31, -1),
	ARRAY("Array", 32, -1),

	OBJECT("Object", 40, -1);

	private String name;
	private int id;
	private int size;
	
	private Type(String name, int id, int size) {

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
	
	public String toString() {
		
		return getName();
	}
	
	/**
	 * A linear scan over values(); an id no constant uses, such as 11, yields null.
	 */
	public static Type getInstance(int id) {
		
		Type[] instances = Type.values();
		for (int i = 0; i < instances.length; i++) {
			
			if (instances[i].getId() == id) {
				
				return instances[i];
			}
		}
		return null;
	}
}
