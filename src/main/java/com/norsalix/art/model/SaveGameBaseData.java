package com.norsalix.art.model;

import android.content.Context;

/**
 * One section of a cloud save. mergeLocalData folds the device's own data into this section;
 * applyToLocal writes the section back to the device.
 */
public abstract class SaveGameBaseData {

	public abstract void applyToLocal(Context context);

	public abstract void mergeLocalData(Context context, boolean useLocal, boolean addLocal);
}
