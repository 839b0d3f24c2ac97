/*
 * Binds a list of ProcessModel entries to RecyclerView rows and answers questions about that list:
 * which entries are ticked, their total memory, the memory a clean freed, and whether to offer
 * super acceleration. The list sits in a volatile field that is replaced, never changed in place,
 * so a reader that already took the list keeps iterating it even if it is swapped. Ticks live on
 * the models themselves, so any other holder of the same models sees them. Row taps and tick
 * changes go to two optional listeners.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.view.ProcessItemInfo;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The running apps of a boost scan, each with its memory and a tick that chooses it for cleaning.
 */
public class ProcessAdapter extends RecyclerView.Adapter<ProcessItemInfo> {

    /**
     * Told of a row tap together with its view holder, so the listener can work on that row's
     * views.
     */
    public interface ProcessAdapterListener {
        void onProcessItemClick(ProcessItemInfo holder, ProcessModel item);
    }

    /**
     * Called after a tick changes; the model already holds the new value.
     */
    public interface ProcessAdapterUpdateListener {
        void onProcessCheckedChanged(boolean selected, ProcessModel item);
    }

    private final Context context;
    /**
     * Starts empty so every query works before setData; no path sets it to null.
     */
    private volatile List<ProcessModel> processes = new ArrayList<>();
    private boolean superAccelerate;
    private ProcessAdapterListener processListener;
    private ProcessAdapterUpdateListener updateListener;

    public ProcessAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProcessModel> data) {
        // Copies the caller's list so later changes to it do not reach the adapter, and null
        // becomes empty. It does not notify the RecyclerView, so the caller has to refresh the
        // view.
        processes = data == null ? new ArrayList<ProcessModel>() : new ArrayList<>(data);
    }

    /** A copy of the listed apps; safe to read off the main thread. */
    public List<ProcessModel> getProcessList() {
        return new ArrayList<>(processes);
    }

    public List<ProcessModel> getSelectedProcesses() {
        List<ProcessModel> selected = new ArrayList<>();
        for (ProcessModel model : processes) {
            if (model.isChecked()) {
                selected.add(model);
            }
        }
        return selected;
    }

    /**
     * Adds up only the ticked entries: ticked entries of 100 MB and 50 MB give 150 MB in bytes,
     * whatever else is listed.
     */
    public long getCheckedSize() {
        long size = 0;
        for (ProcessModel model : getSelectedProcesses()) {
            size += model.getMemorySize();
        }
        return size;
    }

    public long getTotalScanSize() {
        long size = 0;
        for (ProcessModel model : processes) {
            size += model.getMemorySize();
        }
        return size;
    }

    /**
     * Works on a copy and swaps it in, so a thread iterating the old list is not disturbed.
     * ProcessModel does not override equals, so indexOf finds only the very same object.
     */
    public void removeItem(ProcessModel model) {
        List<ProcessModel> list = getProcessList();
        int index = list.indexOf(model);
        if (index >= 0) {
            list.remove(index);
            processes = list;
            notifyItemRemoved(index);
        }
    }

    /**
     * Memory freed by the last clean: with a forced stop, that of the listed apps among the
     * stopped packages; otherwise that of the ticked apps.
     */
    public long calculateCleaned(List<String> stoppedPackages, boolean forceStopping) {
        // Without a forced stop, or with no stopped list, this falls back to the ticked total.
        // Otherwise ticks are ignored: with A at 80 MB and B at 20 MB listed and only A stopped,
        // the result is 80 MB even if B was ticked.
        if (!forceStopping || stoppedPackages == null) {
            return getCheckedSize();
        }
        long size = 0;
        for (ProcessModel model : processes) {
            if (stoppedPackages.contains(model.getPackageName())) {
                size += model.getMemorySize();
            }
        }
        return size;
    }

    /** Whether super acceleration is offered on this list. */
    public void setSuperAccelerate(boolean superAccelerate) {
        this.superAccelerate = superAccelerate;
    }

    /** Super acceleration is offered but not on yet, and there are apps it could stop. */
    public boolean shouldShowSuperTip() {
        // Asks BoostActivity for the current state on every call, so the tip is hidden at the next
        // check once super acceleration is on.
        return superAccelerate && !processes.isEmpty() && !BoostActivity.isSuperAccelerateEnabled();
    }

    /** The tip with the number of listed apps highlighted, or null with nothing listed. */
    public SpannableString getSuperTipText() {
        if (processes.isEmpty()) {
            return null;
        }
        // The count is found in the formatted text with indexOf so its first appearance turns red;
        // with 7 apps, the first 7 in the text is colored, and a text without those digits comes
        // back uncolored.
        String count = String.valueOf(processes.size());
        String text = context.getString(R.string.boost_super_tip, processes.size());
        SpannableString tip = new SpannableString(text);
        int start = text.indexOf(count);
        if (start >= 0) {
            tip.setSpan(new ForegroundColorSpan(Color.RED), start, start + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return tip;
    }

    public void setProcessListener(ProcessAdapterListener listener) {
        processListener = listener;
    }

    public void setUpdateListener(ProcessAdapterUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    @Override
    public ProcessItemInfo onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessItemInfo(LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_item_process, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProcessItemInfo holder, int position) {
        final ProcessModel model = processes.get(position);
        holder.name.setText(model.getAppName());
        holder.size.setText(SizeFormatter.toShortString(model.getMemorySize()));
        AppIconLoader.getInstance().loadIcon(holder.icon, model.getPackageName(), true);
        // The old listener is cleared before setChecked; otherwise restoring a recycled row's tick
        // would fire the listener of the row it showed before and change that model.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(model.isChecked());
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setChecked(isChecked);
                if (updateListener != null) {
                    updateListener.onProcessCheckedChanged(isChecked, model);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processListener != null) {
                    processListener.onProcessItemClick(holder, model);
                }
            }
        });
    }
}
