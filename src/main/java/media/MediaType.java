package media;

/**
 * Kind of a junk item.
 */
public enum MediaType {
    USELESSTHUMBNAIL,
    MYVIDEO
}
