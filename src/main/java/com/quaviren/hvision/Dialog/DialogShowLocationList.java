/*
 * The list rows are built from getAllLocations in the same order as the locations list, so a
 * tapped row's position indexes straight into it. The id saved on a tap is what
 * MainActivity.onCreate restores on the next start.
 */
package com.quaviren.hvision.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.ConstantsValue;

import java.util.ArrayList;

/**
 * Lists the stored locations by name. Picking one makes it the selected location, stores its id
 * as the last one chosen, tells the location listener (the screen in front reloads) and closes.
 */
public class DialogShowLocationList extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_location_list, container, false);
        // Read once when the view is built, so locations added while the dialog is open do not
        // appear.
        final ArrayList<Location> locations = new DatabaseHandler(getActivity()).getAllLocations();
        ArrayList<String> names = new ArrayList<>();
        for (Location loc : locations) names.add(loc.getName());
        ListView list = v.findViewById(R.id.list_locations);
        // names follows the order of locations, so a row's position is also its index in
        // locations.
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinnet_text, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Location loc = locations.get(position);
                // Set before changeLocation is called, so the listener already reads the new
                // location when it runs.
                ConstantsValue.selectedLocation = loc;
                // MainActivity.onCreate passes this stored id to getLocation on the next start.
                new DataManager(getActivity()).setLastLocationSelected(loc.getId());
                ClassLocationListener.getInstance().changeLocation(true);
                dismiss();
            }
        });
        return v;
    }
}
