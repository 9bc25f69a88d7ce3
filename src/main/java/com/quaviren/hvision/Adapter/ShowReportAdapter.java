/*
 * Binds Report objects to list rows built from the layout passed as resource. A row the list hands
 * back for reuse is refilled instead of being inflated again.
 */
package com.quaviren.hvision.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Report;

import java.util.ArrayList;

/**
 * One row per Report: its number, date, time and description (empty when none was set).
 */
public class ShowReportAdapter extends ArrayAdapter<Report> {

    /**
     * Layout id for new rows. It must contain the four TextViews that getView looks up.
     */
    private final int resource;

    public ShowReportAdapter(Context context, int resource, ArrayList<Report> reports) {
        super(context, resource, reports);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row that has scrolled out of view. All four fields are overwritten
        // below, so no text from its old report remains.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // The number is an int and goes through String.valueOf, because setText with an int looks
        // it up as a string resource id.
        Report report = getItem(position);
        ((TextView) v.findViewById(R.id.txt_report_number)).setText(String.valueOf(report.getNumber()));
        ((TextView) v.findViewById(R.id.txt_report_date)).setText(report.getDate());
        ((TextView) v.findViewById(R.id.txt_report_time)).setText(report.getTime());
        ((TextView) v.findViewById(R.id.txt_report_description)).setText(report.getDescription());
        return v;
    }
}
