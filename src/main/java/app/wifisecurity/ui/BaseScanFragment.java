/*
 * Base for the Wi-Fi security screens: it inflates the layout a subclass names in getLayoutId, and
 * once onViewCreated runs it passes the new view to initViews, where subclasses bind their
 * widgets. The context received in onAttach is kept in attachedContext and preferred by
 * getContext.
 */
package app.wifisecurity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.activity.base.NavigationClickListener;

import com.phone.manager.clean.security.R;

public abstract class BaseScanFragment extends Fragment {
    public static final int defaultFlag = 0;
    public Context attachedContext = null;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    @Override
    public final Context getContext()
    {
        // Before attach attachedContext is still null, so the framework's own context is returned.
        if(attachedContext != null)
        {
            return attachedContext;
        }
        else
        {
            return super.getContext();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 3));
    }

    public void popBack() {
        // Pop the top entry of the back stack
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Subclasses in this package override this to finish the whole activity instead.
        fragmentManager.popBackStack();
    }
}
