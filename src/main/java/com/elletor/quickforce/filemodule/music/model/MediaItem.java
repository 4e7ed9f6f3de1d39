package com.elletor.quickforce.filemodule.music.model;

/**
 * One track of the play queue. A local track plays from its path; an online one is known by its
 * videoId and shows thumbnailInfo as its cover.
 */
public class MediaItem {
    private String path = "";
    private String name = "";
    private String artist;
    private String videoId;
    private Object thumbnailInfo;
    private Long duration;
    private boolean online;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getArtist() { return artist; }

    public void setArtist(String artist) { this.artist = artist; }

    public String getVideoId() { return videoId; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public Object getThumbnailInfo() { return thumbnailInfo; }

    public void setThumbnailInfo(Object thumbnailInfo) { this.thumbnailInfo = thumbnailInfo; }

    /** Length in milliseconds, or null when unknown. */
    public Long getDuration() { return duration; }

    public void setDuration(Long duration) { this.duration = duration; }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }
}
