/*
 * Base for fragments whose layout comes from getLayoutId and whose views are wired by setupViews.
 * onViewCreated calls setupViews right after the layout is inflated.
 */
package app.ignorelist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base fragment that inflates its layout and sets up its views
 */
public abstract class BaseListFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public Context context = null;

    @Override
    public final Context getContext() {
        // Returns the context saved in onAttach, and falls back to the framework's own value
        // before attachment.
        return context != null ? context : super.getContext();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated against the container without attaching, because the fragment
        // framework adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Pops only the top entry of the hosting activity's back stack; requireActivity throws if the
     * fragment is detached.
     */
    public void popAllFragments() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
    }

    /**
     * Get the layout resource ID for this fragment
     */
    public abstract int getLayoutId();

    /**
     * Setup views after fragment initialization
     */
    public abstract void setupViews(View view);
}
