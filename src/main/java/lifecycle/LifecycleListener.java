package lifecycle;

/** A lifecycle that listeners join and leave (implemented by MiscUtils). */
public interface LifecycleListener {
    void start(com.bumptech.glide.manager.LifecycleListener listener);

    void stop(com.bumptech.glide.manager.LifecycleListener listener);
}
