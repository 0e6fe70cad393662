// Stand-in for afinal's FinalActivity: after setContentView, each @ViewInject field gets findViewById(id),
// and its click/longClick/itemClick/itemLongClick listeners call the named public method, found at call time.
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {
	private static final Class<?>[] CLICK = { View.class };
	private static final Class<?>[] ITEM = { AdapterView.class, View.class, int.class, long.class };

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this, getWindow().getDecorView());
	}

	/** Fills the @ViewInject fields of target (and its superclasses) from the views under root. */
	public static void initInjectedView(final Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				final ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view == null) {
					continue;
				}
				if (!inject.click().isEmpty()) {
					view.setOnClickListener(v -> call(target, inject.click(), CLICK, v));
				}
				if (!inject.longClick().isEmpty()) {
					view.setOnLongClickListener(v -> !Boolean.FALSE.equals(call(target, inject.longClick(), CLICK, v)));
				}
				if (!inject.itemClick().isEmpty()) {
					((AdapterView<?>) view).setOnItemClickListener((p, v, pos, id) -> call(target, inject.itemClick(), ITEM, p, v, pos, id));
				}
				if (!inject.itemLongClick().isEmpty()) {
					((AdapterView<?>) view).setOnItemLongClickListener(
							(p, v, pos, id) -> !Boolean.FALSE.equals(call(target, inject.itemLongClick(), ITEM, p, v, pos, id)));
				}
			}
		}
	}

	private static Object call(Object target, String name, Class<?>[] types, Object... args) {
		Method method;
		try {
			method = target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			Log.w("FinalActivity", target.getClass().getName() + " has no public " + name + "()");
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
