package modules;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils.RelativePadding;

/** Adjusts window insets for a view's padding (implemented by MiscUtils). */
public interface ProviderModule {
    WindowInsetsCompat transform(WindowInsetsCompat windowInsets, RelativePadding insetsConfig);
}
