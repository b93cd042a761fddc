/*
 * Holds one image folder's name and path plus the image paths added to it in order, the first of
 * which serves as the cover.
 */
package com.veldezo.zendanix.sdk.imageselector.selector.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹：名称、路径和其中的图片路径，第一张图片为封面
 */
public class FolderInfo {

    private String name;

    private String path;

    /**
     * Kept in insertion order, so the first image added stays the cover; getImages returns this
     * list itself, so callers can change it.
     */
    private List<String> images = new ArrayList<String>();

    public FolderInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<String> getImages() {
        return images;
    }

    public void addImage(String imagePath) {
        images.add(imagePath);
    }

    /**
     * 封面图片路径，没有图片时为 null
     */
    public String getCover() {
        return images.isEmpty() ? null : images.get(0);
    }

}
