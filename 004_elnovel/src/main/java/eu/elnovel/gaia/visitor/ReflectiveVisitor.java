/*
 * Visitor that sends each object to the subclass's visit method whose single parameter type best
 * matches the object's class. It finds that method by reflection in a per-instance table built by
 * the constructor. Objects with no match go to visit(Object), which does nothing unless
 * overridden.
 */
package eu.elnovel.gaia.visitor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ReflectiveVisitor implements Visitor
{
	private Map<Class<?>, Method> visitMethodByClass = new HashMap<Class<?>, Method>();
	
	public ReflectiveVisitor()
	{
		// collect all single-argument "visit" methods of the class hierarchy, keyed by parameter type
		Class<?> vc = getClass();
		while (vc != null)
		{
			Method[] methods = vc.getDeclaredMethods();
			if (methods != null)
			{
				for (int i = 0; i < methods.length; i++)
				{
					Method vm = methods[i];
					if ("visit".equals(vm.getName()))
					{
						Class[] types = vm.getParameterTypes();
						if (types != null && types.length == 1) visitMethodByClass.put(types[0], vm);
					}
				}
			}
			vc = vc.getSuperclass();
		}
	}
	
	public void visit(Visitable object)
	{
		if (object == null) return;
		
		// look for a visit method matching the object's class or superclasses, then its direct interfaces
		Method m = null;
		Class<?> c = object.getClass();
		Class<?> newc = c;
		
		// The loop stops before Object, so the visit(Object) entry is never picked here.
		while (newc != Object.class)
		{
			// Example: for a class B extending A, with only visit(A) defined, B misses and A
			// matches.
			if ((m = visitMethodByClass.get(newc)) != null) break;
			newc = newc.getSuperclass();
		}
		if (newc == Object.class)
		{
			Class[] interfaces = c.getInterfaces();
			if (interfaces != null)
			{
				for (int i = 0; i < interfaces.length; i++)
				{
					// Visitable is skipped because its entry is visit(Visitable) itself, which
					// would recurse on the same object.
					if (interfaces[i] != Visitable.class && (m = visitMethodByClass.get(interfaces[i])) != null) break;
				}
			}
		}
		if (m == null)
		{
			visit((Object)object);
		} else
		{
			try
			{
				m.invoke(this, object);
			} catch(InvocationTargetException e)
			{
				// Unchecked causes are rethrown unchanged; checked ones are wrapped.
				Throwable t = e.getCause();
				if (t instanceof RuntimeException) throw (RuntimeException)t;
				if (t instanceof Error) throw (Error)t;
				throw new RuntimeException(t);
			} catch(IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
	
	protected void visit(Object object)
	{
		
	}
}
