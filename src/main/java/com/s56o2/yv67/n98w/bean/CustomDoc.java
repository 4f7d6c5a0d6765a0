package com.s56o2.yv67.n98w.bean;

/**
 * The name chosen for a new file: the name itself, the repeat index used when the name was
 * already taken, and the name it was derived from.
 */
public class CustomDoc {
    public String fileName;
    public int repeatIndex;
    public String originalFileName;

    public CustomDoc(String fileName, int repeatIndex, String originalFileName) {
        this.fileName = fileName;
        this.repeatIndex = repeatIndex;
        this.originalFileName = originalFileName;
    }
}
