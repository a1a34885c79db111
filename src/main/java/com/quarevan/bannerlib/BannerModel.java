/*
 * Immutable value for one banner page: the id, title and image url are set in the constructor and
 * only read afterwards.
 */
package com.quarevan.bannerlib;

/**
 * One banner page: an image URL and the title shown over it.
 */
public class BannerModel {
    private final int id;
    private final String title;
    private final String imageUrl;

    public BannerModel(int id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
