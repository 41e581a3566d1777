/*
 * Holds a list of strings that is read and replaced as a whole.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface StringListStore {
    List<String> getItems();
    void setItems(ArrayList<String> list);
}
