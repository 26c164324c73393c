/*
 * Finds and calls public constructors and methods by the runtime values of the arguments rather
 * than by declared types. The lookups keep candidates whose arity and parameters accept the
 * arguments through match and isInstance, then keep the narrowest through isCover. Both checks use
 * getPrimitiveLevel so that a boxed number can fill a wider primitive parameter. The entry points
 * resolve names with forName, and invoke rethrows the cause of a failure.
 */
package com.jalmetec.caf.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectUtil {

	/**
	 * Invoke any constructor of class.
	 * 
	 * @throws Exception
	 */
	static final Object newInstance(final String className, final Object... args)
			throws Exception {
		return ReflectUtil.newInstance(ReflectUtil.forName(className), args);
	}

	static final Object newInstance(final Class clazz, final Object... args)
			throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		return getConstructor(clazz, args).newInstance(args);
	}

	/**
	 * Scans every public constructor. A later match replaces the current choice when the current
	 * one covers it. Example: for a String argument with (Object) and (String) constructors,
	 * (String) wins in either order, because Object is assignable from String but not the reverse.
	 */
	static final Constructor getConstructor(Class clazz, final Object... args)
			throws SecurityException, NoSuchMethodException {
		if (args == null || args.length == 0) {
			return clazz.getConstructor();
		}
		Constructor[] cons = clazz.getConstructors();
		Constructor target = null;
		for (final Constructor con : cons) {
			Class[] params = con.getParameterTypes();
			if (match(params, args)) {
				if (target == null) {
					target = con;
				} else if (isCover(target.getParameterTypes(), params)) {
					target = con;
				}
			}
		}
		if (target == null) {
			throw new NoSuchMethodException(clazz.getName() + ".<init>");
		}
		return target;
	}

	static final Object invoke(final Object obj, final String methodName,
			final Object... args) throws Throwable {
		try {
			final Method method = getMethod(obj.getClass(), methodName, args);
			return method.invoke(obj, args);
		} catch (final Throwable t) {
			t.printStackTrace();
			Throwable it = t.getCause();
			if (it != null) {
				throw it;
			}
			throw t;
		}
	}

	static final Object invoke(final String className,
			final String methodName, final Object... args) throws Throwable {
		// forName is declared to return Class, so this call binds to the static overload taking
		// Class.
		return ReflectUtil.invoke(ReflectUtil.forName(className), methodName,
				args);
	}

	static final Object invoke(final Class clazz, final String methodName,
			final Object... args) throws Throwable {
		try {
			final Method method = getMethod(clazz, methodName, args);
			return method.invoke(null, args);
		} catch (final Throwable t) {
			t.printStackTrace();
			Throwable it = t.getCause();
			if (it != null) {
				throw it;
			}
			throw t;
		}
	}

	static final Method getMethod(final Object obj, final String methodName,
			final Object... args) throws SecurityException,
			NoSuchMethodException {
		return getMethod(obj.getClass(), methodName, args);
	}

	static final Method getMethod(final Class clazz, final String methodName,
			final Object... args) throws SecurityException,
			NoSuchMethodException {
		// Empty or null args look up the public no-parameter method. Otherwise getMethods, which
		// includes inherited public methods, is filtered by name.
		if (args == null || args.length == 0) {
			return clazz.getMethod(methodName);
		}

		Method[] methods = clazz.getMethods();
		Method target = null;
		for (final Method method : methods) {
			if (!methodName.equals(method.getName()))
				continue;
			Class[] params = method.getParameterTypes();
			if (match(params, args)) {
				if (target == null) {
					target = method;
				} else if (isCover(target.getParameterTypes(), params)) {
					target = method;
				}
			}
		}
		if (target == null) {
			throw new NoSuchMethodException(clazz.getName() + "." + methodName);
		}
		return target;
	}

	/**
	 * A null argument is skipped, so it matches a parameter of any type, primitives included.
	 */
	static final boolean match(final Class[] types, final Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int index = 0; index < types.length; index++) {
			final Object arg = args[index];
			if (arg == null)
				continue;
			final Class clazz = types[index];
			if (!isInstance(clazz, arg))
				return false;
		}
		return true;
	}

	static final boolean isCover(final Class[] sup, final Class[] current) {
		if (sup.length != current.length)
			return false;
		for (int index = 0; index < sup.length; index++) {
			final Class supClass = sup[index];
			final Class curClass = current[index];
			if (!isCover(supClass, curClass)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Plain reference types are compared by assignability. If either side is a numeric primitive
	 * or wrapper, the larger absolute level covers, so int (4) covers short (3).
	 */
	static final boolean isCover(final Class supClass, final Class extClass) {
		final int leftLevel = getPrimitiveLevel(supClass);
		final int rightLevel = getPrimitiveLevel(extClass);
		if (leftLevel == 0 && rightLevel == 0) {
			return supClass.isAssignableFrom(extClass);
		}
		if (Math.abs(leftLevel) >= Math.abs(rightLevel)) {
			return true;
		}
		return false;
	}

	static final boolean isInstance(final Class clazz, final Object object) {
		if (object == null) {
			return !clazz.isPrimitive();
		}
		final int leftLevel = getPrimitiveLevel(clazz);
		Class objectClass = object.getClass();
		final int rightLevel = getPrimitiveLevel(objectClass);
		// Class.isInstance decides when the parameter is not a numeric primitive or the argument
		// is not a numeric wrapper. boolean is swapped for Boolean because the argument arrives
		// boxed.
		if (leftLevel <= 0 || rightLevel == 0) {
			return (boolean.class.equals(clazz) ? Boolean.class : clazz).isInstance(object);
		}
		// An Integer (-4) fits a long parameter (5), but a Long (-5) does not fit an int parameter
		// (4).
		if (Math.abs(leftLevel) >= Math.abs(rightLevel)) {
			return true;
		}
		return false;
	}

	static Class forName(final String className) throws Exception {
		// Class.forName does not resolve primitive names, so they are mapped here.
		if ("void".equals(className)) {
			return void.class;
		}
		if ("boolean".equals(className)) {
			return boolean.class;
		}
		if ("byte".equals(className)) {
			return byte.class;
		}
		if ("char".equals(className)) {
			return char.class;
		}
		if ("int".equals(className)) {
			return int.class;
		}
		if ("long".equals(className)) {
			return long.class;
		}
		if ("short".equals(className)) {
			return short.class;
		}
		if ("float".equals(className)) {
			return float.class;
		}
		if ("double".equals(className)) {
			return double.class;
		}
		return Class.forName(className);
	}

	/**
	 * 获取基本类型的等级，包装类型为对应的负值，其他类型为0
	 */
	static final int getPrimitiveLevel(final Class clazz) {
		// boolean and Boolean get 0, so they go through the ordinary instance and assignability
		// checks.
		if (byte.class.equals(clazz)) {
			return 1;
		}
		if (char.class.equals(clazz)) {
			return 2;
		}
		if (short.class.equals(clazz)) {
			return 3;
		}
		if (int.class.equals(clazz)) {
			return 4;
		}
		if (long.class.equals(clazz)) {
			return 5;
		}
		if (float.class.equals(clazz)) {
			return 6;
		}
		if (double.class.equals(clazz)) {
			return 7;
		}

		if (Byte.class.equals(clazz)) {
			return -1;
		}
		if (Character.class.equals(clazz)) {
			return -2;
		}
		if (Short.class.equals(clazz)) {
			return -3;
		}
		if (Integer.class.equals(clazz)) {
			return -4;
		}
		if (Long.class.equals(clazz)) {
			return -5;
		}
		if (Float.class.equals(clazz)) {
			return -6;
		}
		if (Double.class.equals(clazz)) {
			return -7;
		}
		return 0;
	}
}
