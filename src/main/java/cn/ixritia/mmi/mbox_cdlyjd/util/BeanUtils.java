package cn.ixritia.mmi.mbox_cdlyjd.util;

import java.lang.reflect.Field;

public class BeanUtils {

	/**
	 * Sets a field declared by the object's class or any superclass, private ones included.
	 * Does nothing when no class declares it.
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(obj, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return;
			}
		}
	}
}
