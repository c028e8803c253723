/*
 * Keeps one folder's name with its own mutable list of image path strings, next to a static list
 * that every instance shares and that setAllList replaces as a whole. The getters hand out the
 * lists themselves rather than copies, so callers fill a folder by adding to getImageList().
 */
package com.eldedor.business.model.system.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of device images. The static list holds every image of the last scan.
 */
public class ImageFolder {

    private static List<String> sAllList = new ArrayList<>();

    private final String name;
    private final List<String> imageList = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public static List<String> getAllList() {
        return sAllList;
    }

    public static void setAllList(List<String> allList) {
        sAllList = allList;
    }

    public static int getAllImageCount() {
        return sAllList.size();
    }

    public String getName() {
        return name;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getImageCount() {
        return imageList.size();
    }

    public String getFirstImagePath() {
        // Returns null for a folder with no images yet, so callers must check the result before
        // loading a cover.
        return imageList.isEmpty() ? null : imageList.get(0);
    }
}
