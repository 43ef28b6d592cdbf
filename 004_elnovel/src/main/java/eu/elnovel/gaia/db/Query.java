/*
 * Describes a search over stored objects of one persistent type. Subclasses decide which objects
 * match, and the same instance orders results by reading the property named in sortBy through a
 * cached getter. A store such as SerialDatabase filters with matches, sorts with this comparator
 * when sortBy is set, and then cuts the result to startIndex and maxCount. The defaults of 0 and
 * Integer.MAX_VALUE mean no paging.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Comparator;
import java.util.List;

public abstract class Query<T extends Persistent> implements Comparator<T>  {

	
	private Class<T> type;
	
	private int startIndex;
	private int maxCount;

	private String sortBy;
	private boolean sortAscending;
	
	/**
	 * Resolved on the first comparison and reset whenever sortBy changes.
	 */
	private Method getter;
	
	List<Long> matchedIds;
	
	/**
	 * Reads the type from the subclass's generic superclass, so it works only for a subclass that
	 * names a concrete type argument, such as an anonymous new Query<TestObject>() { ... }.
	 */
	public Query() {
		
		// what kind of persistent object was queried?
		type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).
				getActualTypeArguments()[0];
		
		// defaults
		startIndex = 0;
		maxCount = Integer.MAX_VALUE;
		sortAscending = true;
	}
	
	public Query(Class<T> type) {
		this.type = type;
		
		// defaults
		startIndex = 0;
		maxCount = Integer.MAX_VALUE;
		sortAscending = true;
	}
	
	public Class<T> getPersistentClass() {
		return type;
	}
	
	public void clearResults() {
		matchedIds = null;
	}
	
	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
		this.getter = null;
	}
	
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int index) {
		this.startIndex = index;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}
	
	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}
	
	public int getMaxCount() {
		return maxCount;
	}
	
	public void setMaxCount(int count) {
		this.maxCount = count;
	}
	
	protected abstract boolean matches(T object);

	/**
	 * Null values sort after non-null ones, and values that are not Comparable count as equal.
	 * Example: comparing a name with a null name gives -1 ascending and 1 after the sign flip for
	 * descending.
	 */
	public int compare(T object1, T object2) {
		String field = getSortBy();
		if (field == null) {
			return 0;
		}
		int result = 0;
		Object value1 = getValueForCompare(object1, field);
		Object value2 = getValueForCompare(object2, field);
		if (value1 == null) {
			if (value2 == null) {
				result = 0;
			}
			else {
				result = 1;
			}
		}
		else {
			if (value2 == null) {
				result = -1;
			}
			else {
				if ((value1 instanceof Comparable) &&
					(value2 instanceof Comparable)) {
					Comparable comparable1 = (Comparable) value1;
					Comparable comparable2 = (Comparable) value2;
					result = comparable1.compareTo(comparable2);
				}
			}
		}
		if (result != 0) {
			if (!isSortAscending()) {
				result = -result;
			}
		}
		return result;
	}
	
	protected Object getValueForCompare(T object, String field) {
		if (getter == null) {
			getter = Reflection.getGetter(field, object);
		}
		if (getter == null) {
			throw new RuntimeException("Cannot sort by '" + field + 
					"' - does not exist getter in " + object.getClass().getName());
		}
		return Reflection.invoke(getter, object);
	}
}
