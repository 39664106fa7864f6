/*
 * Stand-in for KJFrame's SupportFragment (org.kymjs.kjframe.ui), which no registry serves: the
 * view comes from inflaterView, each @BindView field of the subclass gets the view with its id,
 * then initWidget runs on the view.
 */
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class SupportFragment extends Fragment {

	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected void initWidget(View parentView) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflaterView(inflater, container, savedInstanceState);
		for (Field field : getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind != null) {
				field.setAccessible(true);
				try {
					field.set(this, view.findViewById(bind.id()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		initWidget(view);
		return view;
	}
}
