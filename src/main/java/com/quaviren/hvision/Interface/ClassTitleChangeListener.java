/*
 * Callback a caller implements to be told which Location a title change refers to.
 */
package com.quaviren.hvision.Interface;

import com.quaviren.hvision.model.Location;

public interface ClassTitleChangeListener {

    public void titleChanged(Location loc);
}
