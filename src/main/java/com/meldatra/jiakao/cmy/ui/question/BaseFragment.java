/*
 * Fragment base that keeps flags for whether it is shown and whether its view exists, for
 * subclasses to read when show or hide is called.
 */
package com.meldatra.jiakao.cmy.ui.question;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
	boolean visible = false;
	boolean viewCreated = false;
	
	public boolean shouldRetain() {
		return false;
	}
	
	public void show(){
		visible = true;
	}
	
	public void hide(){
		visible = false;
	}
}
