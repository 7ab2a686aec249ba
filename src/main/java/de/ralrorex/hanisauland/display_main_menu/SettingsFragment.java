/*
 * Shows and edits the sound and mobile data settings and lets the user start a manual sync. The
 * switches start from SettingsManager and write changes back to it. The sync button disables
 * itself, shows a progress bar and asks SyncHandler to sync. syncCompleted undoes this and
 * refreshes the last sync time.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.SettingsManager;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.sync.SyncHandler;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;
import de.ralrorex.hanisauland.util.AndroidUtil;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        SyncHandler.OnSyncCompletedListener {

    public static final String TAG = "SettingsFragment";

    @BindView(R.id.btn_sync)
    HanisaulandButton btnSync;
    @BindView(R.id.pb_sync)
    ProgressBar pbSync;
    @BindView(R.id.tv_last_sync_date)
    HanisaulandTextView tvLastSync;

    private SyncRepository syncRepository;
    /**
     * Static, so it is shared by all instances and outlives a recreated fragment. Only
     * syncCompleted clears it, and until then sync clicks on any instance are ignored.
     */
    private static boolean currentlySyncing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because setNewSyncDate reads from it while the view
        // is built.
        syncRepository = new SyncRepository(DatabaseManager.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(R.layout.main_list_menu_settings_fragment, container, false);
        ButterKnife.bind(this, root);
        Switch switchSound = (Switch) root.findViewById(R.id.switch_sound);
        Switch switchMobData = (Switch) root.findViewById(R.id.switch_mob_data);

        // The initial state is set before the listeners are attached, so these calls do not write
        // the values back through onCheckedChanged.
        switchSound.setChecked(SettingsManager.getInstance().isAudioEnabled());
        switchMobData.setChecked(SettingsManager.getInstance().isMobileInternetPermitted());

        switchSound.setOnCheckedChangeListener(this);
        switchMobData.setOnCheckedChangeListener(this);

        setNewSyncDate();
        return root;
    }

    private void setNewSyncDate() {
        // Shows the comic API's sync timestamp with a leading space and " Uhr" appended.
        String text = " " + syncRepository.getTimeStampForDisplay(SyncRepository.APIS.COMIC) + " Uhr";
        tvLastSync.setText(text);
    }

    @OnClick(R.id.btn_sync)
    public void syncButtonOnClick() {
        if (!currentlySyncing) {
            currentlySyncing = true;
            btnSync.setEnabled(false);
            pbSync.setVisibility(ProgressBar.VISIBLE);
            SyncHandler.forceSync(getContext(), this);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_mob_data:
                SettingsManager.getInstance().setMobileInternetPermitted(isChecked);
                break;
            case R.id.switch_sound:
                SettingsManager.getInstance().setAudioEnabled(isChecked);
                // Sound is both saved and applied at once; the mobile data choice is only saved.
                AndroidUtil.enableAudio(getContext(), isChecked);
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void syncCompleted() {
        // Re-reads the comic timestamp from the repository for the label, then restores the idle
        // state of button and progress bar.
        setNewSyncDate();
        pbSync.setVisibility(ProgressBar.GONE);
        currentlySyncing = false;
        btnSync.setEnabled(true);
    }
}
