package com.s56o2.yv67.n98w.util;

/**
 * Answer of the save-name dialog: the trimmed name the user chose, or a cancel.
 */
public interface SaveNameCallback {
    void onSave(String fileName);

    void onCancel();
}
