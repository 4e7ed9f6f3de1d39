package callbacks;

import android.widget.ImageView;

import me.rosuh.filepicker.FilePickerActivity;

/** Loads the thumbnail of a file shown by the file picker (implemented by MiscUtils). */
public interface CompositeCallbacks {
    void loadFileThumbnail(FilePickerActivity context, ImageView imageView, String uri, int placeholder);
}
