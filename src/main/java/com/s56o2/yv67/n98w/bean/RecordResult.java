/*
 * A record stored by Realm that can also be passed whole through Serializable. Every string field
 * starts as an empty string, so readers can compare them with equals without a null check. An
 * empty filePath is how the records list knows a record has no audio. The adapters treat fileTime
 * and fileDuration as milliseconds.
 */
package com.s56o2.yv67.n98w.bean;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One stored record: a recording (hasChange false) or a transcript (hasChange true).
 */
public class RecordResult extends RealmObject implements Serializable {

    /**
     * Fixed, so that serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String fileName = "";
    private String filePath = "";
    private String type = "";
    private String content = "";
    private long fileTime;
    private long fileDuration;
    private long changeTime;
    private boolean hasChange;
    private boolean isRealTime;
    private boolean isVoiceChange;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * Returns true for transcripts; the records list shows its details control only for these.
     */
    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setVoiceChange(boolean isVoiceChange) {
        this.isVoiceChange = isVoiceChange;
    }
}
