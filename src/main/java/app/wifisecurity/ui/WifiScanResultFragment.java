/*
 * Lists Wi-Fi networks from scanResults and waits for the user to switch networks. initViews
 * builds the RecyclerView and its adapter over scanResults, opens the system Wi-Fi settings on any
 * row tap, wires the skip button to the result screen, and registers wifiStateReceiver on
 * attachedContext; onDestroy unregisters it. When a Wi-Fi connection comes up on an SSID other
 * than the first listed one, the receiver swaps in SecurityScannedFragment.
 */
package app.wifisecurity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.ActivityResult;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.wifi.adapter.WifiListAdapter;
import app.wifi.model.WifiItem;

public class WifiScanResultFragment extends BaseScanFragment {
    public static final int defaultFlag = 0;
    public RecyclerView resultList;
    public Button skipButton;
    /**
     * The adapter is built over this same list object and the receiver reads its first entry, so
     * both see any later change to it.
     */
    public List<WifiItem> scanResults = new ArrayList<>();
    public WifiListAdapter resultAdapter;
    public final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // With an empty list there is no first network to compare against, so the
                // broadcast is ignored.
                if (scanResults != null && scanResults.size() > defaultFlag) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        String ssid = wifiManager.getConnectionInfo().getSSID();
                        WifiItem defaultWifi = scanResults.get(defaultFlag);
                        // Only a live connection whose SSID differs, ignoring case, from the first
                        // entry's triggers the switch; reconnecting to that first network does
                        // nothing.
                        if (networkInfo.isConnected() && defaultWifi != null
                                && !ssid.equalsIgnoreCase(defaultWifi.ssid)) {
                            // Connected network differs from the first listed one, show the finished page
                            SecurityScannedFragment fragment = new SecurityScannedFragment();
                            // isAdded checks that the fragment is still attached, because a
                            // broadcast can arrive after detach, when getFragmentManager() would
                            // return null.
                            if (isAdded()) {
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.container_view, fragment, null);
                                transaction.addToBackStack(SecurityScannedFragment.class.getSimpleName());
                                // commitAllowingStateLoss lets the switch happen even after the
                                // activity has saved its state, where commit() would throw;
                                // addToBackStack above lets a back press return to this list.
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, as when initViews never ran, so the failure is caught and logged.
            Context context = attachedContext;
            if (context != null) {
                context.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_wifi_scan_result;
    }

    @Override
    public final void initViews(View view) {
        setupToolbar(view.findViewById(R.id.toolbar));

        resultList = (RecyclerView) view.findViewById(R.id.resultList);
        skipButton = (Button) view.findViewById(R.id.btn_skip);
        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(layoutManager);
        resultAdapter = new WifiListAdapter(scanResults);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        resultList.addItemDecoration(divider);
        resultList.setAdapter(resultAdapter);

        // Any row opens the system Wi-Fi settings under request code 150; onActivityResult only
        // calls super, so the outcome is picked up by wifiStateReceiver instead.
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 150);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getActivity() != null) {
                    // Same exit as the finish animation: start the result screen with the
                    // arguments 6 and 0L, then finish.
                    ActivityResult.Launcher.start(getActivity(), 6, 0L);
                    getActivity().finish();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registration uses the context saved in onAttach, the same field onDestroy unregisters
        // from.
        attachedContext.registerReceiver(wifiStateReceiver, filter);
    }

    @Override
    public final void popBack() {
        // Leaves the whole activity instead of popping the back stack as the base class does.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
