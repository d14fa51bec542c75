package com.jalvidor.base.thirdpart.album;

import java.util.ArrayList;

/**
 * One album of the phone's pictures: its folder name and the paths of its images.
 */
public class PhotoEn {
    private final String name;
    private final ArrayList<String> imageUrls = new ArrayList<>();

    public PhotoEn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The first image, or null for an empty album. */
    public String getCoverUrl() {
        return imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
