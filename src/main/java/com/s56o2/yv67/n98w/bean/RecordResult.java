package com.s56o2.yv67.n98w.bean;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One stored record: a recording (hasChange false) or a transcript (hasChange true).
 */
public class RecordResult extends RealmObject implements Serializable {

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

    public String realmGet$fileName() {
        return fileName;
    }

    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    public String realmGet$filePath() {
        return filePath;
    }

    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public String realmGet$content() {
        return content;
    }

    public void realmSet$content(String content) {
        this.content = content;
    }

    public long realmGet$fileTime() {
        return fileTime;
    }

    public void realmSet$fileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public long realmGet$fileDuration() {
        return fileDuration;
    }

    public void realmSet$fileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public long realmGet$changeTime() {
        return changeTime;
    }

    public void realmSet$changeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public boolean realmGet$hasChange() {
        return hasChange;
    }

    public void realmSet$hasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public boolean realmGet$isRealTime() {
        return isRealTime;
    }

    public void realmSet$isRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void realmSet$isVoiceChange(boolean isVoiceChange) {
        this.isVoiceChange = isVoiceChange;
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getFileTime() {
        return realmGet$fileTime();
    }

    public void setFileTime(long fileTime) {
        realmSet$fileTime(fileTime);
    }

    public long getFileDuration() {
        return realmGet$fileDuration();
    }

    public void setFileDuration(long fileDuration) {
        realmSet$fileDuration(fileDuration);
    }

    public long getChangeTime() {
        return realmGet$changeTime();
    }

    public void setChangeTime(long changeTime) {
        realmSet$changeTime(changeTime);
    }

    public boolean isHasChange() {
        return realmGet$hasChange();
    }

    public void setHasChange(boolean hasChange) {
        realmSet$hasChange(hasChange);
    }
}
