package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Class, which adds more UI capabilities to Query class. It allows clients to define
 * fixed (static) criteria, that would stay untouched in "Clear fields" action. It also
 * can compute whether query is empty.
 * 
 * @see Query
 */
public abstract class UiQuery<T extends Persistent> extends Query<T> {

	private boolean changed = true;
	private boolean empty;
	private List<String> fixedCriteria;

	/**
	 * Adds new name to fixed static criteria list. Fixed criteria are not reset when
	 * user will execute 'Clear fields' action.
	 */
	public void addFixedCriterion(String name) {
		if (fixedCriteria == null) {
			fixedCriteria = new ArrayList<>();
		}
		fixedCriteria.add(name);
	}

	/**
	 * Returns list of all fixed criteria names defined in this query form.
	 * 
	 * @return list of strings(field names) in not null
	 */
	public List<String> getFixedCriteria() {
		if (fixedCriteria == null)
			return Collections.emptyList();
		return fixedCriteria;
	}

	/**
	 * Returns true if given name is defined fixed static field.
	 */
	public boolean isFixedCriterion(String name) {
		if (fixedCriteria != null) {
			if (fixedCriteria.contains(name))
				return true;
		}
		return false;
	}

	/**
	 * Method may be executed, to sign, some of reference fields has changed.
	 */
	protected void changed() {
		changed = true;
	}

	/**
	 * Returns whether query is empty.
	 */
	protected boolean isEmpty() {
		if (changed) {
			empty = checkEmpty();
			changed = false;
		}
		return empty;
	}

	/**
	 * By default, returns false if any non-static, non-final, non-transient field of this
	 * query is non empty, else true (IsEmpty(null)-> true, IsEmpty(0) -> true,
	 * IsEmpty("") -> true)
	 */
	protected boolean checkEmpty() {

		// Walks all declared fields of every class up the hierarchy
		for (Class<?> clazz = getClass(); !UiQuery.class.equals(clazz); clazz = clazz.getSuperclass()) {

			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
				for (Field field : fields) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
						continue;
					}

					Object value = Reflection.getFieldValue(field, this);
					if (!Objects.isEmpty(value)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Resets all non-transient, non-final, non-static and not fixed criteria
	 * fields of query. It uses reflection, so subclasses do not need to implement this.
	 */
	public void clear() {

		// Every iteration up the hierarchy
		for (Class<?> clazz = getClass(); !UiQuery.class.equals(clazz); clazz = clazz.getSuperclass()) {

			// Clear all declared properties
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
				for (Field field : fields) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
						continue;
					}

					if (fixedCriteria != null) {
						String name = field.getName();
						if (fixedCriteria.contains(name)) {
							continue;
						}
					}

					Object value = null;
					Class<?> type = field.getType();

					// Obtain default primitive types
					if (boolean.class.equals(type)) {
						value = Boolean.FALSE;
					} else if (byte.class.equals(type)) {
						value = new Byte((byte) 0);
					} else if (short.class.equals(type)) {
						value = new Short((short) 0);
					} else if (int.class.equals(type)) {
						value = new Integer(0);
					} else if (long.class.equals(type)) {
						value = new Long(0);
					} else if (float.class.equals(type)) {
						value = new Float(0);
					} else if (double.class.equals(type)) {
						value = new Double(0);
					} else if (char.class.equals(type)) {
						value = new Character('\0');
					}

					Reflection.setFieldValue(field, this, value);
				}
			}
		}
		changed();
	}

	// ===========================================================
	// Criterion extending methods
	// ===========================================================

	/**
	 * Returns true if value is equal to query(never null) or query is empty
	 */
	protected boolean valueIsEqual(Persistent query, Persistent value) {
		if (!Objects.isEmpty(query))
			return query.equals(value);
		return true;
	}

	/**
	 * Returns true if value is equal to query(never null) or query is empty
	 */
	protected boolean valueIsEqual(Enum<?> query, Enum<?> value) {
		if (!Objects.isEmpty(query))
			return query.equals(value);
		return true;
	}

	/**
	 * Returns true if query is equal to value or query contains wildcards(*) or query is
	 * empty
	 */
	protected boolean valueIsEqual(String query, String value) {
		if (!Objects.isEmpty(query)) {
			if (query.indexOf('*') < 0) {
				if (!Objects.equals(query, value)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true if value is greater or equal to query(never null) or query is empty.
	 * A null value never matches a non-empty query.
	 */
	protected boolean valueIsGreaterOrEqual(Date query, Date value) {
		if (!Objects.isEmpty(query)) {
			if (value == null)
				return false;
			if (value.before(query))
				return false;
		}
		return true;
	}

	/**
	 * Returns true if value is less than query(never null) or query is empty. A null
	 * value never matches a non-empty query.
	 */
	protected boolean valueIsLess(Date query, Date value) {
		if (!Objects.isEmpty(query)) {
			if (value == null)
				return false;
			if (!value.before(query))
				return false;
		}
		return true;
	}
}
