package com.s56o2.yv67.n98w;

import com.s56o2.yv67.n98w.bean.RecordResult;

import java.io.File;

/**
 * Deletes one record's audio file (text-only records have none) and then the record itself.
 */
public class DeleteRecordTask implements Runnable {
    private final RecordHistoryActivity activity;
    private final RecordResult record;

    public DeleteRecordTask(RecordHistoryActivity activity, RecordResult record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void run() {
        if (!record.getFilePath().equals("")) {
            new File(record.getFilePath()).delete();
        }
        activity.realm.executeTransaction(realm -> record.deleteFromRealm());
    }
}
