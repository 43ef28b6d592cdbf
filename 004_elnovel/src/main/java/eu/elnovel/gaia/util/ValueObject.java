/*
 * A bag of named properties that stands in for another object: it records the source's class name
 * and id and reports every change through the inherited firePropertyChange. A source with no
 * persistent id gets a temporary id derived from its identity hash, tagged in the high bits so
 * that isTemporaryId can recognise it. Equality and hash codes follow the id when one is set, and
 * plain identity otherwise.
 */
package eu.elnovel.gaia.util;

import eu.elnovel.gaia.db.Persistent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ValueObject extends AbstractBean {

	
	/**
	 * Sets the top 16 bits, which makes the value negative, so temporary ids never coincide with
	 * ordinary non-negative ids.
	 */
	private static final long TEMP_ID = 0xFFFFL << 48;
	
	
	
	private Long id;
	private String className;
	private Map<String, Object> properties = new HashMap<String, Object>();
	
	
	
	public ValueObject() {
		
	}
	
	
	
	
	
	/**
	 * From another ValueObject only the class name and id are copied, not the properties. For any
	 * other source the runtime class name is used, with a trailing "Proxy" stripped so OrderProxy
	 * becomes Order. An id is set only for Persistent sources. A null source throws
	 * NullPointerException.
	 */
	public ValueObject(Object source) {
		
		if (source instanceof ValueObject) {
		
			setClassName(((ValueObject)source).className);
			setId(((ValueObject)source).id);
			
		} else {
	
			String className = source.getClass().getName();
			if (className.endsWith("Proxy")) {
		
				className = className.substring(
					0, className.length() - "Proxy".length());
			}
		
			setClassName(className);
		
		
			if (source instanceof Persistent) {
		
				Long id = ((Persistent)source).getId();
				if (id == null) {
		
					id = createTemporaryId(source);
				}
		
				setId(id);
			}
		}
	}





	/**
	 * The 31-bit mask stops a negative identity hash from spreading sign bits into the tag. For
	 * example, hash 0x12345678 gives 0xFFFF000012345678.
	 */
	public static Long createTemporaryId(Object object) {
	
		if (object == null) {
			return null;
		}
	
		long hash = System.identityHashCode(object);
		hash &= 0x7FFFFFFFL;
		return Long.valueOf(TEMP_ID | hash);
	}
	

	
	public static boolean isTemporaryId(Long id) {
	
		if (id == null) {
			return false;
		}
		
		long value = id;
		// Clears the low 48 bits and checks that exactly the tag remains, so any id whose top 16
		// bits are all set counts as temporary.
		if (( (value & ~0xFFFFFFFFFFFFl) == TEMP_ID)) {
			return true;
		}

		return false;
	}
	
	
	
	public Long getId() {
		return id;
	}
	

	public void setId(Long id) {
		
		Long old = this.id;
		this.id = id;
		firePropertyChange("id", old, id);
	}
	
	
	
	public String getClassName() {
		return className;
	}
	

	public void setClassName(String className) {
		
		String old = this.className;
		this.className = className;
		firePropertyChange("className", old, className);
	}
	
	
	/**
	 * Returns the live key set, so removing names through it also removes properties, and no
	 * change event is fired for that.
	 */
	public Collection<String> getNames() {
		
		if (properties == null) {
			return Collections.emptyList();
			
		} else {
			return properties.keySet();
		}
	}
	
	
	
	public boolean hasProperty(String name) {

		if (properties == null) {
			return false;
		} else {
			return properties.containsKey(name);
		}
	}
	
	
	
	public void setProperty(String name, Object value) {
		
		// old is null when the name is new, so the event then reports null as the previous value.
		Object old = properties.get(name);
		properties.put(name, value);
		firePropertyChange(name, old, value);
	}
	
	
	
	public Object getProperty(String name) {
		return properties.get(name);
	}
	
	
	
	//-----------------------
	// Standard methods
	//-----------------------

	
	@Override
	public int hashCode() {
		
		// Matches equals. An id given after the object was put into a hash-based collection
		// changes its hash there.
		Long myId = getId();
		if (myId != null) {
			return myId.hashCode();
		}
		
		return System.identityHashCode(this);
	}


	
	@Override
	public boolean equals(Object object) {
		
		if (this == object) {
			return true;
		}
		
		// Equal only when this object has an id and the other has the same id; without an id an
		// object equals only itself. Class names and properties are not compared.
		if (object instanceof ValueObject) {
		
			Long myId = getId();
			if (myId != null) {
				return Objects.equals(myId, ((ValueObject)object).getId());
			}
		}
		
		return false;
	}
	
	

}
