/*
 * Resolves Android resource IDs at runtime from a resource type and name against the app's own
 * package, so callers can avoid compile-time R references. Most lookups go through
 * Resources.getIdentifier, which yields 0 when no match exists. The styleable lookups instead use
 * reflection on the package's R class: the single-int form returns a field value, the int[] form
 * an array, with 0 or null on any failure.
 */
package com.evdeza.util;

import android.content.Context;

public class RP {
	
	private static final String id = "id";
	private static final String layout = "layout";
	private static final String string = "string";
	private static final String drawable = "drawable";
	private static final String color = "color";
	private static final String array = "array";
	private static final String style = "style";
	private static final String anim = "anim";
	
	/**
	 * getIdentifier returns 0 if the name does not exist for that type, and callers get that 0
	 * unchanged.
	 */
	private static int getIdByName(Context context, String className,
			String name) {
		return context.getResources().getIdentifier(name, className,
				context.getPackageName());
	}
	
	public static int id(Context context, String name) {
		return getIdByName(context, id, name);
	}

	public static int layout(Context context, String name) {
		return getIdByName(context, layout, name);
	}
	
	public static int string(Context context, String name) {
		return getIdByName(context, string, name);
	}
	
	public static int drawable(Context context, String name) {
		return getIdByName(context, drawable, name);
	}
	
	public static int color(Context context, String name) {
		return getIdByName(context, color, name);
	}
	
	public static int array(Context context, String name) {
		return getIdByName(context, array, name);
	}
	
	public static int style(Context context, String name) {
		return getIdByName(context, style, name);
	}
	
	public static int anim(Context context, String name) {
		return getIdByName(context, anim, name);
	}
	
	public static int dimen(Context context, String name) {
		return getIdByName(context, "dimen", name);
	}

	/**
	 * Uses the reflective getidByName, not getIdentifier, so the name must match a field of the
	 * nested R class "styleable".
	 */
	public static int styleable(Context context, String name) {
		return getidByName(context, "styleable", name);
	}


	/**
	 * The int argument is never read; it only separates this overload from the single-int one.
	 */
	public static int[] styleable(Context context, String name,int a) {
		return getIdsByName(context, "styleable", name);
	}
	public static int mipmap(Context context, String name) {
		return getIdByName(context, "mipmap", name);
	}

	/**
	 * 通过反射从 包名.R 的内部类中读取某个字段的值
	 */
	public static int getidByName(Context ctx, String className, String name) {
		String packageName = ctx.getPackageName();
		Class r = null;
		int id = 0;
		try {
			// Class.forName needs the generated R class to sit exactly at packageName + ".R";
			// otherwise ClassNotFoundException is printed and 0 returned.
			r = Class.forName(packageName + ".R");
			Class[] classes = r.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				Class temp_class = classes[i];
				// Nested class names look like "pkg.R$styleable", so index 1 after splitting on
				// "$" is the simple name compared with className.
				String temp_class_name = temp_class.getName().split("\\$")[1];
				if (temp_class_name.equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			// getInt on a static field ignores its object argument; a missing nested class leaves
			// id at 0.
			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}


	/**
	 * 通过反射从 包名.R 的内部类中读取某个 int 数组字段
	 */
	public static int[] getIdsByName(Context ctx, String className, String name) {
		String packageName = ctx.getPackageName();
		Class r = null;
		int [] ids = null;
		try {
			r = Class.forName(packageName + ".R");
			Class[] classes = r.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				Class temp_class = classes[i];
				String temp_class_name = temp_class.getName().split("\\$")[1];
				if (temp_class_name.equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			// Returns the array only when the field value is non-null and is an array; otherwise
			// ids stays null.
			if (desireClass != null && desireClass.getField(name).get(desireClass) != null && desireClass.getField(name).get(desireClass).getClass().isArray()) {
				ids = (int[]) desireClass.getField(name).get(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return ids;
	}
}
