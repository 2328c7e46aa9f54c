// Stand-in for xUtils 2's ViewUtils: inject(Activity) fills @ViewInject fields with findViewById
// and wires @OnClick, @OnItemClick and @OnRadioGroupCheckedChange methods, over the activity's
// class and its superclasses up to Activity. A handler's exception is rethrown, not swallowed.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class
				&& !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi != null) {
					f.setAccessible(true);
					try {
						f.set(activity, activity.findViewById(vi.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (Method m : c.getDeclaredMethods()) {
				wire(activity, m);
			}
		}
	}

	private static void wire(final Activity activity, final Method m) {
		OnClick click = m.getAnnotation(OnClick.class);
		OnItemClick item = m.getAnnotation(OnItemClick.class);
		OnRadioGroupCheckedChange radio = m.getAnnotation(OnRadioGroupCheckedChange.class);
		// Only these three event annotations are wired here, so methods carrying other xUtils 2
		// event annotations such as @OnLongClick or @OnItemLongClick get no listener, unlike
		// xUtils 2, which wires those too.
		if (click == null && item == null && radio == null) {
			return;
		}
		m.setAccessible(true);
		if (click != null) {
			for (int id : click.value()) {
				View v = activity.findViewById(id);
				if (v != null) {
					v.setOnClickListener(view -> call(m, activity, view));
				}
			}
		}
		if (item != null) {
			for (int id : item.value()) {
				View v = activity.findViewById(id);
				if (v != null) {
					((AdapterView<?>) v).setOnItemClickListener(
							(parent, view, position, rowId) -> call(m, activity, parent, view, position, rowId));
				}
			}
		}
		if (radio != null) {
			for (int id : radio.value()) {
				View v = activity.findViewById(id);
				if (v != null) {
					((RadioGroup) v).setOnCheckedChangeListener(
							(group, checkedId) -> call(m, activity, group, checkedId));
				}
			}
		}
	}

	private static void call(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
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
