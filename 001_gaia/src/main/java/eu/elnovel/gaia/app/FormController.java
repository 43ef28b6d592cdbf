/*
 * Turns a domain object into form data for a described form, and writes edited form data back into
 * domain objects. Display runs process, then displayForm, then createResponse. These load the
 * cached FormDescriptor, convert the object into a tree of ValueObjects along the item bindings,
 * and add one converted list per listModel item. Each ValueObject with an id is recorded in the
 * Context under one shared key while it is built. acceptFormObject later uses those ids to pair
 * incoming collection items with their original data objects, then copies properties back through
 * the Miner.
 */
package eu.elnovel.gaia.app;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.util.Miner;
import eu.elnovel.gaia.util.ValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class FormController extends Controller {
	
	/**
	 * Context key for the id-to-data-object map. It is prefixed with the class name so it stays
	 * apart from other context values.
	 */
	private final static String OBJECT_BY_ID = FormController.class.getName() + ".objectById"; 
	
	protected FormDescriptor getForm(String formId) {
		// One static cache serves every controller. The lock covers both lookup and load, so
		// concurrent callers asking for the same id get a single instance. A failed load caches
		// nothing, so the next call retries.
		synchronized(formById) {
			FormDescriptor fd = formById.get(formId);
			if (fd == null) {
				try {
					fd = new FormDescriptor(formId);
					formById.put(formId, fd);
				} catch (Exception e) {
					throw new RuntimeException("Cannot load form description from " + formId, e);
				}
			}
			return fd;
		}
	}
	
	private static Map<String, FormDescriptor> formById = new HashMap<String, FormDescriptor>();
	private Miner miner;
	/**
	 * Shared fallback used by getMiner when no Miner was set.
	 */
	private static final Miner defaultMiner = new Miner();

	protected ApplicationResponse process(final ApplicationRequest request, final Context context) {
		return displayForm(context);
	}
	
	protected abstract String getInstruction(final Context context);
	
	protected abstract String getFormId(final Context context);
	
	protected abstract Object getObject(final Context context);
	
	protected ApplicationResponse displayForm(final Context context) {
		String instruction = getInstruction(context);
		String formId = getFormId(context);
		Object object = getObject(context);
		return createResponse(instruction, formId, object, context);
	}
	
	protected ApplicationResponse createResponse(final String instruction, final String formId, final Object object, final Context context) {
		ApplicationResponse response = new ApplicationResponse();
		response.setInstruction(instruction);
		response.setFormId(formId);
		FormDescriptor form = getForm(formId);
		// Only a non-null object is converted. List models are built for every listModel item
		// either way, and each is stored as a response parameter under its item id.
		if (object != null) {
			Object data = buildFormObject(object, formId, context);
			response.setData(data);				
		}
		for (FormItem item: form.getListModelItems()) {
			String modelId = item.getId();
			List<?> listModel = getObjectsForListModel(modelId, context);
			Object listModelData = buildFormListModel(listModel, modelId, formId, context);
			response.addParameter(modelId, listModelData);
		}
		return response;
	}
	
	/**
	 * By default throws exception. Must be overridden for forms with list models.
	 */
	protected List<?> getObjectsForListModel(final String listModelId, final Context context){
		throw new RuntimeException("Unsupported list model creation for id = " + listModelId);
	}

	public Miner getMiner() {
		// The default is resolved lazily, so setting null brings the shared default back on the
		// next call.
		if (miner == null)
			miner = defaultMiner;
		return miner;
	}

	public void setMiner(Miner miner) {
		this.miner = miner;
	}

	@SuppressWarnings("unchecked")
	protected void registerDataObject(final Object dataObject, final Long id, final Context context) {
		// Objects without an id are skipped, so they cannot be paired back during accept. A later
		// object with the same id replaces the earlier one.
		if (id != null) {
			Map<Long, Object> map = (Map<Long, Object>) context.getValue(FormController.OBJECT_BY_ID);
			if (map == null) {
				map = new HashMap<Long, Object>();
				context.setValue(FormController.OBJECT_BY_ID, map);
			}				
			map.put(id, dataObject);
		}
	}

	@SuppressWarnings("unchecked")
	protected Object getRegisteredDataObject(final Long id, final Context context) {
		Map<Long, Object> map = (Map<Long, Object>) context.getValue(FormController.OBJECT_BY_ID);
		if (map != null) {
			return map.get(id);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected Long getRegisteredDataObjectId(final Object object, final Context context) {
		Map<Long, Object> map = (Map<Long, Object>) context.getValue(FormController.OBJECT_BY_ID);
		// Linear scan comparing by identity (==), not equals. It returns the first id found, or
		// null.
		if (map != null) {
			for (Long id: map.keySet()) {
				Object o = map.get(id);
				if (o == object) {
					return id;
				}
			}
		}
		return null;
	}

	protected void clearRegisteredDataObjects(final Context context) {
		context.removeValue(FormController.OBJECT_BY_ID);		
	}
	
	@SuppressWarnings("unchecked")
	protected Object buildFormObject(final Object dataObject, final String formId, final Context context) {
		// Clears ids from any earlier build in this context. In createResponse the list models are
		// built after this and do not clear, so their objects stay registered as well.
		context.removeValue(FormController.OBJECT_BY_ID);
		Object target = null;
		if (dataObject != null) {
			FormDescriptor form = getForm(formId);
			FormItem item = form.getRootItem();
			target = createFormObject(dataObject, context);

			// The identity map lets a data object reached by several paths share one ValueObject
			// and avoids converting it twice.
			Map<Object, ValueObject> map = new IdentityHashMap<Object, ValueObject>();
			if (target instanceof ValueObject) {
				map.put(dataObject, (ValueObject) target);
			}

			// Starts at the root item with trueBinding set, so items prefer binding over
			// itemBinding.
			buildFormObject(item, target, dataObject, true, map, context);
		}
		return target;
	}

	protected List<Object> buildFormListModel(final Collection<?> data, final String listModelId, final String formId, final Context context) {
		// Each element is converted on its own, but all share one identity map. Only itemBinding
		// is used for the element's items.
		List<Object> model = new ArrayList<Object>();
		FormDescriptor form = getForm(formId);
		FormItem item = form.getItem(listModelId);

		Map<Object, ValueObject> map = new IdentityHashMap<Object, ValueObject>();
		for (Object object: data) {
			Object vo;
			vo = createFormObject(object, context);
			if (vo instanceof ValueObject) {
				map.put(object, (ValueObject) vo);
			}
			buildFormObject(item, vo, object, false, map, context);
			model.add(vo);
		}
		return model;
	}
	
	@SuppressWarnings("unchecked")
	private void buildFormObject(final FormItem formItem, final Object formObject, 
			final Object dataObject, final boolean trueBinding, 
			final Map<Object, ValueObject> valueObjectByDataObject, final Context context) {
		String binding = null;
		// The main form prefers binding and falls back to itemBinding; list models use only
		// itemBinding. With no binding, both values stay unchanged and the children bind against
		// the same pair.
		if (trueBinding) {
			binding = formItem.getBinding();
			if (binding == null) 
				binding = formItem.getItemBinding();
		} else 
			binding = formItem.getItemBinding();
		Object formValue = formObject;
		Object dataValue = dataObject;

		if (binding != null) {
			// A dotted path walks one property per segment. For 'address.city', address is read
			// and its ValueObject is stored under 'address' on the owner. Then city is read from
			// address and stored under 'city' on that ValueObject.
			if (binding.indexOf('.') > 0) {
				StringTokenizer stk = new StringTokenizer(binding, ".");
				do {
					String s = stk.nextToken();
					dataValue = getPropertyValueFromDataObject(dataValue, s, context);
					formValue = createFormObject(dataValue, formValue, s, valueObjectByDataObject, context);
				} while (stk.hasMoreTokens());
			} else {
				dataValue = getPropertyValueFromDataObject(dataValue, binding, context);
				formValue = createFormObject(dataValue, formValue, binding, valueObjectByDataObject, context);
			}
		}

		// Here formValue is the list created for the collection. Each element gets a ValueObject,
		// reused from the map when already seen, which is appended. The children are then applied
		// to the element pair rather than to the collection.
		if (dataValue instanceof Collection<?>) {
			for (Object obj : (Collection<?>) dataValue) {
				Object formObj = valueObjectByDataObject.get(obj);
				if (formObj == null) {
					formObj = createFormObject(obj, context);
					if (formObj instanceof ValueObject) {
						valueObjectByDataObject.put(obj, (ValueObject) formObj);
					}
				}
				
				((Collection<Object>) formValue).add(formObj);
				for (FormItem child : formItem.getChildren()) {
					buildFormObject(child, formObj, obj, 
							trueBinding, valueObjectByDataObject, context);
				}
			}
		} else {
			for (FormItem child : formItem.getChildren()) {
				buildFormObject(child, formValue, dataValue, 
						trueBinding, valueObjectByDataObject, context);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Object createFormObject(final Object dataValue, final Object formValueOwner, 
			final String binding, final Map<Object, ValueObject> valueObjectByDataObject, final Context context) {
		Object formValue = null;
		// If the owner ValueObject already has this property, the existing value is reused.
		// Otherwise the mapped or a new value is set on it. A collection owner gets the value
		// appended, and any other owner is left untouched.
		if (formValueOwner instanceof ValueObject) {
			ValueObject valueObject = (ValueObject) formValueOwner;
			if (valueObject.hasProperty(binding)) {
				formValue = valueObject.getProperty(binding);
			} else {
				formValue = valueObjectByDataObject.get(dataValue);
				if (formValue == null) {
					formValue = createFormObject(dataValue, context);
				}
				valueObject.setProperty(binding, formValue);					
			}
		} else if (formValueOwner instanceof Collection<?>) {
			Collection<Object> collection = (Collection<Object>) formValueOwner;
			formValue = valueObjectByDataObject.get(dataValue);
			if (formValue == null) {
				formValue = createFormObject(dataValue, context);
			}
			collection.add(formValue);
		} else {
			formValue = valueObjectByDataObject.get(dataValue);
			if (formValue == null) {
				formValue = createFormObject(dataValue, context);
			}
		}
		if (formValue instanceof ValueObject) {
			ValueObject valueObject = (ValueObject) formValue;
			// Records the pair so later paths to the same data object reuse this ValueObject.
			valueObjectByDataObject.put(dataValue, valueObject);
		}
		return formValue;
	}

	protected Object getPropertyValueFromDataObject(final Object dataObject, final String propertyName, final Context context) {
		return getMiner().getValue(propertyName, dataObject);
	}
	
	private Object createFormObject(final Object data, final Context context) {
		// Null stays null. Leaf values and enums pass through as they are, and collections become
		// empty lists for the caller to fill. Anything else is wrapped in a new ValueObject and
		// registered under its id.
		if (data == null) {
			return null;
		}
		if (isPrimitive(data)) 
			return data;
		if (data.getClass().isEnum())
			return data;
		if (data instanceof Collection<?>) {
			return new ArrayList<Object>();
		}
		ValueObject valueObject = new ValueObject(data);
		Long id = valueObject.getId();
		registerDataObject(data, id, context);
		return valueObject;
	}

	private boolean isPrimitive (final Object object) {
		// Boxed primitives, String and Date count as leaf values copied as they are.
		if (object instanceof Boolean ||
				object instanceof Byte ||
				object instanceof Short ||
				object instanceof Integer ||
				object instanceof Long ||
				object instanceof Float ||
				object instanceof Double ||
				object instanceof Character ||
				object instanceof String ||
				object instanceof Date
		) {
			return true;
		}
		return false;
	}
	
	protected Object acceptFormObject(ApplicationRequest request, Context context) {
		// Applies the client's form tree to the object from getObject and returns that object. The
		// identity map tracks ValueObjects already applied.
		Object formObject = request.getData();
		Object dataObject = getObject(context);
		acceptFormObject(formObject, dataObject, context, new IdentityHashMap<ValueObject, Object>());
		return dataObject;
	}
	
	@SuppressWarnings("unchecked")
	private Object acceptFormObject(final Object formObject, final Object dataObject, 
			final Context context,
			final Map<ValueObject, Object> processed) {
		if (formObject == null) {
			return null;
		}
		if (isPrimitive(formObject)) 
			return formObject;
		if (formObject.getClass().isEnum())
			return formObject;
		// Each element must be a ValueObject with an id. It is paired through the id registry
		// filled at display time, so accepting needs the Context that built the form.
		if (formObject instanceof Collection) {
			Collection<?> formCollection = (Collection<?>) formObject;
			Collection<?> dataCollection = (Collection<?>) dataObject;
			for (Object formCollectionObject: formCollection) {
				if (!(formCollectionObject instanceof ValueObject))
					throw new RuntimeException("Cannot accept form object, in "
							+ "collection from client is instance of "
							+ formCollectionObject.getClass().getName());
				Long id = ((ValueObject) formCollectionObject).getId();
				if (id == null)
					throw new RuntimeException("Cannot accept form object, cannot pair to value object "
							+ "with NULL id");
				
				// TODO - make IGNORE dependent on configuration
				boolean IGNORE = true;
				if (!IGNORE) {
					// original pairing of form objects to persistent data objects
					boolean temporary = ValueObject.isTemporaryId(id);
					boolean found = false;
					for (Object dataCollectionObject: dataCollection) {
						if (!(dataCollectionObject instanceof Persistent))
							throw new RuntimeException("Cannot accept form object, cannot pair "
									+ "to non-persistent data object (value object id = " + id + ")");
						Persistent persistent = (Persistent) dataCollectionObject;
						if (temporary && persistent.getId() == null) {
							int persistentHash = System.identityHashCode(persistent);
							int valueObjectHash = (int) (id & 0x7FFFFFFF);
							if (persistentHash == valueObjectHash) {
								found = true;
								acceptFormObject(formCollectionObject, dataCollectionObject, context, processed);
								break;
							}						
						} else if (!temporary && id.equals(persistent.getId())) {
							found = true;
							acceptFormObject(formCollectionObject, dataCollectionObject, context, processed);
							break;
						}
					}
					if (!found)
						throw new RuntimeException("Cannot accept form object, cannot find object with id = " + id);
				}
				Object dataCollectionObject = getRegisteredDataObject(id, context);
				if (dataCollectionObject == null)
					throw new RuntimeException("Cannot accept form object, cannot find data object with id = " + id);
				acceptFormObject(formCollectionObject, dataCollectionObject, context, processed);
			}
		} else { // not collection
			if (formObject instanceof ValueObject) { // single object - not primitive, not enum and not collection, it must be ValueObject
				ValueObject valueObject = (ValueObject) formObject;
				if (dataObject == null) 
					throw new RuntimeException("Cannot accept form object, there is NULL data object for "
							+ "value object (id=" + valueObject.getId() + ", class=" + valueObject.getClassName());
				// An already-applied ValueObject returns its data object, which ends recursion on
				// shared or cyclic graphs.
				if (processed.containsKey(valueObject)) {
					return processed.get(valueObject);
				}
				processed.put(valueObject, dataObject);

				// For each form property, the data property is first set from the form value.
				// Non-leaf results are then recursed into so nested objects and collections are
				// filled too.
				for (String name: valueObject.getNames()) {
					Object formValue = valueObject.getProperty(name);
					Object dataValue = getPropertyValueFromDataObject(dataObject, name, context);
					dataValue = acceptFormPropertyValue(formValue, formObject, dataValue, dataObject, name, context);
					if (dataValue != null && !isPrimitive(dataValue) && !dataValue.getClass().isEnum()) {
						dataValue = acceptFormObject(formValue, dataValue, context, processed);
					}
				}				
			} else {
				throw new RuntimeException("Cannot accept form object of type " + formObject.getClass().getName());
			}
		}
		return dataObject;
	}

	protected void setPropertyValueToDataObject(final Object dataObject, final String propertyName,
			final Object propertyValue, final Context context) {
		getMiner().setValue(propertyValue, propertyName, dataObject);
	}

	protected Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue,
			Object dataObject, String propertyName, Context context) {
		// Picks the value to store: null clears, leaf and enum values are copied, and a collection
		// keeps the existing data collection (or a new list when there is none). A ValueObject
		// leaves the current data value as it is.
		if (formPropertyValue == null) {
			dataPropertyValue = null;
		} else if (isPrimitive(formPropertyValue)) {
			dataPropertyValue = formPropertyValue;
		} else if (formPropertyValue.getClass().isEnum()) {
			dataPropertyValue = formPropertyValue;
		} else if (formPropertyValue instanceof Collection) {
			// Collection items are processed later by acceptFormObject;
			// here only a missing data collection is created.
			if (dataPropertyValue == null)
				dataPropertyValue = new ArrayList<Object>();
		} else if (formPropertyValue instanceof ValueObject) {
			// TODO - check if there is some object in model
			// if yes - link to this object - otherwise create new one
		}
		// The chosen value is always written back, then returned so the caller can recurse into
		// it.
		setPropertyValueToDataObject(dataObject, propertyName, dataPropertyValue, context);
		return dataPropertyValue;
	}
}
