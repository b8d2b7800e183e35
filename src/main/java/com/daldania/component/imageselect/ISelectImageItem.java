/*
 * Contract for a selectable image entry: its path plus a checked flag that can be read and set.
 */
package com.daldania.component.imageselect;

public interface ISelectImageItem {
	 String getImgPath();
	    boolean isChecked();

	    void setChecked(boolean checked);

}
