/*
 * Fragment base whose onCreate runs the superclass version, then calls getActivity() and discards
 * the result.
 */
package app.scan2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity();
    }
}
